/*
 * Decodes and encodes a record field that holds one 32-bit tick count. Accept wraps the incoming
 * spec in a Timer2 and stores the value it reads, and process writes that value back, so each
 * direction consumes or emits exactly four bytes.
 */
package app.graphics.lib.core.io.format.filters;

import app.forms.core.codec.internal.BaseHolder.Counter;
import app.forms.core.codec.internal.BaseHolder.LayerState;
import app.forms.port.system.core.io.BinaryReader;
import app.forms.port.system.core.io.BinaryWriter;
import app.forms.core.common.lang.base.types.Conversions;
import lib.graphics.core.metafiles.emf.emfplus.records.BaseRecordHandler;
import app.forms.model.fields.BaseSpec;
import app.forms.model.fields.Timer2;

public class BitmapUtil extends BaseRecordHandler {
  /** {@inheritDoc} */
  @Override
  public boolean accept(BaseSpec[] spec, BinaryReader reader, LayerState layerState) {
    Timer2 timer = new Timer2(spec[0]);
    int value = reader.readInt32();
    timer.setTicks(value);
    // Replacing the array slot hands the wrapper back to the caller in place of the original spec.
    spec[0] = timer;
    return true;
  }

  /** {@inheritDoc} */
  @Override
  public void process(BaseSpec spec, BinaryWriter writer, Counter counter) {
    Timer2 timer = Conversions.castNullable(spec, Timer2.class);
    int ticks = timer.getTicks();
    writer.writeInt32(ticks);
  }
}

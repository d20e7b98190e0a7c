/*
 * Maps a record field to an Offset holding one 32-bit integer. Accept reads four bytes into a new
 * Offset built from the incoming spec and returns it through spec[0], and process writes the
 * stored value back, so reads and writes are the same size.
 */
package app.graphics.lib.core.io.format.filters;

import app.forms.core.codec.internal.BaseHolder.Counter;
import app.forms.core.codec.internal.BaseHolder.LayerState;
import app.forms.port.system.core.io.BinaryReader;
import app.forms.port.system.core.io.BinaryWriter;
import app.forms.core.common.lang.base.types.Conversions;
import lib.graphics.core.metafiles.emf.emfplus.records.BaseRecordHandler;
import app.forms.model.fields.BaseSpec;
import app.forms.model.fields.Offset;

/**
 * Reads and writes a single 32-bit value.
 */
public class TileConfig extends BaseRecordHandler {
  /** {@inheritDoc} */
  @Override
  public boolean accept(BaseSpec[] spec, BinaryReader reader, LayerState layerState) {
    Offset offset = new Offset(spec[0]);
    int value = reader.readInt32();
    offset.setValue(value);
    spec[0] = offset;
    return true;
  }

  /** {@inheritDoc} */
  @Override
  public void process(BaseSpec spec, BinaryWriter writer, Counter counter) {
    // Process expects to receive the Offset that accept produced.
    Offset offset = Conversions.castNullable(spec, Offset.class);
    int value = offset.getValue();
    writer.writeInt32(value);
  }
}

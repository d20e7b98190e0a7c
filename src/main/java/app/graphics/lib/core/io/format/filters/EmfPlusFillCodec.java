/*
 * Round-trips a CountSpec through the stream as one 32-bit integer. Accept wraps the incoming
 * spec, reads four bytes into its count and puts the wrapper back in spec[0], and process casts
 * the spec back and writes that count.
 */
package app.graphics.lib.core.io.format.filters;

import app.forms.core.codec.internal.BaseHolder.Counter;
import app.forms.core.codec.internal.BaseHolder.LayerState;
import app.forms.port.system.core.io.BinaryReader;
import app.forms.port.system.core.io.BinaryWriter;
import app.forms.core.common.lang.base.types.Conversions;
import lib.graphics.core.metafiles.emf.emfplus.records.BaseRecordHandler;
import app.forms.model.fields.BaseSpec;
import app.forms.model.fields.CountSpec;

/**
 * Reads and writes a single 32-bit count.
 */
public class EmfPlusFillCodec extends BaseRecordHandler {  /** {@inheritDoc} */
  @Override
  public boolean accept(BaseSpec[] spec, BinaryReader reader, LayerState layerState) {
    CountSpec count = new CountSpec(spec[0]);
    int value = reader.readInt32();
    count.setCount(value);
    spec[0] = count;
    return true;
  }

  /** {@inheritDoc} */
  @Override
  public void process(BaseSpec spec, BinaryWriter writer, Counter counter) {
    // The spec passed here is expected to be the CountSpec that accept placed in the slot.
    CountSpec count = Conversions.castNullable(spec, CountSpec.class);
    int value = count.getCount();
    writer.writeInt32(value);
  }
}

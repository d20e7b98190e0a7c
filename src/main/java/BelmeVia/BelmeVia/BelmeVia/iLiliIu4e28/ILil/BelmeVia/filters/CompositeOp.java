/*
 * Reads a record made of four int32 values, a short array, a point list and an optional
 * HeaderCodec3 block, and stores all of it on a ShortArrayField that replaces fields[0]. process
 * writes the same parts back in the same order.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.filters;

import app.forms.core.codec.internal.BaseHolder.Counter;
import app.forms.core.codec.internal.BaseHolder.LayerState;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.graphics.metafile.core.codec.StreamUtils;
import lib.graphics.core.metafiles.emf.emfplus.records.BaseRecordHandler;
import app.forms.port.system.core.io.BinaryReader;
import app.forms.port.system.core.io.BinaryWriter;
import app.forms.core.io.format.codecs.HeaderCodec3;
import app.forms.core.io.format.codecs.PairArrayCodec;
import app.forms.model.fields.BaseSpec;
import app.forms.model.fields.ShortArrayField;

public class CompositeOp
  extends BaseRecordHandler
{
  @Override
  public boolean accept(BaseSpec[] fields, BinaryReader reader, LayerState state)
  {
    BaseSpec field = fields[0];
    ShortArrayField frame = new ShortArrayField(field);
    frame.setValue(reader.readInt32());
    frame.setLimit(reader.readInt32());
    frame.setSize2(reader.readInt32());
    // The fourth int32 is the count for the short array and, unless the limit's 0x4 bit is set,
    // for the point list as well.
    frame.setIndex(reader.readInt32());
    frame.setShorts(StreamUtils.readShorts(frame.getIndex(), reader));
    // with bit 4 of the limit set only one item is stored
    frame.setItems(PairArrayCodec.readPoints((frame.getLimit() & 0x4) != 4 ? frame.getIndex() : 1, reader));
    // The HeaderCodec3 block is present only when the third int32 equals 1. process checks the
    // same value, so both sides agree on whether it is there.
    if (frame.getSize2() == 1) {
      frame.setSource(HeaderCodec3.read(reader));
    }
    fields[0] = frame;
    return true;
  }
  
  @Override
  public void process(BaseSpec field, BinaryWriter writer, Counter counter)
  {
    ShortArrayField frame = Conversions.castNullable(field, ShortArrayField.class);
    writer.writeInt32(frame.getValue());
    writer.writeInt32(frame.getLimit());
    writer.writeInt32(frame.getSize2());
    writer.writeInt32(frame.getIndex());
    StreamUtils.writeShorts(frame.getShorts(), writer);
    // Writes whatever items the field holds, so a list read with a count of 1 is written back as a
    // single item.
    PairArrayCodec.write(frame.getItems(), writer);
    if (frame.getSize2() == 1) {
      HeaderCodec3.write(frame.getSource(), writer);
    }
  }
}

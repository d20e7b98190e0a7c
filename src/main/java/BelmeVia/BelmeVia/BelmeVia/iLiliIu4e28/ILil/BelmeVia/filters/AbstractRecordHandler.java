/*
 * Decodes a record body of two floats into a ScaledFloatField that replaces the first entry of the
 * fields array, and encodes it back in the same order. accept and process must stay symmetric so
 * that reading and then writing reproduces the same bytes.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.filters;

import app.forms.core.codec.internal.BaseHolder.Counter;
import app.forms.core.codec.internal.BaseHolder.LayerState;
import app.forms.core.common.lang.base.types.Conversions;
import lib.graphics.core.metafiles.emf.emfplus.records.BaseRecordHandler;
import app.forms.port.system.core.io.BinaryReader;
import app.forms.port.system.core.io.BinaryWriter;
import app.forms.model.fields.BaseSpec;
import app.forms.model.fields.ScaledFloatField;

public class AbstractRecordHandler
  extends BaseRecordHandler
{
  @Override
  public boolean accept(BaseSpec[] fields, BinaryReader reader, LayerState state)
  {
    BaseSpec field = fields[0];
    ScaledFloatField frame = new ScaledFloatField(field);
    // The first float read goes to first and the second to second, and process writes them in that
    // order.
    frame.setFirst(reader.readFloat());
    frame.setSecond(reader.readFloat());
    fields[0] = frame;
    return true;
  }
  
  @Override
  public void process(BaseSpec field, BinaryWriter writer, Counter counter)
  {
    ScaledFloatField frame = Conversions.castNullable(field, ScaledFloatField.class);
    writer.writeFloat(frame.getFirst());
    writer.writeFloat(frame.getSecond());
  }
}

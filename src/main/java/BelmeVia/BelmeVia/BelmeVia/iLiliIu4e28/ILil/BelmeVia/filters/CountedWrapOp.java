/*
 * Wraps fields[0] in a FloatField and reads or writes one float only when the field's key length
 * is positive.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.filters;

import app.forms.core.codec.internal.BaseHolder.Counter;
import app.forms.core.codec.internal.BaseHolder.LayerState;
import app.forms.core.common.lang.base.types.Conversions;
import lib.graphics.core.metafiles.emf.emfplus.records.BaseRecordHandler;
import app.forms.port.system.core.io.BinaryReader;
import app.forms.port.system.core.io.BinaryWriter;
import app.forms.model.fields.BaseSpec;
import app.forms.model.fields.FloatField;

public class CountedWrapOp
  extends BaseRecordHandler
{
  @Override
  public boolean accept(BaseSpec[] fields, BinaryReader reader, LayerState state)
  {
    BaseSpec field = fields[0];
    FloatField replacement = new FloatField(field);
    // The key length comes from the wrapped field, so a record with a key length of zero consumes
    // no bytes here. process tests the same value, which keeps the read and write sizes equal.
    if (replacement.getKeyLength() > 0) {
      replacement.setValue(reader.readFloat());
    }
    fields[0] = replacement;
    return true;
  }
  
  @Override
  public void process(BaseSpec field, BinaryWriter writer, Counter counter)
  {
    FloatField frame = Conversions.castNullable(field, FloatField.class);
    if (frame.getKeyLength() > 0) {
      writer.writeFloat(frame.getValue());
    }
  }
}

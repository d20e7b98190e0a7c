/*
 * Swaps fields[0] for a FlaggedSpec built from it and leaves the reader untouched. process emits
 * no bytes, so reading and writing stay the same size.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.filters;

import app.forms.core.codec.internal.BaseHolder.Counter;
import app.forms.core.codec.internal.BaseHolder.LayerState;
import lib.graphics.core.metafiles.emf.emfplus.records.BaseRecordHandler;
import app.forms.port.system.core.io.BinaryReader;
import app.forms.port.system.core.io.BinaryWriter;
import app.forms.model.fields.BaseSpec;
import app.forms.model.fields.FlaggedSpec;

public class PlainWrapOp
  extends BaseRecordHandler
{
  @Override
  public boolean accept(BaseSpec[] fields, BinaryReader reader, LayerState state)
  {
    BaseSpec field = fields[0];
    // Only the array slot changes, and the reader's position does not move.
    fields[0] = new FlaggedSpec(field);
    return true;
  }
  
  @Override
  public void process(BaseSpec field, BinaryWriter writer, Counter counter) {}
}

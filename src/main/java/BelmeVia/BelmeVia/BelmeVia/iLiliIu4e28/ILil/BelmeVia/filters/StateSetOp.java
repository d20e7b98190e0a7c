/*
 * Skips a record body instead of decoding it, leaving the fields array untouched.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.filters;

import app.forms.core.codec.internal.BaseHolder.LayerState;
import lib.graphics.core.metafiles.emf.emfplus.records.BaseRecordHandler;
import app.forms.port.system.core.io.BinaryReader;
import app.forms.model.fields.BaseSpec;

public final class StateSetOp
  extends BaseRecordHandler
{
  @Override
  public final boolean accept(BaseSpec[] classes, BinaryReader reader, LayerState layerState)
  {
    long mask = classes[0].getKeyLength();
    // Seeks by the first field's key length with origin 1 rather than reading, so nothing is
    // parsed.
    reader.getBaseStream().seek(mask, 1);
    return true;
  }
}

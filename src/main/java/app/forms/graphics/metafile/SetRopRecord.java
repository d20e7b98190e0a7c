/*
 * A short-valued record of type 260 whose render passes the value straight to setRop(). It then
 * runs the base render step.
 */
package app.forms.graphics.metafile;

import app.lib.graphics.imaging.core.formats.metafile.WmfImage;
import app.forms.core.exceptions.SyncException;

final class SetRopRecord extends ShortValueRecord {
  public SetRopRecord() {}

  @Override
  public final void render(RenderContext context, WmfImage metafile, int recIndex) throws SyncException {
    context.setRop(this.value);
    super.render(context, metafile, recIndex);
  }

  @Override
  public final short getRecordType() {
    return 260;
  }
}

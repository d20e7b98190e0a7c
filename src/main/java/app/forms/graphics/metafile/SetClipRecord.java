/*
 * A point record of type 523 whose render passes its point unchanged to setWindowOrg(). It then
 * runs the base render step.
 */
package app.forms.graphics.metafile;

import app.lib.graphics.imaging.core.formats.metafile.WmfImage;
import app.forms.core.exceptions.SyncException;

final class SetClipRecord extends EmfPointRecordBase {
  @Override
  public final void render(RenderContext context, WmfImage metafile, int recIndex) throws SyncException {
    context.setWindowOrg(this.point.x, this.point.y);
    super.render(context, metafile, recIndex);
  }

  @Override
  public final short getRecordType() {
    return 523;
  }
}

package app.forms.graphics.metafile;

import app.lib.graphics.imaging.core.formats.metafile.WmfImage;
import app.forms.core.exceptions.SyncException;

/**
 * WMF LINETO (531): the context draws a line to the point shifted by -1 on both axes; for
 * example (10, 5) draws to (9, 4).
 */
final class MoveToRecord extends EmfPointRecordBase {
  public MoveToRecord() {}

  @Override
  public final void render(RenderContext context, WmfImage metafile, int recIndex) throws SyncException {
    context.lineTo(this.point.x - 1, this.point.y - 1);
    super.render(context, metafile, recIndex);
  }

  @Override
  public final short getRecordType() {
    return 531;
  }
}

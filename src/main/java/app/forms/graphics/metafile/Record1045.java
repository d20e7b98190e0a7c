/*
 * Rectangle record of WMF type 1045. Its render first calls clipTo with its bounds and 4, then
 * runs the base render.
 */
package app.forms.graphics.metafile;

import app.lib.graphics.imaging.core.formats.metafile.WmfImage;
import app.forms.core.exceptions.SyncException;

final class Record1045 extends AbstractRectRecord {

  @Override
  public final short getRecordType() {
    return 1045;
  }

  @Override
  public final void render(RenderContext canvas, WmfImage layout, int context) throws SyncException {
    canvas.clipTo(bounds, 4);
    super.render(canvas, layout, context);
  }
}

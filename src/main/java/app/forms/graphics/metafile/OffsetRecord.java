/*
 * On render it shifts the context's clip by the inherited point, x then y, and then runs the base
 * render; its record type is 0x0220.
 */
package app.forms.graphics.metafile;

import app.lib.graphics.imaging.core.formats.metafile.WmfImage;
import app.forms.core.exceptions.SyncException;
final class OffsetRecord extends EmfPointRecordBase {
  @Override
  public final void render(final RenderContext ctx, final app.lib.graphics.imaging.core.formats.metafile.WmfImage image, final int type)
      throws app.forms.core.exceptions.SyncException {
    final int dx = point.x;
    final int dy = point.y;
    ctx.offsetClip(dx, dy);
    super.render(ctx, image, type);
  }

  @Override
  public final short getRecordType() {
    return 0x0220;
  }
}

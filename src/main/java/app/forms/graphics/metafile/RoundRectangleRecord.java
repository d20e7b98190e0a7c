/*
 * Reads two corner sizes ahead of the rectangle that the base class parses, and renders a rounded
 * rectangle that is filled and then stroked. read and write handle the corners first and then pass
 * to the base, and getDataSize adds their 4 bytes.
 */
package app.forms.graphics.metafile;

import app.lib.graphics.imaging.core.formats.metafile.WmfImage;
import app.forms.core.exceptions.SyncException;
import java.awt.geom.RoundRectangle2D;
import java.io.IOException;

final class RoundRectangleRecord extends AbstractRectRecord {
  private short cornerWidth;
  private short cornerHeight;

  @Override
  public final void read(final byte[] bits, int offset, final int length)
      throws app.forms.core.exceptions.SyncException, IOException {
    cornerWidth = EmfMetafileReader.readShort(bits, offset);
    offset += 2;
    cornerHeight = EmfMetafileReader.readShort(bits, offset);
    offset += 2;
    super.read(bits, offset, length);
  }

  @Override
  public final void render(final RenderContext ctx, final app.lib.graphics.imaging.core.formats.metafile.WmfImage image, final int type)
      throws app.forms.core.exceptions.SyncException {
    // Width and height are reduced by one. cornerHeight is passed as the arc width and cornerWidth
    // as the arc height.
    final RoundRectangle2D.Float sr = new RoundRectangle2D.Float(bounds.x, bounds.y, bounds.width - 1,
        bounds.height - 1, cornerHeight, cornerWidth);
    ctx.fillShape(sr);
    // Stroking after filling leaves the outline drawn on top of the fill.
    ctx.strokeShape(sr);
    super.render(ctx, image, type);
  }

  @Override
  public final short getRecordType() {
    return 0x061C;
  }

  @Override
  protected final int getDataSize() {
    return super.getDataSize() + 4;
  }

  @Override
  protected final Object clone() {
    // Relies on the base clone returning a RoundRectangleRecord; only the corner fields are set
    // here.
    final RoundRectangleRecord r = (RoundRectangleRecord) super.clone();
    r.cornerWidth = cornerWidth;
    r.cornerHeight = cornerHeight;
    return r;
  }

  @Override
  public final int write(final byte[] bits, int offset) {
    EmfMetafileReader.putShort(bits, offset, cornerWidth);
    offset += 2;
    EmfMetafileReader.putShort(bits, offset, cornerHeight);
    offset += 2;
    return super.write(bits, offset);
  }
}

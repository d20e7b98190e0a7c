/*
 * Reads two 16-bit values and a colour. On render it registers a new PenStyle built from them
 * through the context's addObject, then runs the base render. The 10-byte body is the two shorts,
 * a 2-byte gap and 4 colour bytes.
 */
package app.forms.graphics.metafile;

import app.lib.graphics.imaging.core.formats.metafile.WmfImage;
import app.forms.core.exceptions.SyncException;
import java.awt.Color;

final class ColorRecord2 extends AbstractRecord2 {
  private Color color;
  short red;
  private short green;

  @Override
  public final void read(final byte[] bits, int offset, final int length)
      throws app.forms.core.exceptions.SyncException {
    red = EmfMetafileReader.readShort(bits, offset);
    offset += 2;
    green = EmfMetafileReader.readShort(bits, offset);
    // Advances past green and the 2-byte gap, which write fills with zero.
    offset += 4;
    color = EmfMetafileReader.readRgbColor(bits, offset);
  }

  @Override
  public final void render(final RenderContext ctx, final app.lib.graphics.imaging.core.formats.metafile.WmfImage image, final int type)
      throws app.forms.core.exceptions.SyncException {
    ctx.addObject(new PenStyle(red, green, color));
    super.render(ctx, image, type);
  }

  @Override
  public final short getRecordType() {
    return 0x02FA;
  }

  @Override
  protected final int getDataSize() {
    return 10;
  }

  @Override
  protected final Object clone() {
    final ColorRecord2 r = new ColorRecord2();
    r.red = red;
    r.green = green;
    // The copy is a new Color built from the packed RGB value; that constructor makes an opaque
    // colour.
    r.color = new Color(color.getRGB());
    return r;
  }

  @Override
  public final int write(final byte[] bits, int offset) {
    EmfMetafileReader.putShort(bits, offset, red);
    offset += 2;
    EmfMetafileReader.putShort(bits, offset, green);
    offset += 2;
    EmfMetafileReader.putShort(bits, offset, (short) 0);
    offset += 2;
    EmfMetafileReader.putRgbColor(bits, offset, color);
    offset += 4;
    return offset;
  }
}

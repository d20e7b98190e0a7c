/*
 * Reads frame bounds, two rectangles, a colour-usage value, a raster-op code and an embedded
 * bitmap, then draws the bitmap through the render context with the raster op and both rectangles.
 * readFrom loads the bitmap from offsets stored in the record. writeTo rebuilds those offsets from
 * the bitmap's own sizes, so a written record puts the bitmap header straight after the fixed
 * fields.
 */
package app.forms.graphics.metafile;

import app.forms.core.exceptions.SyncException;
import java.awt.Point;
import java.awt.Rectangle;
import java.io.IOException;

final class ClipRegionRecord2 extends AbstractRecord {

  private BmpImage child;
  private int rasterOp;
  private Rectangle clipBounds;
  private Rectangle innerBounds;
  private Rectangle frameBounds;
  private int colorUsage;

  @Override
  public final void playback(final RenderContext ctx, final EmfMetafile metafile,
      final int type) throws app.forms.core.exceptions.SyncException {
    ctx.drawBitmap(rasterOp, child.image, innerBounds, clipBounds);
    super.playback(ctx, metafile, type);
  }

  @Override
  public final int getRecordType() {
    return 81;
  }

  @Override
  protected final int getPayloadSize() {
    // The fixed fields take 72 bytes: frame 16, two points 16, one size 8, six ints 24 and the
    // second size 8.
    return 64 + 8 + (child != null ? child.getDataSize() : 0);
  }

  @Override
  public final void readFrom(final byte[] buf, int off, final int len)
      throws app.forms.core.exceptions.SyncException, IOException {
    // base for the bitmap offsets read below
    final int off1 = off - 8;
    frameBounds = EmfMetafileReader.readRectangleInt(buf, off);
    off += 16;
    final Point i1pt = EmfMetafileReader.readPointInt(buf, off);
    off += 8;
    final Point cpt = EmfMetafileReader.readPointInt(buf, off);
    off += 8;
    final app.engine.core.pdf.io.FileIO sz = EmfMetafileReader.readSize(buf, off);
    // clipBounds pairs the second point with the first size, and innerBounds pairs the first point
    // with the size read last.
    clipBounds = new Rectangle(cpt, sz);
    off += 8;
    final int offBmi = EmfMetafileReader.readInt(buf, off);
    off += 4;
    final int cbBmi = EmfMetafileReader.readInt(buf, off);
    off += 4;
    final int offBits = EmfMetafileReader.readInt(buf, off);
    off += 4;
    final int cbBits = EmfMetafileReader.readInt(buf, off);
    off += 4;
    colorUsage = EmfMetafileReader.readInt(buf, off);
    off += 4;
    rasterOp = EmfMetafileReader.readInt(buf, off);
    off += 4;
    final app.engine.core.pdf.io.FileIO isize = EmfMetafileReader.readSize(buf, off);
    innerBounds = new Rectangle(i1pt, isize);
    child = new BmpImage();
    // Header and pixel bytes are found at off1 plus their stored offsets and lengths, whatever the
    // position reached by the fixed-field reads.
    child.loadFromBuffer(buf, off1 + offBmi, cbBmi, off1 + offBits, cbBits);
  }

  @Override
  public final int writeTo(final byte[] buf, int off) {
    EmfMetafileReader.putRectangleInt(buf, off, frameBounds);
    off += 16;
    EmfMetafileReader.putPoint(buf, off, innerBounds.getLocation());
    off += 8;
    EmfMetafileReader.putPoint(buf, off, clipBounds.getLocation());
    off += 8;
    EmfMetafileReader.putSize(buf, off, clipBounds.getSize());
    off += 8;
    int cxDIB, cbDIB, cxBits, cbBits;
    if (child != null) {
      cxDIB = child.getHeaderSize();
      cbDIB = child.getPixelDataSize();
      // The header offset 80 is the 8 bytes before the payload plus the 72 fixed bytes, and the
      // pixel bits follow the header. A 40-byte header gives offsets 80 and 120.
      cxBits = 16 * 5;
      cbBits = cxBits + cxDIB;
    } else {
      cxDIB = cbDIB = cxBits = cbBits = 0;
    }
    // These four ints are written in the order readFrom expects: header offset, header size, pixel
    // offset, pixel size.
    EmfMetafileReader.putInt(buf, off, cxBits);
    off += 4;
    EmfMetafileReader.putInt(buf, off, cxDIB);
    off += 4;
    EmfMetafileReader.putInt(buf, off, cbBits);
    off += 4;
    EmfMetafileReader.putInt(buf, off, cbDIB);
    off += 4;
    EmfMetafileReader.putInt(buf, off, colorUsage);
    off += 4;
    EmfMetafileReader.putInt(buf, off, rasterOp);
    off += 4;
    EmfMetafileReader.putSize(buf, off, innerBounds.getSize());
    off += 8;
    return child.writeTo(buf, off);
  }
}

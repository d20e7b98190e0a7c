/*
 * Decodes, renders and re-encodes one bitmap record: a flags word, a clip rectangle, a destination
 * origin and a DIB. read() fills the fields, and write() emits the same byte layout. getDataSize()
 * predicts the byte count that write() produces. A record without a bitmap carries an extra
 * reserved word, so read(), write() and getDataSize() must all agree on when that word is present.
 * render() builds a destination box from the origin and the clip size, flips it so it has no
 * negative extent, and hands the bitmap to the context.
 */
package app.forms.graphics.metafile;

import app.lib.graphics.imaging.core.formats.metafile.WmfImage;
import app.forms.core.exceptions.SyncException;
import app.core.lib.engine.exceptions.XmpException;
import java.awt.Point;
import java.awt.Rectangle;
import java.io.IOException;

final class ArcRecord6 extends Record {
  private BmpImage region;
  private Point origin;
  private Rectangle clipBox;
  private int flags;

  @Override
  public final void read(byte[] src, int i, int rem)
    throws SyncException, IOException
  {
    // start is kept so the DIB length is rem minus the bytes already consumed; for example, rem 40
    // without a reserved word consumes 16 bytes, leaving 24 for the DIB.
    int start = i;
    this.flags = EmfMetafileReader.readInt(src, i);
    i += 4;
    int v = EmfMetafileReader.readShort(src, i); i += 2;
    int h = EmfMetafileReader.readShort(src, i); i += 2;
    // a record without bitmap carries an extra reserved word here
    if (rem == 18) {
      i += 2;
    }
    int height = EmfMetafileReader.readShort(src, i); i += 2;
    int width = EmfMetafileReader.readShort(src, i); i += 2;
    int y = EmfMetafileReader.readShort(src, i); i += 2;
    int x = EmfMetafileReader.readShort(src, i); i += 2;
    // The second short read (h) becomes x and the first (v) becomes y; write() emits y before x in
    // the same order.
    this.clipBox = new Rectangle(h, v, width, height);
    this.origin = new Point(x, y);
    this.region = new BmpImage();
    this.region.loadDib(src, i, rem - (i - start), false);
  }

  @Override
  public final void render(RenderContext context, WmfImage metafile, int recIdx)
    throws SyncException
  {
    Rectangle bounds = new Rectangle(this.origin, this.clipBox.getSize());
    // A negative extent is flipped so the box grows from the other edge; for example, origin y 20
    // with height -5 becomes y 15 with height 5.
    if (bounds.height < 0) {
      bounds.height = (-bounds.height);
      bounds.y -= bounds.height;
    }
    if (bounds.width < 0) {
      bounds.width = (-bounds.width);
      bounds.x -= bounds.width;
    }
    // Only the destination box is normalized; clipBox is passed as read, including any negative
    // size.
    context.drawBitmap(this.flags, this.region.image, bounds, this.clipBox);
    super.render(context, metafile, recIdx);
  }

  @Override
  public final short getRecordType()
  {
    return 2368;
  }

  @Override
  protected final int getDataSize() {
    int len = this.region.getSize();
    // With no bitmap, the reserved-word layout is 4 + 2 + 2 + 2 + 8 = 18 bytes; otherwise it is 16
    // header bytes plus the bitmap size.
    if (len == 0) {
      return 18;
    }
    return 16 + len;
  }

  @Override
  protected final Object clone() {
    ArcRecord6 p;
    try {
      p = (ArcRecord6)getClass().newInstance();
    }
    catch (Exception e) {
      throw new XmpException(e.getMessage());
    }
    p.origin = ((Point)this.origin.clone());
    p.clipBox = ((Rectangle)this.clipBox.clone());
    // The clone shares this BmpImage instance, while the rectangle and point are cloned.
    p.region = this.region;
    p.flags = this.flags;
    return p;
  }

  @Override
  public final int write(byte[] dest, int i) {
    int len = this.region.getSize();
    EmfMetafileReader.putInt(dest, i, this.flags); i += 4;
    EmfMetafileReader.putShort(dest, i, (short)this.clipBox.y); i += 2;
    EmfMetafileReader.putShort(dest, i, (short)this.clipBox.x); i += 2;
    // reserved word for a record without bitmap
    if (len == 0) {
      EmfMetafileReader.putShort(dest, i, (short)0); i += 2;
    }
    EmfMetafileReader.putShort(dest, i, (short)this.clipBox.height); i += 2;
    EmfMetafileReader.putShort(dest, i, (short)this.clipBox.width); i += 2;
    EmfMetafileReader.putShort(dest, i, (short)this.origin.y); i += 2;
    EmfMetafileReader.putShort(dest, i, (short)this.origin.x); i += 2;
    i = this.region.copyTo(dest, i);
    return i;
  }
}

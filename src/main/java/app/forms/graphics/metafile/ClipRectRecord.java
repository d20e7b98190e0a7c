/*
 * Decodes, renders and re-encodes a bitmap record laid out as an int value, two 8-byte rectangles
 * (first the clip box, then the destination bounds) and a DIB. Each rectangle is stored as height,
 * width, y, x. read() and write() follow that order, and getDataSize() adds the fixed 20 bytes to
 * the bitmap size.
 */
package app.forms.graphics.metafile;

import app.lib.graphics.imaging.core.formats.metafile.WmfImage;
import app.forms.core.exceptions.SyncException;
import app.core.lib.engine.exceptions.XmpException;
import java.awt.Rectangle;
import java.io.IOException;

final class ClipRectRecord extends Record {
  private Rectangle bounds;
  private int value;
  private Rectangle clipBox;
  private BmpImage data;

  @Override
  public final void read(byte[] src, int i, int rem)
    throws SyncException, IOException
  {
    this.value = EmfMetafileReader.readInt(src, i);
    i += 4;
    // The fields are read at fixed offsets in reverse: height at i, width at i+2, y at i+4 and x
    // at i+6.
    int x = EmfMetafileReader.readShort(src, i + 6);
    int y = EmfMetafileReader.readShort(src, i + 4);
    int width = EmfMetafileReader.readShort(src, i + 2);
    int height = EmfMetafileReader.readShort(src, i);
    this.clipBox = new Rectangle(x, y, width, height);
    // i only advances after all four offset reads of a rectangle are done.
    i += 8;
    x = EmfMetafileReader.readShort(src, i + 6);
    y = EmfMetafileReader.readShort(src, i + 4);
    width = EmfMetafileReader.readShort(src, i + 2);
    height = EmfMetafileReader.readShort(src, i);
    this.bounds = new Rectangle(x, y, width, height);
    i += 8;
    this.data = new BmpImage();
    // The DIB length is the record data size less the 20 header bytes.
    this.data.loadDib(src, i, rem - 20, false);
  }

  @Override
  public final void render(RenderContext context, WmfImage metafile, int recIdx)
    throws SyncException
  {
    // bounds is the target and clipBox is the second rectangle; neither is normalized here.
    context.drawBitmap(this.value, this.data.image, this.bounds, this.clipBox);
    super.render(context, metafile, recIdx);
  }

  @Override
  public final short getRecordType()
  {
    return 2881;
  }

  @Override
  protected final int getDataSize() {
    // The 20 bytes are the 4-byte value plus two 8-byte rectangles, the same amount read()
    // subtracts from rem.
    return this.data.getSize() + 20;
  }

  @Override
  protected final Object clone()
  {
    ClipRectRecord r;
    try
    {
      r = (ClipRectRecord)getClass().newInstance();
    }
    catch (Exception e) {
      throw new XmpException(e.getMessage());
    }
    r.bounds = ((Rectangle)this.bounds.clone());
    r.clipBox = ((Rectangle)this.clipBox.clone());
    // The clone shares the BmpImage, while both rectangles are cloned.
    r.data = this.data;
    r.value = this.value;
    return r;
  }

  @Override
  public final int write(byte[] dest, int i)
  {
    EmfMetafileReader.putInt(dest, i, this.value);
    i += 4;
    // The write order height, width, y, x must match the offsets used in read().
    EmfMetafileReader.putShort(dest, i, (short)this.clipBox.height);
    i += 2;
    EmfMetafileReader.putShort(dest, i, (short)this.clipBox.width);
    i += 2;
    EmfMetafileReader.putShort(dest, i, (short)this.clipBox.y);
    i += 2;
    EmfMetafileReader.putShort(dest, i, (short)this.clipBox.x);
    i += 2;

    EmfMetafileReader.putShort(dest, i, (short)this.bounds.height);
    i += 2;
    EmfMetafileReader.putShort(dest, i, (short)this.bounds.width);
    i += 2;
    EmfMetafileReader.putShort(dest, i, (short)this.bounds.y);
    i += 2;
    EmfMetafileReader.putShort(dest, i, (short)this.bounds.x);
    i += 2;

    i = this.data.copyTo(dest, i);
    return i;
  }
}

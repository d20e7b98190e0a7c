/*
 * A bitmap record laid out like a value plus two rectangles, the clip box first and then the
 * destination bounds, followed by icon-encoded image data. read() takes each rectangle as height,
 * width, y, x. write() emits each rectangle as a size and a location through helper calls, then
 * writes the icon data. getDataSize() uses the estimated encoded image size plus the fixed 20-byte
 * header.
 */
package app.forms.graphics.metafile;

import app.forms.graphics.nodes.Size;
import app.lib.graphics.imaging.core.formats.metafile.WmfImage;
import app.forms.core.exceptions.SyncException;
import app.core.lib.engine.exceptions.XmpException;
import java.awt.Rectangle;

final class RoundRectRecord2
  extends Record
{
  private Rectangle bounds;
  private int value;
  private Rectangle clipBox;
  private BmpImage data;

  @Override
  public final void read(byte[] src, int i, int rem)
    throws SyncException
  {
    this.value = EmfMetafileReader.readInt(src, i);
    i += 4;
    // The fields are read at reverse offsets: height at i, width at i+2, y at i+4 and x at i+6.
    int x = EmfMetafileReader.readShort(src, i + 6);
    int y = EmfMetafileReader.readShort(src, i + 4);
    int width = EmfMetafileReader.readShort(src, i + 2);
    int height = EmfMetafileReader.readShort(src, i);
    this.clipBox = new Rectangle(x, y, width, height);
    i += 8;
    x = EmfMetafileReader.readShort(src, i + 6);
    y = EmfMetafileReader.readShort(src, i + 4);
    width = EmfMetafileReader.readShort(src, i + 2);
    height = EmfMetafileReader.readShort(src, i);
    this.bounds = new Rectangle(x, y, width, height);
    i += 8;
    this.data = new BmpImage();
    // The icon loader receives the full rem, not rem minus the 20 header bytes.
    this.data.loadIconData(src, i, rem);
  }

  @Override
  public final void render(RenderContext context, WmfImage metafile, int recIdx)
    throws SyncException
  {
    context.drawBitmap(this.value, this.data.image, this.bounds, this.clipBox);
    super.render(context, metafile, recIdx);
  }

  @Override
  public final short getRecordType()
  {
    return 2851;
  }

  @Override
  protected final int getDataSize() {
    // The 20 bytes are the 4-byte value plus two 8-byte rectangles.
    return this.data.estimateEncodedSize() + 20;
  }

  @Override
  protected final Object clone()
  {
    RoundRectRecord2 r;
    try
    {
      r = (RoundRectRecord2)getClass().newInstance();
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
    // Each helper call advances i by 4, so each rectangle takes 8 bytes, as in read().
    EmfMetafileReader.putSize(dest, i, this.clipBox.getSize());
    i += 4;
    EmfMetafileReader.putPointYX(dest, i, this.clipBox.getLocation());
    i += 4;

    EmfMetafileReader.putSize(dest, i, this.bounds.getSize());
    i += 4;
    EmfMetafileReader.putPointYX(dest, i, this.bounds.getLocation());
    i += 4;

    i = this.data.writeIconData(dest, i);
    return i;
  }
}

/*
 * Record holding a brush handle and a rectangle. read takes a four-byte handle followed by four
 * 16-bit values stored last to first. render fills the rectangle with that brush through patBlt
 * before the parent's render, and write emits the same twelve bytes that getDataSize reports.
 */
package app.forms.graphics.metafile;

import app.lib.graphics.imaging.core.formats.metafile.WmfImage;
import app.forms.core.exceptions.SyncException;
import app.core.lib.engine.exceptions.XmpException;
import java.awt.Rectangle;

final class FillRectRecord extends Record
{
  private Rectangle bounds;
  private int brushHandle;

  public final void read (byte[] data, int offset, int length) throws SyncException
  {
    this.brushHandle = EmfMetafileReader.readInt(data, offset);
    offset += 4;
    // Unlike AbstractRectRecord, the four shorts are taken directly as x, y, width and height
    // rather than as edges, so no subtraction is done.
    int x = EmfMetafileReader.readShort(data, offset + 6);
    int y = EmfMetafileReader.readShort(data, offset + 4);
    int width = EmfMetafileReader.readShort(data, offset + 2);
    int height = EmfMetafileReader.readShort(data, offset);
    this.bounds = new Rectangle(x, y, width, height);
  }

  public final void render (RenderContext canvas, WmfImage image, int index) throws SyncException
  {
    canvas.patBlt(this.brushHandle, this.bounds);
    super.render(canvas, image, index);
  }

  public final short getRecordType ()
  {
    return 1565;
  }

  protected final int getDataSize ()
  {
    return 12;
  }

  protected final Object clone ()
  {
    FillRectRecord copy;
    try
    {
      copy = (FillRectRecord)this.getClass().newInstance();
    }
    catch (Exception e)
    {
      throw new XmpException(e.getMessage());
    }
    copy.bounds = (Rectangle)this.bounds.clone();
    copy.brushHandle = this.brushHandle;
    return copy;
  }

  public final int write (byte[] data, int offset)
  {
    EmfMetafileReader.putInt(data, offset, this.brushHandle);
    offset += 4;
    // This reverses read, writing height first and x last after the handle; each value is cast to
    // short, so anything outside the 16-bit range wraps.
    EmfMetafileReader.putShort(data, offset, (short) this.bounds.height);
    offset += 2;
    EmfMetafileReader.putShort(data, offset, (short) this.bounds.width);
    offset += 2;
    EmfMetafileReader.putShort(data, offset, (short) this.bounds.y);
    offset += 2;
    EmfMetafileReader.putShort(data, offset, (short) this.bounds.x);
    offset += 2;
    return offset;
  }
}

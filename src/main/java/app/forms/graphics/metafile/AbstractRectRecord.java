/*
 * Base for records carrying a rectangle as four 16-bit edges stored bottom, right, top, left. read
 * turns the edges into a Rectangle of origin and size, write turns it back into edges in the same
 * order, and clone copies the rectangle.
 */
package app.forms.graphics.metafile;

import app.forms.core.exceptions.SyncException;
import app.core.lib.engine.exceptions.XmpException;
import java.awt.Rectangle;
import java.io.IOException;

abstract class AbstractRectRecord extends Record
{
  Rectangle bounds;

  public void read (byte[] data, int offset, int length)
    throws SyncException, IOException
  {
    // The edges are stored last to first, so left sits at offset+6 and bottom at offset 0.
    int left = EmfMetafileReader.readShort(data, offset + 6);
    int top = EmfMetafileReader.readShort(data, offset + 4);
    int right = EmfMetafileReader.readShort(data, offset + 2);
    int bottom = EmfMetafileReader.readShort(data, offset);
    // Edges become a size by subtraction: left 10, top 20, right 110, bottom 70 gives a 100 by 50
    // rectangle at (10,20).
    this.bounds = new Rectangle(left, top, right - left, bottom - top);
  }

  protected int getDataSize()
  {
    return 8;
  }

  protected Object clone ()
  {
    AbstractRectRecord copy;
    try
    {
      copy = (AbstractRectRecord)this.getClass().newInstance();
    }
    catch (Exception e)
    {
      throw new XmpException(e.getMessage());
    }
    copy.bounds = (Rectangle)this.bounds.clone();
    return copy;
  }

  public int write (byte[] data, int offset)
  {
    int bottom = this.bounds.y + this.bounds.height;
    int right = this.bounds.x + this.bounds.width;
    short value = (short) bottom;
    EmfMetafileReader.putShort(data, offset, value);
    offset += 2;
    value = (short) right;
    EmfMetafileReader.putShort(data, offset, value);
    offset += 2;
    value = (short) this.bounds.y;
    EmfMetafileReader.putShort(data, offset, value);
    offset += 2;
    value = (short) this.bounds.x;
    EmfMetafileReader.putShort(data, offset, value);
    offset += 2;
    return offset;
  }
}

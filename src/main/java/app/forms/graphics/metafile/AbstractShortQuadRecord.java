/*
 * Base for records whose data is four 16-bit values kept as raw shorts. read and write walk first,
 * second, third, fourth two bytes at a time, getDataSize reports the eight bytes, and clone copies
 * all four fields into a fresh instance of the runtime subclass.
 */
package app.forms.graphics.metafile;

import app.forms.core.exceptions.SyncException;
import app.core.lib.engine.exceptions.XmpException;
import java.io.IOException;

abstract class AbstractShortQuadRecord extends Record
{
  /**
   * Declaration order does not matter, because read and write fix the layout: first is at offset 0
   * and fourth at offset 6.
   */
  short second;
  short fourth;
  short third;
  short first;

  public final void read (byte[] data, int offset, int length)
    throws SyncException, IOException
  {
    this.first = EmfMetafileReader.readShort(data, offset);
    offset += 2;
    this.second = EmfMetafileReader.readShort(data, offset);
    offset += 2;
    this.third = EmfMetafileReader.readShort(data, offset);
    offset += 2;
    this.fourth = EmfMetafileReader.readShort(data, offset);
  }

  protected final int getDataSize ()
  {
    return 8;
  }

  protected Object clone ()
  {
    AbstractShortQuadRecord copy;
    try
    {
      copy = (AbstractShortQuadRecord)this.getClass().newInstance();
    }
    catch (Exception e)
    {
      throw new XmpException(e.getMessage());
    }
    copy.third = this.third;
    copy.fourth = this.fourth;
    copy.first = this.first;
    copy.second = this.second;
    return copy;
  }

  public final int write (byte[] data, int offset)
  {
    EmfMetafileReader.putShort(data, offset, this.first);
    offset += 2;
    EmfMetafileReader.putShort(data, offset, this.second);
    offset += 2;
    EmfMetafileReader.putShort(data, offset, this.third);
    offset += 2;
    EmfMetafileReader.putShort(data, offset, this.fourth);
    offset += 2;
    return offset;
  }
}

/*
 * Base for records whose four-byte data is one RGB color, which read decodes into color and write
 * emits in the same layout, matching the four bytes getDataSize reports.
 */
package app.forms.graphics.metafile;

import app.forms.core.exceptions.SyncException;
import app.core.lib.engine.exceptions.XmpException;
import java.awt.Color;
import java.io.IOException;

abstract class AbstractColorRecord extends Record
{
  Color color;

  public final void read (byte[] data, int offset, int length)
    throws SyncException, IOException
  {
    this.color = EmfMetafileReader.readRgbColor(data, offset);
  }

  protected final int getDataSize ()
  {
    return 4;
  }

  protected Object clone ()
  {
    AbstractColorRecord copy;
    try
    {
      // Reflection needs every subclass to have an accessible no-argument constructor; any failure
      // is rethrown as an XmpException carrying the message.
      copy = (AbstractColorRecord)this.getClass().newInstance();
    }
    catch (Exception e)
    {
      throw new XmpException(e.getMessage());
    }
    // The clone gets its own Color rebuilt from the packed RGB int.
    copy.color = new Color(this.color.getRGB());
    return copy;
  }

  public final int write (byte[] data, int offset)
  {
    EmfMetafileReader.putRgbColor(data, offset, this.color);
    offset += 4;
    return offset;
  }
}

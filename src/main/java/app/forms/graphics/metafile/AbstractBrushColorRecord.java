/*
 * Base for EMF records whose payload is a single four-byte RGB color: readFrom decodes it at
 * offset into color, and writeTo encodes it back and returns the offset just past it.
 */
package app.forms.graphics.metafile;

import app.forms.core.exceptions.SyncException;
import java.awt.Color;
import java.io.IOException;

abstract class AbstractBrushColorRecord extends EmfRecord
{
  Color color;

  protected final int getPayloadSize ()
  {
    return 4;
  }

  public final void readFrom (byte[] data, int offset, int length)
    throws SyncException, IOException
  {
    this.color = EmfMetafileReader.readRgbColor(data, offset);
  }

  public final int writeTo (byte[] data, int offset)
  {
    EmfMetafileReader.putRgbColor(data, offset, this.color);
    offset += 4;
    return offset;
  }
}

/*
 * Resource with id 1072 that writes the byte array given to setBytes unchanged as its body and
 * reports the array's length as its size.
 */
package app.forms.core.imaging.resources;

import app.forms.imaging.core.PixelStreamWrapper;
import app.forms.psd.Visitable.Resource;

public final class RawBytesValue
  extends Resource
{
  public RawBytesValue()
  {
    setId((short)1072);
  }
  
  @Override
  public final int getDataSize()
  {
    if (bytes != null)
    {
      return bytes.length;
    }
    // When no array was set, a single zero byte is installed and 1 is reported, so a later
    // writeBody writes that byte.
    bytes = new byte[1];
    return 1;
  }
  
  public final void setBytes(byte[] data)
  {
    bytes = data;
  }
  
  private byte[] bytes;
  
  @Override
  protected final void writeBody(PixelStreamWrapper output)
  {
    output.writeBytes(bytes);
  }
}

/*
 * Resource with id 1013 that writes the byte array given to setBytes as its body.
 */
package app.forms.core.imaging.resources;

import app.forms.imaging.core.PixelStreamWrapper;
import app.forms.psd.Visitable.Resource;

public final class BytesValue
  extends Resource
{
  public BytesValue()
  {
    setId((short)1013);
  }
  
  @Override
  public final int getDataSize()
  {
    // The size is a constant and does not follow the array, so the array passed to setBytes must
    // hold 72 bytes for the two to agree.
    return 72;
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

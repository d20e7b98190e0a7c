/*
 * Resource with id 1041 whose body is the stored byte, written unchanged; getDataSize reports that
 * fixed length of 1.
 */
package app.forms.core.imaging.resources;

import app.forms.imaging.core.PixelStreamWrapper;
import app.forms.psd.Visitable.Resource;

public final class ByteValue
  extends Resource
{
  public ByteValue()
  {
    setId((short)1041);
  }
  
  @Override
  public final int getDataSize()
  {
    return 1;
  }
  
  public final void setValue(byte newValue)
  {
    value = newValue;
  }
  
  /**
   * Stays 0 until setValue is called.
   */
  private byte value;
  
  @Override
  protected final void writeBody(PixelStreamWrapper output)
  {
    output.writeByte(value);
  }
}

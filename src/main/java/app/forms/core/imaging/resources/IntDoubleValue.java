/*
 * Resource with id 1064 that writes an int and then a double through ByteUtils. The 12 from
 * getDataSize is the 4 bytes of the int plus the 8 bytes of the double.
 */
package app.forms.core.imaging.resources;

import imaging.sdk.core.framework.internal.shared.processing.ByteUtils;
import app.forms.imaging.core.PixelStreamWrapper;
import app.forms.psd.Visitable.Resource;

public final class IntDoubleValue
  extends Resource
{
  public IntDoubleValue()
  {
    setId((short)1064);
  }
  
  @Override
  public final int getDataSize()
  {
    return 12;
  }
  
  public final void setDoubleValue(double value)
  {
    doubleValue = value;
  }
  
  public final void setIntValue(int value)
  {
    intValue = value;
  }
  
  /**
   * Both fields start at zero, so unset values are written as zeros in the same 12-byte layout.
   */
  private int intValue;
  private double doubleValue;
  
  @Override
  protected final void writeBody(PixelStreamWrapper output)
  {
    output.writeBytes(ByteUtils.intToBytes(intValue));
    output.writeBytes(ByteUtils.doubleToBytes(doubleValue));
  }
}

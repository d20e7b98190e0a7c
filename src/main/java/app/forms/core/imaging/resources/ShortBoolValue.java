/*
 * Resource with id 1022 whose body is the short from ByteUtils.shortToBytes followed by one byte
 * that is 1 for true and 0 for false.
 */
package app.forms.core.imaging.resources;

import imaging.sdk.core.framework.internal.shared.processing.ByteUtils;
import app.forms.imaging.core.PixelStreamWrapper;
import app.forms.psd.Visitable.Resource;

public final class ShortBoolValue
  extends Resource
{
  public ShortBoolValue()
  {
    setId((short)1022);
  }
  
  @Override
  public final int getDataSize()
  {
    // 2 bytes for the short plus 1 for the flag.
    return 3;
  }
  
  public final void setBoolValue(boolean value)
  {
    boolValue = value;
  }
  
  public final void setShortValue(short value)
  {
    shortValue = value;
  }
  
  private short shortValue;
  private boolean boolValue;
  
  @Override
  protected final void writeBody(PixelStreamWrapper output)
  {
    output.writeBytes(ByteUtils.shortToBytes(shortValue));
    output.writeByte((byte)(boolValue ? 1 : 0));
  }
}

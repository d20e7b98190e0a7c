/*
 * Resource with id 1026 that writes each element of its short array in order through
 * ByteUtils.shortToBytes; the size is two bytes per element.
 */
package app.forms.core.imaging.resources;

import imaging.sdk.core.framework.internal.shared.processing.ByteUtils;
import app.forms.imaging.core.PixelStreamWrapper;
import app.forms.psd.Visitable.Resource;

public final class ShortArrayValue
  extends Resource
{
  public ShortArrayValue()
  {
    setId((short)1026);
  }
  
  @Override
  public final int getDataSize()
  {
    if (shorts != null)
    {
      // For example, 5 shorts give 10 bytes.
      return shorts.length << 1;
    }
    // When no array was set, one zero short is installed and 2 is reported, so a later writeBody
    // emits that single short.
    shorts = new short[1];
    return 2;
  }
  
  public final short[] getShorts()
  {
    return shorts;
  }
  
  public final void setShorts(short[] values)
  {
    shorts = values;
  }
  
  private short[] shorts;
  
  @Override
  protected final void writeBody(PixelStreamWrapper output)
  {
    for (short s : shorts) {
      output.writeBytes(ByteUtils.shortToBytes(s));
    }
  }
}

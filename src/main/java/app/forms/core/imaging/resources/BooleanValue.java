/*
 * Resource with id 1040 whose body is one byte, 1 when the stored flag is true and 0 otherwise,
 * matching the fixed size of 1 from getDataSize.
 */
package app.forms.core.imaging.resources;

import app.forms.imaging.core.PixelStreamWrapper;
import app.forms.psd.Visitable.Resource;

public final class BooleanValue
  extends Resource
{
  public BooleanValue()
  {
    setId((short)1040);
  }
  
  @Override
  public final int getDataSize()
  {
    return 1;
  }
  
  public final void setValue(boolean newValue)
  {
    value = newValue;
  }
  
  /**
   * Starts false, so an unset value is written as 0.
   */
  private boolean value;
  
  @Override
  protected final void writeBody(PixelStreamWrapper output)
  {
    output.writeByte((byte)(value ? 1 : 0));
  }
}

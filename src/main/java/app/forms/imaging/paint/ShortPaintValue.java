/*
 * A paint value with type code 1 that stores a single int; copy returns a new instance holding the
 * same value.
 */
package app.forms.imaging.paint;

public final class ShortPaintValue
  extends PaintValue
{
  private int value;
  
  public final void setValue(int value)
  {
    this.value = value;
  }
  
  @Override
  public final int getType()
  {
    return 1;
  }
  
  public final int getValue()
  {
    return this.value;
  }
  
  @Override
  public final Object copy()
  {
    ShortPaintValue result = new ShortPaintValue();
    result.value = this.value;
    return result;
  }
}

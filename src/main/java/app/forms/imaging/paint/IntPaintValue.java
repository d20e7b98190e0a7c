/*
 * A paint value with type code 2 that stores a single int; copy returns a new instance holding the
 * same value.
 */
package app.forms.imaging.paint;

public final class IntPaintValue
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
    return 2;
  }
  
  public final int getValue()
  {
    return this.value;
  }
  
  @Override
  public final Object copy()
  {
    IntPaintValue result = new IntPaintValue();
    result.value = this.value;
    return result;
  }
}

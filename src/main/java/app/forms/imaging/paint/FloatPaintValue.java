package app.forms.imaging.paint;

/**
 * Paint value tagged with type code 3, holding count, index, flags and scale.
 */
public final class FloatPaintValue
  extends PaintValue
{
  private int count;
  private int index;
  private int flags;
  private float scale;
  
  public final int getCount()
  {
    return this.count;
  }
  
  @Override
  public final int getType()
  {
    return 3;
  }
  
  public final int getFlags()
  {
    return this.flags;
  }
  
  public final float getScale()
  {
    return this.scale;
  }
  
  public final int getIndex()
  {
    return this.index;
  }
  
  public final void setFlags(int value)
  {
    this.flags = value;
  }
  
  public final void setCount(int value)
  {
    this.count = value;
  }
  
  @Override
  public final Object copy()
  {
    // Copies flags, count and index into a new instance.
    FloatPaintValue result = new FloatPaintValue();
    result.flags = this.flags;
    result.count = this.count;
    result.index = this.index;
    return result;
  }
  
  public final void setScale(float value)
  {
    this.scale = value;
  }
  
  public final void setIndex(int value)
  {
    this.index = value;
  }
}

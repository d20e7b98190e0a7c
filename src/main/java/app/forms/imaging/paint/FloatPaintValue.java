/*
 * A paint value with type code 3 that carries four numeric settings (flags, scale, count, index)
 * and a gradient description made of kind, start colour, end colour and angle. Each field is a
 * primitive with a plain getter and setter, and none of the setters checks its value. Because
 * every field is a primitive, copy produces an instance that is fully independent of the original.
 */
package app.forms.imaging.paint;

public final class FloatPaintValue
  extends PaintValue
{
  // Gradient kind, 0 to 5: axial, ellipsoid, linear, radial, rectangle, square.
  private int gradientType;
  // Start colour, ARGB.
  private int startColor;
  // End colour, ARGB.
  private int endColor;
  // Gradient angle in degrees.
  private float angle;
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
    // Copies flags, count, index, scale and the gradient fields into a new instance.
    FloatPaintValue result = new FloatPaintValue();
    result.flags = this.flags;
    result.scale = this.scale;
    result.count = this.count;
    result.index = this.index;
    result.gradientType = this.gradientType;
    result.startColor = this.startColor;
    result.endColor = this.endColor;
    result.angle = this.angle;
    // Changing the copy later has no effect on this instance, since no field refers to shared
    // data.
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

  public final int getGradientType() {
    return this.gradientType;
  }

  /**
   * Any int is accepted here, so a value outside 0 to 5, such as 7, is stored unchanged.
   */
  public final void setGradientType(int value) {
    this.gradientType = value;
  }

  public final int getStartColor() {
    return this.startColor;
  }

  public final void setStartColor(int value) {
    this.startColor = value;
  }

  public final int getEndColor() {
    return this.endColor;
  }

  public final void setEndColor(int value) {
    this.endColor = value;
  }

  public final float getAngle() {
    return this.angle;
  }

  public final void setAngle(float value) {
    this.angle = value;
  }
}

/*
 * Holds two float coordinates and an int count, each set on its own. Count is not derived from x
 * or y, and no setter checks its value.
 */
package app.forms.internal.psd.model;

public final class Vector extends PsdNode
{
  private float x;
  private float y;
  private int count;

  public final float getX()
  {
    return this.x;
  }

  public final int getCount() {
    return this.count;
  }

  public final float getY() {
    return this.y;
  }

  public final void setX(float value) {
    this.x = value;
  }

  public final void setY(float value) {
    this.y = value;
  }

  public final void setCount(int value) {
    this.count = value;
  }
}

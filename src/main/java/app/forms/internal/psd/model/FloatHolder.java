/*
 * Wraps a float array; getValues returns the very array that was set, not a copy.
 */
package app.forms.internal.psd.model;

public final class FloatHolder extends PsdNode
{
  private float[] values;

  public final float[] getValues()
  {
    return this.values;
  }

  public final void setValues(float[] value) {
    this.values = value;
  }
}

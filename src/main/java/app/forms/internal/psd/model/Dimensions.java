/*
 * Container2 with width and height, written by setters only; no getters are declared here.
 */
package app.forms.internal.psd.model;

public final class Dimensions extends Container2
{
  private int width;
  private int height;

  public final void setWidth(int value)
  {
    this.width = value;
  }

  public final void setHeight(int value) {
    this.height = value;
  }
}

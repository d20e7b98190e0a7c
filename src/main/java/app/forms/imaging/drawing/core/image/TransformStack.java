/*
 * Holds a primary and a secondary Color2; the getters return copy() results rather than the
 * fields, and the setters write into the held objects through copyTo.
 */
package app.forms.imaging.drawing.core.image;

import app.forms.core.internal.port.system.geometry.Color2;

public final class TransformStack
{
  private Color2 primary;
  private Color2 secondary;

  public TransformStack()
  {
    this.primary = new Color2();
    this.secondary = new Color2();
  }

  public final Color2 getSecondary()
  {
    return this.secondary.copy();
  }

  public final Color2 getPrimary()
  {
    return this.primary.copy();
  }

  public final void copyPrimaryInto(Color2 color)
  {
    color.copyTo(this.primary);
  }

  public final void copySecondaryInto(Color2 color)
  {
    color.copyTo(this.secondary);
  }
}

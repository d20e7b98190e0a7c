/*
 * Tests a wrapped pixel stream against a paint state and supplies a Resolver from getLoader.
 */
package app.forms.imaging.drawing;

import app.forms.imaging.core.PixelStreamWrapper;
public abstract interface FormatMatcher
  extends TimeSource
{
  public abstract boolean matches(PixelStreamWrapper paramStreamWrapper, PaintState paramPaintState);
  
  public abstract Resolver getLoader();
}

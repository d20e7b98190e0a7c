/*
 * Adds to PaintPart the drawing of a Rect2 region through a GlyphRenderer.
 */
package app.forms.imaging.drawing;

public abstract interface FrameSource
  extends PaintPart
{
  public abstract void drawRegion(Rect2 paramRect2, GlyphRenderer paramGlyphRenderer);
}

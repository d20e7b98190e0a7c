/*
 * A painting part that exposes its fill settings and a done flag, and renders into a rectangle
 * with settings and a pixel converter.
 */
package app.forms.imaging.drawing;

public abstract interface PaintPart
{
  public abstract RenderSettings getFill();
  
  public abstract boolean isDone();
  
  public abstract void render(Rect2 paramRect2, RenderSettings paramRenderSettings, PixelConverter paramPixelConverter);
}

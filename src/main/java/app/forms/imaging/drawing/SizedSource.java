/*
 * Reports a width and a height and creates a Rect2 canvas.
 */
package app.forms.imaging.drawing;

public abstract interface SizedSource
{
  public abstract int getHeight();
  
  public abstract int getWidth();
  
  public abstract Rect2 createCanvas();
}

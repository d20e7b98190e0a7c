/*
 * A mutable set of paint settings read through getters and changed through setters, with no checks
 * on the values set. A new instance starts with a transparent colour, anti-alias off, visible on
 * and stroke width 0. The shader is exposed through getList from ListSource.
 */
package app.forms.imaging.drawing;

import app.forms.imaging.engine.core.progress.ListSource;

public class PaintState
  implements ListSource
{
  private Object value;
  private int argb;
  private Brush shader;
  private Color2 color;
  private boolean antiAlias;
  private boolean visible;
  private int strokeWidth = 0;
  
  public PaintState()
  {
    // Starting from the transparent colour means getColor does not return null on a new instance.
    color = Color2.transparent();
    
    antiAlias = false;
    visible = true;
    strokeWidth = 0;
  }
  
  public void setAntiAlias(boolean AntiAlias)
  {
    this.antiAlias = AntiAlias;
  }
  
  public Object getValue()
  {
    return this.value;
  }
  
  public void setValue(Object TempValue)
  {
    this.value = TempValue;
  }
  
  public final int getStrokeWidth()
  {
    return this.strokeWidth;
  }
  
  /**
   * This reports the flag written by setAntiAlias, so that setter is what turns this result on or
   * off.
   */
  public boolean isStrokeEnabled()
  {
    return this.antiAlias;
  }
  
  public boolean isVisible()
  {
    return visible;
  }
  
  @Override
  public final Brush getList()
  {
    // This stays null until setShader is called.
    return this.shader;
  }
  
  public final void setStrokeWidth(int value)
  {
    this.strokeWidth = value;
  }
  
  public int getArgb()
  {
    return argb;
  }
  
  public Color2 getColor()
  {
    return color;
  }
  
  public final void setShader(Brush value)
  {
    this.shader = value;
  }
}

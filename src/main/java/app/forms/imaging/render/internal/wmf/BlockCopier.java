/*
 * Declares the drawing callbacks a concrete renderer must supply. These cover geometry such as
 * strokes, arcs, curves, polygons, rings and lines, as well as text, labels, bitmaps, images,
 * style, clipping, transform and bounds. They also mark where paths, frames and features end. The
 * group, layer, start and reset hooks have empty bodies, so a subclass overrides them only when it
 * needs those events.
 */
package app.forms.imaging.render.internal.wmf;

import app.forms.core.internal.port.system.geometry.FloatPoint;
import app.forms.core.internal.port.system.geometry.FloatRectangle;
import app.forms.core.internal.port.system.geometry.FloatSize;
import app.forms.lib.common.graphics.core.drawing.AffineMatrix;
import app.forms.lib.common.graphics.core.drawing.Brush;
import app.forms.lib.common.graphics.core.drawing.Color2;
import app.forms.lib.common.graphics.core.drawing.Pen;

abstract class BlockCopier {
  
  abstract void drawStroke(FloatRectangle bounds, FloatPoint start, FloatPoint end);
  
   void beginLayer()  {
  }

   void beginGroup(FloatRectangle bounds){
  }

   void endGroup(){
  }
  
  abstract void drawPolygons(FloatPoint[] points);
  
  abstract void applyStyle(PageIndex frame, Pen pen, Brush brush);
  
  abstract void endPaths();
  
  abstract void setBounds(FloatRectangle rect, FloatSize size);
  
  abstract void drawImage(FloatRectangle bounds, AffineMatrix graphics, byte[] bitmap);
  
  /**
   * The second argument is a colour, not a point, despite its name.
   */
  abstract void setLabel(FloatPoint start, Color2 end);
  
  abstract void endFeature(FloatRectangle bounds);
  
  abstract void flushFeatures();
  
   void onStart(){
  }

   /**
    * Unlike the argument-free beginLayer, this hook receives the layer bounds, and both do nothing
    * by default.
    */
   void onLayerStart(FloatRectangle bounds) {
  }
  
  abstract void drawMultiPolygons(FloatPoint[][] points);
  
  abstract void closeShape();
  
  abstract void drawLabel(FloatPoint start, String text);
  
   void reset() {
  }

  abstract void drawLines(FloatPoint[] points);
  
  abstract void drawMultiLines(FloatPoint[][] paths);
  
  abstract void drawPoint(FloatPoint start);
  
  abstract void beginPath(FloatRectangle bounds);
  
  abstract void finishPath();
  
  abstract void drawArc(FloatRectangle bounds, FloatPoint start, FloatPoint end);
  
  abstract void setText(FloatPoint start, String text);
  
  abstract void endFrame();
  
  abstract void drawRing(FloatPoint[] points);
  
  abstract void drawCurve(FloatRectangle bounds, FloatPoint start, FloatPoint end);
  
  abstract void drawBitmap(FloatRectangle bounds, byte[] bitmap);
  
  abstract void finish();
  
  /**
   * This is the only public member, since all others are package-private, so code outside the
   * package can reach only this setter.
   */
  public abstract void setClipped(boolean clipped);
  
  abstract void setTransform(FloatRectangle bounds);
  
  abstract void flush();
  
  abstract void setOrigin(FloatRectangle origin);
  
  abstract void begin();
  
  abstract void close();
}

/*
 * Turns a frame's metafile image data into a positioned shape. It decodes the data once into a
 * 21600-by-21600 space, caches the result by a hash of the data, and wraps it in a fresh parent
 * that carries the frame's transform, optional bounds path and style.
 */
package app.forms.imaging.render.internal.wmf;

import lib.runtime.core.internal.compat.system.collections.Hashtable2;
import app.forms.core.internal.port.system.geometry.FloatRectangle;
import app.forms.core.internal.port.system.geometry.FloatSize;
import app.forms.lib.common.graphics.core.drawing.AffineMatrix;
import app.forms.engine.drawing.model.shapes.FrameImage;
import app.forms.engine.drawing.model.shapes.GlyphGroup;
import app.forms.engine.drawing.model.shapes.ShapeElement;
import app.forms.engine.runtime.internal.common.imaging.DoubleRect;

public class TileProvider {
  // decoded shapes, keyed by their image data
  private final Hashtable2 cache = new Hashtable2();
  
  public ShapeElement getTile(FrameImage frame, MetaFileMarker decoder){
    int key = DoubleRect.hashCodeFor(frame.getImageData(), null);
    ShapeElement img = (ShapeElement)this.cache.get(key);

    if (img == null){
      img = MetafileDecoder.decode(frame.getImageData(), new FloatSize(21600.0F, 21600.0F), decoder);
      this.cache.put(key, img);
    }

    // A new wrapper on each call lets callers share the cached shape while each gets its own
    // transform and style.
    ShapeElement result = new ShapeElement();
    result.addChild(img);
    FloatRectangle bounds = new FloatRectangle(0.0F, 0.0F, 21600.0F, 21600.0F);
    // With no usable result rectangle, the bounds stay the full 21600 square; otherwise they are
    // mapped through it and also set as the source path.
    if (!DoubleRect.isNullOrZero(frame.getResult())){
      frame.getResult().mapFloatRect(bounds).copyTo(bounds);
      result.setSourceStream(GlyphGroup.ofPath(bounds));
    }

    result.setSink(new AffineMatrix());
    result.getImage().translate(frame.getPoint().getX(), frame.getPoint().getY(), 0);
    // Each scale factor is anchor size over bounds size; for example, an anchor width of 300 over
    // the default 21600 gives about 0.0139.
    result.getImage().scale(frame.getAnchor().getWidth() / bounds.getWidth(), frame.getAnchor().getHeight() / bounds.getHeight(), 0);
    result.getImage().translate(-bounds.getX(), -bounds.getY(), 0);
    result.setStyle(frame.getStyle());
    return result;
  }
}

/*
 * A single-use layer builder. The constructor attaches an Action backend made from a Rect2 and a
 * frame count, paired with a DefaultStateFactory, and sets level 1. buildLayer then optimizes the
 * backend's order, builds a SizedLayer and tags it with the user data. Because getSizedLayer calls
 * buildLayer, only the first call to either method succeeds, and every later call throws
 * InvalidStateException.
 */
package app.forms.imaging.paths;

import app.imaging.engine.image.internal.runtime.exceptions.InvalidStateException;
import app.graphics.drawing.metafile.common.internal.writer.Action;
import app.forms.core.engine.graphics.impl.canvas.DefaultStateFactory;
import app.engine.graphics.render.layers.LayerBase;
import lib.imaging.core.graphics.painters.SizedLayer;
import app.forms.imaging.emf.RasterLayerBase;
import app.forms.imaging.drawing.Rect2;

public final class PathBuilder
  extends LayerBase
{
  private boolean ended = false;
  
  public PathBuilder(Rect2 dispMap, int parentFrames)
  {
    attach(new Action(dispMap, parentFrames), new DefaultStateFactory());
    super.setLevel(1);
  }
  
  public final SizedLayer getSizedLayer()
  {
    return (SizedLayer)buildLayer();
  }
  
  @Override
  public final RasterLayerBase buildLayer()
  {
    if (this.ended) {
      throw new InvalidStateException("The current instance was ended.");
    }
    // This cast holds because the constructor attached an Action as the backend.
    Action builder = (Action)getBackend();
    builder.optimizeOrder();
    // The flag is set before the build, so the instance stays ended even if builder.buildLayer
    // throws.
    this.ended = true;
    SizedLayer baseLayer = builder.buildLayer();
    // The user data is copied onto the built layer as its tag.
    baseLayer.setTag(getUserData());
    return baseLayer;
  }
}

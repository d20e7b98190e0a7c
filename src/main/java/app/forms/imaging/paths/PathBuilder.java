package app.forms.imaging.paths;

import app.imaging.engine.image.internal.runtime.exceptions.InvalidStateException;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.lIiILlu4e281.TrackBuilder;
import app.forms.imaging.internal.common.tracks.DefaultTrackState;
import app.engine.graphics.render.layers.LayerBase;
import lib.imaging.core.graphics.painters.SizedLayer;
import app.forms.imaging.emf.RasterLayerBase;
import app.forms.imaging.drawing.Rect2;

/**
 * Single-use builder: a layer can be built from it only once.
 */
public final class PathBuilder
  extends LayerBase
{
  private boolean ended = false;
  
  public PathBuilder(Rect2 dispMap, int parentFrames)
  {
    // Attaches a track backend built from the rectangle and frame count before the level is set.
    attach(new TrackBuilder(dispMap, parentFrames), new DefaultTrackState());
    super.setLevel(1);
  }
  
  public final SizedLayer getSizedLayer()
  {
    return (SizedLayer)buildLayer();
  }
  
  @Override
  public final RasterLayerBase buildLayer()
  {
    // A second call throws instead of rebuilding.
    if (this.ended) {
      throw new InvalidStateException("The current instance was ended.");
    }
    TrackBuilder builder = (TrackBuilder)getBackend();
    builder.prepare();
    // The flag is set before build(), so a failing build still leaves this instance ended.
    this.ended = true;
    SizedLayer baseLayer = builder.build();
    // Carries the builder's user data onto the built layer as its tag.
    baseLayer.setTag(getUserData());
    return baseLayer;
  }
}

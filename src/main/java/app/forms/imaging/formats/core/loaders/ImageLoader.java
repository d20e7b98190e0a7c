/*
 * Parses a stream with one shared EpsParser and, when the paint state carries a value, copies that
 * value as a tag onto the parsed document, its owner and its embedded images before returning it.
 * A paint state that is also a DctTransform switches the document to mode 0.
 */
package app.forms.imaging.formats.core.loaders;

import app.forms.imaging.drawing.Image2;
import app.forms.imaging.drawing.PaintState;
import app.forms.imaging.drawing.Resolver;
import app.forms.imaging.core.PixelStreamWrapper;
import app.forms.library.imaging.internal.common.eps.EpsParser;
import app.forms.core.common.lang.base.types.Conversions;
import app.sdk.core.internal.eps.Action;
import app.sdk.core.internal.eps.DctTransform;
import app.forms.imaging.eps.Resource;
import app.forms.imaging.eps.ResourceArchive;

public class ImageLoader implements Resolver {
  /**
   * One parser shared by every ImageLoader instance and every call; resolve calls parse on it
   * without any locking.
   */
  public static final EpsParser CODEC = new EpsParser();
  
  @Override
  public Image2 resolve(PixelStreamWrapper paramStreamWrapper, PaintState paramPaintState) {
    Action epsDocument = CODEC.parse(paramStreamWrapper.getWrappedStream());
    // Tagging is skipped when no paint state is given or its value is null, and each nested object
    // is tagged only when it is present.
    if (paramPaintState != null && paramPaintState.getValue() != null) {
      epsDocument.setTag(paramPaintState.getValue());
      if (epsDocument.getOwner() != null)
        epsDocument.getOwner().setTag(paramPaintState.getValue()); 
      // Kind 0 holds two embedded resources, any other kind a single signed one.
      if (epsDocument.getDataType() == 0) {
        ResourceArchive resourceArchive = Conversions.castNullable(epsDocument, ResourceArchive.class);
        if (resourceArchive.getLayer() != null)
          resourceArchive.getLayer().setTag(paramPaintState.getValue()); 
        if (resourceArchive.getFrameImage() != null)
          resourceArchive.getFrameImage().setTag(paramPaintState.getValue()); 
      } else {
        Resource resource = Conversions.castNullable(epsDocument, Resource.class);
        if (resource.getRasterImage() != null)
          resource.getRasterImage().setTag(paramPaintState.getValue()); 
      } 
    } 
    if (Conversions.castNullable(paramPaintState, DctTransform.class) != null)
      epsDocument.setMode(0); 
    return epsDocument;
  }
}

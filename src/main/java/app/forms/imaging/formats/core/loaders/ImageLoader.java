package app.forms.imaging.formats.core.loaders;

import app.forms.imaging.drawing.Image2;
import app.forms.imaging.drawing.PaintState;
import app.forms.imaging.drawing.Resolver;
import app.forms.imaging.core.PixelStreamWrapper;
import app.forms.library.imaging.internal.common.eps.EpsParser;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.imaging.vector.EpsDocument;
import app.forms.imaging.vector.Marker;
import app.forms.imaging.eps.Resource;
import app.forms.imaging.eps.ResourceArchive;

public class ImageLoader implements Resolver {
  public static final EpsParser CODEC = new EpsParser();
  
  @Override
  public Image2 resolve(PixelStreamWrapper paramStreamWrapper, PaintState paramPaintState) {
    // The stream is parsed before any hints are applied, so a parse failure propagates before the
    // paint state is read.
    EpsDocument epsDocument = CODEC.parse(paramStreamWrapper.getWrappedStream());
    // Hints are copied only when a paint state carries a value; otherwise the document keeps the
    // parser's defaults.
    if (paramPaintState != null && paramPaintState.getValue() != null) {
      epsDocument.setHints(paramPaintState.getValue());
      if (epsDocument.getFallback() != null)
        epsDocument.getFallback().setHints(paramPaintState.getValue()); 
      // Kind 0 holds two embedded resources, any other kind a single signed one.
      if (epsDocument.getKind() == 0) {
        // The cast result is dereferenced without a null check, so kind 0 must always come with a
        // ResourceArchive.
        ResourceArchive resourceArchive = Conversions.castNullable(epsDocument, ResourceArchive.class);
        if (resourceArchive.getPrimary() != null)
          resourceArchive.getPrimary().setHints(paramPaintState.getValue()); 
        if (resourceArchive.getSecondary() != null)
          resourceArchive.getSecondary().setHints(paramPaintState.getValue()); 
      } else {
        // Likewise every non-zero kind must be a Resource, or the next line throws.
        Resource resource = Conversions.castNullable(epsDocument, Resource.class);
        if (resource.getSignature() != null)
          resource.getSignature().setHints(paramPaintState.getValue()); 
      } 
    } 
    // This runs after the hint block and regardless of it, so a Marker paint state forces kind 0
    // even when it has no value.
    if ((Marker)Conversions.castNullable(paramPaintState, Marker.class) != null)
      epsDocument.setKind(0); 
    return epsDocument;
  }
}

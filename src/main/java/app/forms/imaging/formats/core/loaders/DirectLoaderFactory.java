/*
 * Resolves a stream into an image by passing its wrapped underlying stream and the paint state to
 * a new DocumentImage; resolve is final, so subclasses cannot change this construction.
 */
package app.forms.imaging.formats.core.loaders;

import app.forms.imaging.drawing.Image2;
import app.forms.imaging.drawing.PaintState;
import app.forms.imaging.drawing.Resolver;
import app.forms.imaging.core.PixelStreamWrapper;
import imaging.internal.core.formats.document.DocumentImage;

public class DirectLoaderFactory implements Resolver {
  @Override
  public final Image2 resolve(PixelStreamWrapper paramStreamWrapper, PaintState paramPaintState) {
    return new DocumentImage(paramStreamWrapper.getWrappedStream(), paramPaintState);
  }
}

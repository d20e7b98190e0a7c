/*
 * Resolves a stream into an image by handing its wrapped underlying stream and the paint state
 * straight to a new DjvuDocument, building a fresh document on each call.
 */
package app.forms.imaging.formats.core.loaders;

import app.forms.imaging.drawing.Image2;
import app.forms.imaging.drawing.PaintState;
import app.forms.imaging.drawing.Resolver;
import app.forms.imaging.core.PixelStreamWrapper;
import app.forms.imaging.djvu.DjvuDocument;

public class BitmapLoaderFactory implements Resolver {
  @Override
  public Image2 resolve(PixelStreamWrapper paramStreamWrapper, PaintState paramPaintState) {
    return new DjvuDocument(paramStreamWrapper.getWrappedStream(), paramPaintState);
  }
}

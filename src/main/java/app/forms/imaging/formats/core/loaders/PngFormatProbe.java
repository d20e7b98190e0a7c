/*
 * Matches a stream whose header DjvuDocument.checkHeader accepts with false as its flag, supplies
 * a BitmapLoaderFactory, which builds a DjvuDocument, as the loader, and always reports 1024 from
 * currentTime.
 */
package app.forms.imaging.formats.core.loaders;

import app.forms.imaging.drawing.FormatMatcher;
import app.forms.imaging.drawing.PaintState;
import app.forms.imaging.drawing.Resolver;
import app.forms.imaging.core.PixelStreamWrapper;
import app.forms.imaging.djvu.DjvuDocument;

public class PngFormatProbe implements FormatMatcher {
  @Override
  public boolean matches(PixelStreamWrapper paramStreamWrapper, PaintState paramPaintState) {
    return DjvuDocument.checkHeader(paramStreamWrapper, false);
  }
  
  @Override
  public Resolver getLoader() {
    return new BitmapLoaderFactory();
  }
  
  @Override
  public long currentTime() {
    return 1024L;
  }
}

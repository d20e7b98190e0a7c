/*
 * Matches a stream when a LosslessDecoder built over its wrapped stream reports that it can decode
 * it, then supplies a new DelegatingDecoderFactory as the loader; currentTime always returns the
 * fixed value 2048.
 */
package app.forms.imaging.formats.core.loaders;

import app.forms.imaging.drawing.FormatMatcher;
import app.forms.imaging.drawing.PaintState;
import app.forms.imaging.drawing.Resolver;
import app.forms.imaging.core.PixelStreamWrapper;
import app.forms.imaging.formats.webp.codec.LosslessDecoder;

public class GifFormatProbe implements FormatMatcher {
  @Override
  public boolean matches(PixelStreamWrapper paramStreamWrapper, PaintState paramPaintState) {
    return (new LosslessDecoder(paramStreamWrapper.getWrappedStream())).canDecode();
  }
  
  @Override
  public Resolver getLoader() {
    return new DelegatingDecoderFactory();
  }
  
  @Override
  public long currentTime() {
    return 2048L;
  }
}

/*
 * Wraps a GlyphRenderer and, after the wrapped renderer fills the pixel array, scales the colour
 * channels of each pixel that is not fully opaque by that pixel's alpha.
 */
package imaging.sdk.core.framework.internal.shared.processing;

import app.forms.imaging.drawing.GlyphRenderer;
import app.forms.imaging.drawing.Point2;
import app.forms.imaging.drawing.Rect2;

public class PremultiplyFilter implements GlyphRenderer {
  private final GlyphRenderer delegate;

  public PremultiplyFilter(GlyphRenderer delegate) {
    this.delegate = delegate;
  }

  public static int scaleByAlpha(int pixel) {
    // Masking through a long keeps the value unsigned, so shifting right by 24 gives an alpha in
    // 0..255.
    long longPixel = (long)pixel & 4294967295L;
    int alpha = (int)(longPixel >> 24);
    int red = (int)(longPixel >> 16 & 4294967295L) & 255;
    int green = (int)(longPixel >> 8 & 4294967295L) & 255;
    int blue = pixel & 255;
    if (alpha != 255) {
      red = scaleChannel(red, alpha);
      green = scaleChannel(green, alpha);
      blue = scaleChannel(blue, alpha);
    }

    return alpha << 24 | red << 16 | green << 8 | blue;
  }

  public static int scaleChannel(int value, int alpha) {
    // Rounded value*alpha/255 without a division: value 200 and alpha 100 give t 20128, then
    // (20128 + 78) >> 8 = 78.
    int t = value * alpha + 128;
    return t + (t >> 8) >> 8;
  }

  @Override
  public void renderGlyphs(Rect2 area, int[] pixels, Point2 offset, Point2 clipOffset) {
    this.delegate.renderGlyphs(area, pixels, offset, clipOffset);

    for (int i = 0; i < pixels.length; ++i) {
      if ((pixels[i] & -16777216) != -16777216) {
        pixels[i] = scaleByAlpha(pixels[i]);
      }
    }

  }
}

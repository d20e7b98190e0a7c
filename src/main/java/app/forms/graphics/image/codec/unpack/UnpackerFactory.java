/*
 * Picks the converter that matches a sample bit depth and chains it to nextConverter, passing
 * rawOutput through.
 */
package app.forms.graphics.image.codec.unpack;

import app.forms.imaging.drawing.PixelConverter;

public final class UnpackerFactory {

  public static PixelConverter createUnpacker(int bitDepth, boolean rawOutput, PixelConverter nextConverter) {
    switch (bitDepth) {
      case 1:
        return new BitUnpacker(rawOutput, nextConverter);
      case 2:
        return new DibitUnpacker(rawOutput, nextConverter);
      case 4:
        return new NibbleUnpacker(rawOutput, nextConverter);
      case 16:
        return new Depth16Downsampler(rawOutput, nextConverter);
      // Any other depth, including 8, returns null, so callers must check for null before using
      // the result.
      default:
        return null;
    }
  }
}

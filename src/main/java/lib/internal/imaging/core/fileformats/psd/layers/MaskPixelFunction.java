/*
 * Applies a mask byte to a pixel's alpha by passing both to MaskedRenderer.multiplyAlpha, and
 * reports a fixed name string.
 */
package lib.internal.imaging.core.fileformats.psd.layers;

final class MaskPixelFunction extends MaskedRenderer.AlphaPixelOp {
   @Override
   public final String getName() {
      return "com.aspose.pdf.internal.imaging.FileFormats.Psd.Layers.LayerMaskPartialProcessor.ApplyMaskToPixel(int,byte)";
   }

   @Override
   public final int blendAlpha(int pixel, byte mask) {
      return MaskedRenderer.multiplyAlpha(pixel, mask);
   }
}

/*
 * Resizes a one-byte-per-pixel plane to the size given at construction using bilinear
 * interpolation. resample reads the source bytes laid out by the source bounds and builds a fresh
 * buffer, which then replaces the held pixels. getBounds hands out copies, so callers cannot
 * change the target size.
 */
package lib.internal.imaging.core.fileformats.psd.layers;

import app.forms.core.common.lang.base.types.Conversions;
import app.forms.common.runtime.interop.system.core.MathUtils;
import app.forms.imaging.drawing.Rect2;

public final class ByteImageResampler {
   private Rect2 bounds = new Rect2();

   public final byte[] getPixels() {
      return this.pixels;
   }

   private byte[] pixels;

   public final void resample(Rect2 sourceBounds, byte[] source) {
      int srcWidth = sourceBounds.getWidth();
      int srcHeight = sourceBounds.getHeight();
      int dstWidth = this.getBounds().getWidth();
      int dstHeight = this.getBounds().getHeight();
      byte[] result = new byte[dstWidth * dstHeight];
      // Dividing by the target size rather than size minus one keeps every sampled position below
      // the last source column and row. That keeps base+1 and base+srcWidth inside the array. For
      // example, with 11 source columns and 5 target columns the step is 2, so columns 0 to 4
      // sample 0, 2, 4, 6 and 8.
      float stepX = (float)(srcWidth - 1) / dstWidth;
      float stepY = (float)(srcHeight - 1) / dstHeight;
      int index = 0;

      for (int row = 0; row < dstHeight; row++) {
         for (int col = 0; col < dstWidth; col++) {
            float srcX = (float)col * stepX;
            float srcY = (float)row * stepY;
            float fracX = srcX - (float)Conversions.floatToInt(srcX);
            float fracY = srcY - (float)Conversions.floatToInt(srcY);
            int base = Conversions.floatToInt(srcY) * srcWidth + Conversions.floatToInt(srcX);
            int topLeft = source[base] & 255;
            int topRight = source[base + 1] & 255;
            int bottomLeft = source[base + srcWidth] & 255;
            int bottomRight = source[base + srcWidth + 1] & 255;
            // Each sample is shifted by -0.5, and the blend adds 0.5 back; the weights sum to 1,
            // so the result equals the plain blend of the 0..1 values.
            double topLeftValue = (double)topLeft / 255.0 - 0.5;
            double topRightValue = (double)topRight / 255.0 - 0.5;
            double bottomLeftValue = (double)bottomLeft / 255.0 - 0.5;
            double bottomRightValue = (double)bottomRight / 255.0 - 0.5;
            // Bilinear blend of the four neighbouring samples.
            double value = topLeftValue * (1.0F - fracX) * (1.0F - fracY)
               + topRightValue * fracX * (1.0F - fracY)
               + bottomLeftValue * fracY * (1.0F - fracX)
               + bottomRightValue * (fracX * fracY)
               + 0.5;
            index++;
            // The value is scaled back to 0..255 and clamped before conversion, so rounding drift
            // cannot wrap the byte.
            result[index - 1] = Conversions.doubleToByteSafe(MathUtils.maxDouble(0.0, MathUtils.minDouble(255.0, value * 255.0)));
         }
      }

      this.setPixels(result);
   }

   public final Rect2 getBounds() {
      return this.bounds.copy();
   }

   public final void setPixels(byte[] pixels) {
      this.pixels = pixels;
   }

   public ByteImageResampler(int x, int y, int width, int height) {
      // Only width and height shape the plane, whose origin is fixed at (0,0). The initial pixel
      // buffer is zero-filled at that size.
      this.bounds = new Rect2(0, 0, width, height).copy();
      this.setPixels(new byte[this.getBounds().getWidth() * this.getBounds().getHeight()]);
   }
}

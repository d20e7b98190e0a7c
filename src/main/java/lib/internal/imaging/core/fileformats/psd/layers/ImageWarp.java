/*
 * Resamples a packed 32-bit source image about its centre using the inverse of a TransformMatrix.
 * The constructor stores the source size, derives the output size from the matrix and allocates
 * the output buffer. renderGlyphs then maps each output pixel back into the source. Interior
 * positions blend two horizontal neighbours, positions on the last column or row copy one pixel,
 * and anything outside the source is written as zero.
 */
package lib.internal.imaging.core.fileformats.psd.layers;

import app.forms.core.common.lang.base.types.Conversions;
import app.forms.common.runtime.interop.system.core.MathUtils;
import app.forms.imaging.drawing.FloatPoint;
import app.forms.imaging.drawing.GlyphRenderer;
import app.forms.imaging.drawing.Point2;
import app.forms.imaging.drawing.Rect2;
import app.forms.imaging.drawing.SizeF;

/**
 * Warps a source image of width by height pixels through the transform held in a TransformMatrix,
 * writing packed 32-bit pixels into a buffer sized to the transformed bounds.
 */
public final class ImageWarp implements GlyphRenderer {
   private TransformMatrix transform = new TransformMatrix();
   private int width;
   private int height;

   /**
    * The output size sums the absolute matrix terms times the source size, divided by the scale
    * factor and rounded half-even. For example, a 100 by 50 source with matrix {0,1,-1,0} and
    * scale 1 gives 50 by 100.
    */
   public ImageWarp(double[] coefficients, int sourceWidth, int sourceHeight) {
      this.transform.setMatrix(coefficients);
      this.width = sourceWidth;
      this.height = sourceHeight;
      Point2 origin = new Point2();
      double[] matrix = this.transform.getMatrix();
      double scale = this.transform.getScaleFactor();
      int targetWidth = Conversions.doubleToInt(MathUtils.roundHalfEven(
         MathUtils.absDouble((double)this.width * matrix[0] / scale) + MathUtils.absDouble((double)this.height * matrix[2] / scale)
      ));
      int targetHeight = Conversions.doubleToInt(
         MathUtils.roundHalfEven(MathUtils.absDouble((double)this.width * matrix[1] / scale) + MathUtils.absDouble((double)this.height * matrix[3] / scale))
      );
      SizeF size = new SizeF(targetWidth, targetHeight);
      this.layout = new Rect2(origin, size);
      this.pixels = new int[this.getLayout().getWidth() * this.getLayout().getHeight()];
   }

   /**
    * Allocated once in the constructor; each renderGlyphs call overwrites every entry.
    */
   private int[] pixels;
   private Rect2 layout;

   public final int[] getPixels() {
      return this.pixels;
   }

   @Override
   public final void renderGlyphs(Rect2 region, int[] source, Point2 sourceOrigin, Point2 targetOrigin) {
      int srcX = 0;
      int srcY = 0;
      int[] target = this.getPixels();
      int targetHeight = this.getLayout().getHeight();
      int targetWidth = this.getLayout().getWidth();
      int srcWidth = this.width;
      int srcHeight = this.height;
      // Offsets are measured from these half sizes, so the output centre maps onto the source
      // centre.
      double halfTargetWidth = (double)targetWidth / 2.0;
      double halfTargetHeight = (double)targetHeight / 2.0;
      double halfSrcWidth = (double)srcWidth / 2.0;
      double halfSrcHeight = (double)srcHeight / 2.0;
      if (target != null) {
         double[] inverse = this.transform.getInverse();
         FloatPoint translation = this.transform.getBasisX();
         // The basis vector holds the X scale and the signed Y scale; the ratio X component is the
         // first over the second. Its square then divides the horizontal offset, so a zero Y scale
         // gives infinite or NaN coordinates.
         FloatPoint ratio = new FloatPoint(translation.getX() / translation.getY(), translation.getY() / translation.getY());

         for (int row = 0; row < targetHeight; row++) {
            // The sign of the Y scale flips the vertical offset for mirrored transforms.
            double dy = ((double)row - halfTargetHeight) * (double)MathUtils.signFloat(translation.getY());

            for (int col = 0; col < targetWidth; col++) {
               // For example, a basis of (2,1) gives a ratio of 2, so column 10 in a target 10
               // wide is offset by (10-5)/4 = 1.25 before the sign is applied.
               double dx = ((double)col - halfTargetWidth) / (ratio.getX() * ratio.getX())
                  * (double)MathUtils.signFloat(translation.getX());
               double sourceX = halfSrcWidth + (inverse[0] * dx - inverse[2] * dy) * (double)MathUtils.signFloat(translation.getX());
               double sourceY = halfSrcHeight + (-inverse[1] * dx + inverse[3] * dy) * (double)MathUtils.signFloat(translation.getY());
               // Only the horizontal fraction is kept; the row comes from sourceY without vertical
               // blending.
               double fraction = sourceX - (double)Conversions.doubleToInt(sourceX);
               srcX = Conversions.doubleToInt(sourceX);
               srcY = Conversions.doubleToInt(sourceY);
               // The strict bound of size minus one guarantees that srcX+1 is still in the same
               // source row.
               if (sourceX >= 0.0 && sourceX < (double)(srcWidth - 1) && sourceY >= 0.0 && sourceY < (double)(srcHeight - 1)) {
                  // Interpolate between the two horizontally adjacent source pixels.
                  int left = source[srcY * this.width + srcX];
                  int right = source[srcY * this.width + srcX + 1];
                  // Each channel is mixed by the fraction, so a red of 100 on the left and 200 on
                  // the right with fraction 0.25 gives 125.
                  byte red = Conversions.doubleToByteSafe(
                     MathUtils.roundHalfEven((double)(left >> 16 & 255) * (1.0 - fraction) + (double)(right >> 16 & 255) * fraction)
                  );
                  byte green = Conversions.doubleToByteSafe(
                     MathUtils.roundHalfEven((double)(left >> 8 & 255) * (1.0 - fraction) + (double)(right >> 8 & 255) * fraction)
                  );
                  byte blue = Conversions.doubleToByteSafe(
                     MathUtils.roundHalfEven((double)(left & 255) * (1.0 - fraction) + (double)(right & 255) * fraction)
                  );
                  byte alpha = Conversions.doubleToByteSafe(
                     MathUtils.roundHalfEven((double)(left >>> 24) * (1.0 - fraction) + (double)(right >>> 24) * fraction)
                  );
                  target[row * targetWidth + col] = (alpha & 255) << 24 | (red & 255) << 16 | (green & 255) << 8 | blue & 255;
               } else if (sourceX >= 0.0 && sourceX < (double)srcWidth && sourceY >= 0.0 && sourceY < (double)srcHeight) {
                  // The last source column or row has no right neighbour, so a single pixel is
                  // copied unblended.
                  target[row * targetWidth + col] = source[Conversions.doubleToInt(sourceY) * this.width + Conversions.doubleToInt(sourceX)];
               } else {
                  // Points that fall outside the source become fully transparent black.
                  target[row * targetWidth + col] = 0;
               }
            }
         }
      }
   }

   public final Rect2 getLayout() {
      return this.layout.copy();
   }
}

/*
 * Resizes a packed 32-bit ARGB pixel array with a separable filter whose kernel is supplied by the
 * caller. transform splits the pixels into four byte planes and pads each plane with five mirrored
 * rows above and below. It then runs applyPass twice: first along rows using column weights from
 * computeWeights, then along columns using row weights. The vertical pass also scales the padding,
 * so centerCrop trims each plane back to the requested height before the planes are repacked. The
 * three plane arrays are instance fields, and each transform call overwrites them.
 */
package imaging.sdk.core.framework.internal.shared.processing;

import app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException;
import app.core.lib.engine.exceptions.PdfException;
import app.forms.core.psd.text.engine.buffers.ByteGrid;
import app.forms.core.common.lang.base.types.BaseValueSupplier;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.media.image.codec.bytes.ByteConverters;
import app.forms.common.runtime.interop.system.core.ArrayBase;
import app.forms.common.runtime.interop.system.core.MathUtils;
import app.forms.common.runtime.interop.system.core.ReferenceUtil;
import app.forms.common.runtime.interop.system.core.StringUtils2;

final class LanczosResampler implements ImageTransform {
   /**
    * Padded source planes in alpha, red, green, blue order, read by the horizontal pass.
    */
   private ByteGrid[] xWeights;
   /**
    * Planes after the horizontal pass, each scaledWidth wide and padHeight tall; the vertical pass
    * reads them.
    */
   private ByteGrid[] yWeights;
   private Lanczos3Kernel kernel;
   /**
    * Planes after both passes, still carrying the scaled padding; transform replaces the four-slot
    * array that the constructor creates.
    */
   private ByteGrid[] tempRows;

   public LanczosResampler(Lanczos3Kernel kernelStrategy) {
      // The kernel is stored before the null check, but a null argument still makes construction
      // fail.
      this.kernel = kernelStrategy;
      if (kernelStrategy == null) {
         throw new ArgumentNullException("kernelStrategy");
      } else {
         this.tempRows = new ByteGrid[4];
      }
   }

   /**
    * When iv is true this filters along x from xWeights into yWeights and divides by weightSum;
    * when false it filters along y from yWeights into tempRows and also divides by weightSum.
    */
   private void applyPass(int szWidth, int szHeight, int channelCount, WeightRow[] renderer2, boolean iv) {
      // c counts output positions along the filtered axis and d counts the lines processed across
      // it; the horizontal pass has scaledWidth outputs on each of padHeight rows.
      int c = iv ? szWidth : szHeight;
      int d = iv ? szHeight : szWidth;

      for(int m = 0; m < channelCount; ++m) {
         ByteGrid source = this.xWeights[m];
         ByteGrid iterator = this.yWeights[m];
         ByteGrid tmp = this.tempRows[m];

         for(int x = 0; x < d; ++x) {
            for(int y = 0; y < c; ++y) {
               WeightRow weightRow1 = renderer2[y];
               double output1 = (double)0.0F;

               for(int i = 0; i < weightRow1.contributions.length; ++i) {
                  Contribution contribution = weightRow1.contributions[i];
                  double weight = contribution.weight;
                  if (weight != (double)0.0F) {
                     int pixel;
                     if (iv) {
                        // Masking with 255 reads the signed byte as a value from 0 to 255.
                        pixel = source.getValue(contribution.index, x) & 255;
                     } else {
                        pixel = iterator.getValue(x, contribution.index) & 255;
                     }

                     output1 += (double)pixel * weight;
                  }
               }

               // Dividing by weightSum renormalizes rows whose out-of-range taps were dropped. The
               // clamp catches overshoot from any negative weights before the value is narrowed to
               // a byte.
               byte value = (byte)((int)MathUtils.minDouble(MathUtils.maxDouble(output1 / weightRow1.weightSum, (double)0.0F), (double)255.0F));
               if (iv) {
                  iterator.setValue(y, x, value);
               } else {
                  tmp.setValue(x, y, value);
               }
            }
         }
      }

   }

   private static ByteGrid addBorder(ByteGrid grayImage, int borderSize) {
      int width = grayImage.getWidth();
      int height = grayImage.getHeight();
      // Always pads 5 rows above and below, whatever borderSize says.
      ByteGrid newImage = new ByteGrid(width, height + 10);

      for(int y = 0; y < height; ++y) {
         for(int x = 0; x < width; ++x) {
            newImage.setValue(x, y + 5, grayImage.getValue(x, y));
         }
      }

      // Mirror the rows next to each edge into the padding.
      int step = 1;
      for(int i = 0; i < 5; ++i) {
         for(int x = 0; x < width; ++x) {
            int top = i + 5;
            newImage.setValue(x, top - step, newImage.getValue(x, top));
            int bottom = i + height + 5;
            newImage.setValue(x, bottom, newImage.getValue(x, bottom - step));
         }
         step += 2;
      }

      return newImage;
   }

   private WeightRow[] computeWeights(int srcSize, int dstSize, double ratio) {
      WeightRow[] rows = (WeightRow[])ArrayBase.getInnerArray(ArrayBase.newArray(Conversions.getTypeInfo(WeightRow.class), dstSize));
      // This is the half-width in source samples. When downscaling it is widened by 1/ratio, so
      // ratio 0.5 gives 6. The kernel argument below is multiplied by the same ratio, which keeps
      // the edge taps at ±3.
      double halfWidth = 3.0F;
      if (ratio < (double)1.0F) {
         halfWidth /= ratio;
      }

      for(int i = 0; i < dstSize; ++i) {
         WeightRow row = rows[i];
         // Each row gets floor(2*halfWidth+1) slots. Only in-range taps with nonzero weight are
         // stored, and the array is then resized to the count used. rows[i] and the slots are used
         // as existing objects, so the array factory must populate them.
         row.contributions = (Contribution[])ArrayBase.getInnerArray(ArrayBase.newArray(Conversions.getTypeInfo(Contribution.class), (int)MathUtils.floor(2.0F * halfWidth + (double)1.0F)));
         row.weightSum = (double)0.0F;
         // This maps the destination pixel centre into source coordinates, and the kernel sees its
         // distance from source centre j+0.5. Example: with ratio 2 and i=0, the centre is 0.25
         // and j runs from -3 to 4. Taps with j<0 are dropped, so weightSum falls below the full
         // kernel sum, and applyPass divides by it.
         double center = ((double)i + (double)0.5F) / ratio;
         int left = (int)MathUtils.floor(center - halfWidth);
         int right = (int)MathUtils.ceil(center + halfWidth);
         int idx = 0;

         for(int j = left; j <= right; ++j) {
            double weight = this.kernel.weight((center - (double)j - (double)0.5F) * MathUtils.minDouble(ratio, (double)1.0F));
            if (weight != (double)0.0F && j >= 0 && j < srcSize) {
               row.contributions[idx].index = j;
               row.contributions[idx].weight = weight;
               row.weightSum += weight;
               ++idx;
            }
         }

         Contribution[][] __array = new Contribution[][]{row.contributions};
         ArrayBase.resize(__array, idx);
         row.contributions = __array[0];
      }

      return rows;
   }

   private static ByteGrid centerCrop(ByteGrid src, int croppedHeight) {
      int width = src.getWidth();
      int origHeight = src.getHeight();
      // The source must be at least as tall as the crop, or a PdfException is thrown.
      if (origHeight < croppedHeight) {
         throw new PdfException(StringUtils2.format("Invalid image height"));
      } else {
         // An odd surplus takes the extra row from the top: cropping 55 rows to 50 gives total 5
         // and top 3, which drops rows 0–2 and 53–54.
         int total = origHeight - croppedHeight;
         int offset = total % 2;
         int top = total / 2;
         if (offset != 0) {
            ++top;
         }

         ByteGrid cropped = new ByteGrid(width, croppedHeight);

         for(int y = 0; y < croppedHeight; ++y) {
            for(int x = 0; x < width; ++x) {
               cropped.setValue(x, y, src.getValue(x, y + top));
            }
         }

         return cropped;
      }
   }

   @Override
   public final int[] transform(int[] pixels, int width, int scaledWidth, int scaledHeight) {
      ChannelSplitter image = new ChannelSplitter(pixels, width);
      int channels = image.getChannelCount();
      this.yWeights = new ByteGrid[channels];
      this.tempRows = new ByteGrid[channels];
      // The ten extra rows match the padding added by addBorder.
      int padHeight = image.getHeight() + 10;
      double horizontalScale = (double)scaledWidth / (double)image.getWidth();
      // The scale uses the unpadded height, so the padding is scaled by the same factor as the
      // image. Example: height 100 scaled to 50 gives padHeight 110, scale 0.5 and tempRowHeight
      // ceil(55)=55, and centerCrop later removes the 5 surplus rows.
      double verticalScale = (double)scaledHeight / (double)image.getHeight();
      int tempRowHeight = (int)MathUtils.ceil((double)padHeight * verticalScale);
      // The plane order alpha, red, green, blue fixes the indices 0–3 used when repacking below.
      this.xWeights = new ByteGrid[]{addBorder(image.getAlpha(), 5), addBorder(image.getRed(), 5), addBorder(image.getGreen(), 5), addBorder(image.getBlue(), 5)};

      for(int i = 0; i < channels; ++i) {
         this.yWeights[i] = new ByteGrid(scaledWidth, padHeight);
         this.tempRows[i] = new ByteGrid(scaledWidth, tempRowHeight);
      }

      // The horizontal pass runs first over every padded row, so the vertical pass reads columns
      // that are already scaled.
      this.applyPass(scaledWidth, padHeight, channels, this.computeWeights(image.getWidth(), scaledWidth, horizontalScale), true);
      this.applyPass(scaledWidth, tempRowHeight, channels, this.computeWeights(padHeight, tempRowHeight, verticalScale), false);
      int[] output = new int[scaledWidth * scaledHeight];
      ByteGrid[] channels1 = new ByteGrid[]{centerCrop(this.tempRows[0], scaledHeight), centerCrop(this.tempRows[1], scaledHeight), centerCrop(this.tempRows[2], scaledHeight), centerCrop(this.tempRows[3], scaledHeight)};
      int idx = 0;

      for(int j = 0; j < scaledHeight; ++j) {
         for(int k = 0; k < scaledWidth; ++k) {
            int r = channels1[1].getValue(k, j) & 255;
            int g = channels1[2].getValue(k, j) & 255;
            int b = channels1[3].getValue(k, j) & 255;
            int a = channels1[0].getValue(k, j) & 255;
            // Repacks each pixel as ARGB with alpha in the top byte.
            output[idx] = a << 24 | r << 16 | g << 8 | b;
            ++idx;
         }
      }

      return output;
   }

   /**
    * One source tap: the source index and its kernel weight.
    */
   public static class Contribution extends BaseValueSupplier<Contribution> {
      public int index;
      public double weight;
      /**
       * Scratch space that hashCode fills with the weight's little-endian bytes; the same buffer
       * is reused on every call.
       */
      private byte[] buffer = new byte[8];

      @Override
      public void setValue2(Object value) {
         this.copyInto((Contribution)value);
      }

      @Override
      public Object getValueCopy() {
         return this.copy();
      }

      @Override
      public boolean equals(Object value) {
         if (ReferenceUtil.refEquals((Object)null, value)) {
            return false;
         } else if (ReferenceUtil.refEquals(this, value)) {
            return true;
         } else if (!(value instanceof Contribution)) {
            return false;
         } else {
            Contribution iv = (Contribution)value;
            // Weights are compared with exact double equality.
            return iv.index == this.index && iv.weight == this.weight;
         }
      }

      @Override
      public int hashCode() {
         int hashCode = this.index;
         ByteConverters.littleEndian.putDouble(this.weight, this.buffer, 0);

         for(int i = 0; i < this.buffer.length; ++i) {
            // Each byte is sign-extended and shifted by 0, 8, 16 or 24 bits in turn, so bytes 4–7
            // land on the same bit ranges as bytes 0–3.
            hashCode ^= this.buffer[i] << ((i & 3) << 3);
         }

         return hashCode;
      }

      public Contribution copy() {
         Contribution copy = new Contribution();
         this.copyInto(copy);
         return copy;
      }

      public void copyInto(Contribution target) {
         target.index = this.index;
         target.weight = this.weight;
      }
   }

   /**
    * Taps for one destination position, plus the sum of their weights that applyPass divides by.
    */
   public static class WeightRow extends BaseValueSupplier<WeightRow> {
      public Contribution[] contributions;
      public double weightSum;
      private byte[] buffer = new byte[8];

      @Override
      public void setValue2(Object value) {
         this.copyInto((WeightRow)value);
      }

      @Override
      public Object getValueCopy() {
         return this.copy();
      }

      @Override
      public boolean equals(Object value) {
         if (ReferenceUtil.refEquals((Object)null, value)) {
            return false;
         } else if (ReferenceUtil.refEquals(this, value)) {
            return true;
         } else if (!(value instanceof WeightRow)) {
            return false;
         } else {
            WeightRow iv = (WeightRow)value;
            return ReferenceUtil.valuesEqual(iv.contributions, this.contributions) && iv.weightSum == this.weightSum;
         }
      }

      @Override
      public int hashCode() {
         int hashCode = 0;
         if (this.contributions != null) {
            for(int i = 0; i < this.contributions.length; ++i) {
               // XOR makes this part of the hash independent of tap order; a null array adds
               // nothing.
               hashCode ^= this.contributions[i].hashCode();
            }
         }

         ByteConverters.littleEndian.putDouble(this.weightSum, this.buffer, 0);

         for(int i = 0; i < this.buffer.length; ++i) {
            hashCode ^= this.buffer[i] << ((i & 3) << 3);
         }

         return hashCode;
      }

      public WeightRow copy() {
         WeightRow copy = new WeightRow();
         this.copyInto(copy);
         return copy;
      }

      public void copyInto(WeightRow target) {
         // The contributions array is shared, not copied, so changes to its elements are visible
         // through both rows.
         target.contributions = this.contributions;
         target.weightSum = this.weightSum;
      }
   }
}

package app.imaging.sdk.internal.core.shared.images;

import java.awt.color.ColorSpace;
import java.awt.image.ColorModel;

/**
 * Color model with four 16-bit components in a 64-bit pixel, with alpha, in the color space given
 * by ColorSpace.getInstance(1000).
 */
public class Argb16ColorModel extends ColorModel {
   public static final int[] bandOrder = new int[]{0, 1, 2, 3};

   public Argb16ColorModel() {
      this(false);
   }

   protected Argb16ColorModel(boolean isPremultiplied) {
      // The final 1, 1 are the transparency mode and transfer type passed to ColorModel.
      super(64, new int[]{16, 16, 16, 16}, ColorSpace.getInstance(1000), true, isPremultiplied, 1, 1);
   }

   // A pixel of this model is wider than an int, so it has no int form (as in the JDK's
   // ComponentColorModel for such pixels); its components are read from the sample arrays.
   @Override
   public int getRed(int pixel) {
      throw new IllegalArgumentException("A pixel of this color model does not fit in an int");
   }

   @Override
   public int getGreen(int pixel) {
      return getRed(pixel);
   }

   @Override
   public int getBlue(int pixel) {
      return getRed(pixel);
   }

   @Override
   public int getAlpha(int pixel) {
      return getRed(pixel);
   }
}

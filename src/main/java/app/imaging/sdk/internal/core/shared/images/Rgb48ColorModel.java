package app.imaging.sdk.internal.core.shared.images;

import java.awt.color.ColorSpace;
import java.awt.image.ColorModel;

/**
 * Three 16-bit color components in a 48-bit pixel, with no alpha.
 */
public class Rgb48ColorModel extends ColorModel {
   public static final int[] bandOrder = new int[]{0, 1, 2};

   public Rgb48ColorModel() {
      // The trailing 0 in the size array is ignored because this model has no alpha.
      super(48, new int[]{16, 16, 16, 0}, ColorSpace.getInstance(1000), false, false, 1, 1);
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

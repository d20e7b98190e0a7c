/*
 * Accumulates channel sums and a count for the colors that fall in one histogram cell, and turns
 * them into their average as an opaque color. Ordering and equality both go through hashCode,
 * which is the negated count. As a result, two buckets with the same count compare equal whatever
 * their sums.
 */
package app.forms.imaging.internal.common.quantization;

import app.forms.imaging.drawing.Color2;

public class ColorBucket implements Comparable {
   private int sumAlpha;
   private int sumRed;
   private int sumGreen;
   private int sumBlue;
   private int count;

   public ColorBucket(int alpha, int red, int green, int blue) {
      this.add(alpha, red, green, blue);
   }

   // six bits per channel: red, green and blue reduced to 64 levels each
   public static int histogramIndex(int red, int green, int blue) {
      // Example: red 255, green 128, blue 0 gives 63<<12 + 32<<6 + 0 = 260096; red values 252 to
      // 255 all share red level 63.
      return (red >> 2 << 12) + (green >> 2 << 6) + (blue >> 2);
   }

   public void add(int alpha, int red, int green, int blue) {
      this.sumAlpha += alpha;
      this.sumRed += red;
      this.sumGreen += green;
      this.sumBlue += blue;
      ++this.count;
   }

   public Color2 toColor() {
      // count is at least 1 because the constructor adds the first color, so the division is
      // defined.
      int red = this.sumRed / this.count;
      int green = this.sumGreen / this.count;
      int blue = this.sumBlue / this.count;
      if (red < 0) {
         red = 0;
      }

      if (red > 255) {
         red = 255;
      }

      if (green < 0) {
         green = 0;
      }

      if (green > 255) {
         green = 255;
      }

      if (blue < 0) {
         blue = 0;
      }

      if (blue > 255) {
         blue = 255;
      }

      // The summed alpha is not used here; the result is always fully opaque.
      return Color2.fromArgbComponents(255, red, green, blue);
   }

   public int compareByHash(ColorBucket other) {
      return this.hashCode() - other.hashCode();
   }

   public boolean sameAs(ColorBucket other) {
      if (other == null) {
         return false;
      } else if (other == this) {
         return true;
      } else {
         return this.hashCode() == other.hashCode();
      }
   }

   @Override
   public int compareTo(Object other) {
      return this.compareByHash((ColorBucket) other);
   }

   @Override
   public boolean equals(Object other) {
      if (other == this) {
         return true;
      } else {
         return !(other instanceof ColorBucket) ? false : this.sameAs((ColorBucket) other);
      }
   }

   // negative count, so buckets with more colors sort first
   @Override
   public int hashCode() {
      return -this.count;
   }
}

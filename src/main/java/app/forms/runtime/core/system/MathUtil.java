/*
 * Static math helpers, most of them thin wrappers over java.lang.Math. Others have their own
 * rules: float and double min and max return NaN if either argument is NaN, int and long abs throw
 * for the most negative value, and round rounds ties to even. round and ceil are built on floor,
 * and logBase on log.
 */
package app.forms.runtime.core.system;

import java.text.DecimalFormat;

public final class MathUtil {
   private static ThreadLocal<DecimalFormat> formatCache = new ThreadLocal<>();

   public static double sqrt(double value) {
      return Math.sqrt(value);
   }

   // rounds halfway values to the nearest even number
   public static double round(double value) {
      // Infinities, NaN and zero return unchanged, so -0.0 keeps its sign.
      if (!Double.isInfinite(value) && !Double.isNaN(value)) {
         if (value == 0.0D) {
            return value;
         } else {
            double lower = floor(value);
            double upper = ceil(value);
            // On an exact tie the even neighbour wins: for 2.5 lower is 2 and 2 % 2 is 0, giving
            // 2; for 3.5 it gives 4; for -2.5 lower is -3, whose remainder -1 has abs 1, giving
            // -2.
            if (abs(upper - value) == abs(lower - value)) {
               return abs(lower % 2.0D) == 1.0D ? upper : lower;
            } else {
               // Otherwise the nearer neighbour wins: 2.3 is 0.7 from 3 and 0.3 from 2, so 2.
               return abs(upper - value) > abs(lower - value) ? lower : upper;
            }
         }
      } else {
         return value;
      }
   }

   public static float max(float first, float second) {
      // A bare comparison would return second whenever either is NaN; checking first makes NaN
      // win.
      if (!FloatBits.isNaN(first) && !FloatBits.isNaN(second)) {
         return first > second ? first : second;
      } else {
         return Float.NaN;
      }
   }

   public static int abs(int value) {
      // This value has no positive int counterpart, since negating it overflows back to itself.
      if (value == -2147483648) {
         throw new OverflowException2("Value is too small.");
      } else {
         return value < 0 ? -value : value;
      }
   }

   public static long abs(long value) {
      if (value == Long.MIN_VALUE) {
         throw new OverflowException2("Value is too small.");
      } else {
         return value < 0L ? -value : value;
      }
   }

   public static double pow(double base, double exponent) {
      // Math.pow would give 1.0 for a NaN base with exponent 0; here a NaN base always gives NaN.
      return DoubleBits.isNaN(base) ? Double.NaN : Math.pow(base, exponent);
   }

   public static double cos(double value) {
      return Math.cos(value);
   }

   public static double max(double first, double second) {
      if (!DoubleBits.isNaN(first) && !DoubleBits.isNaN(second)) {
         return first > second ? first : second;
      } else {
         return Double.NaN;
      }
   }

   public static float min(float first, float second) {
      if (!FloatBits.isNaN(first) && !FloatBits.isNaN(second)) {
         return first < second ? first : second;
      } else {
         return Float.NaN;
      }
   }

   public static double tan(double value) {
      return Math.tan(value);
   }

   public static double min(double first, double second) {
      if (!DoubleBits.isNaN(first) && !DoubleBits.isNaN(second)) {
         return first < second ? first : second;
      } else {
         return Double.NaN;
      }
   }

   public static double ceil(double value) {
      if (!Double.isInfinite(value) && !Double.isNaN(value)) {
         double lower = floor(value);
         // A non-integral value steps up from its floor: 2.3 gives 3.0 and -2.3 gives -3 + 1 =
         // -2.0.
         return lower != value ? lower + 1.0D : lower;
      } else {
         return value;
      }
   }

   public static double log(double value) {
      return Math.log(value);
   }

   public static double logBase(double value, double base) {
      // Base 1 would divide by log(1) = 0, so it yields NaN. Otherwise this is a change of base,
      // value 8 and base 2 giving about 3; a zero result comes back as positive 0.0, never -0.0.
      if (base == 1.0D) {
         return Double.NaN;
      } else {
         double result = log(value) / log(base);
         return result == 0.0D ? 0.0D : result;
      }
   }

   public static double sin(double value) {
      return Math.sin(value);
   }

   public static int divideWithRemainder(int dividend, int divisor, int[] remainder) {
      // Java's / and % truncate toward zero, so the remainder takes the dividend's sign: -7 and 2
      // give -3 with remainder -1; a zero divisor throws ArithmeticException before the quotient
      // is computed.
      remainder[0] = dividend % divisor;
      return dividend / divisor;
   }

   public static FixedDecimal normalize(FixedDecimal value) {
      // Returns the magnitude: negative values are negated, zero and positive ones come back as
      // given.
      return FixedDecimal.lessThan(value, FixedDecimal.ZERO) ? FixedDecimal.negated(value) : value;
   }

   public static float abs(float value) {
      // -0.0 is not below zero and NaN fails the test, so both return unchanged.
      return value < 0.0F ? -value : value;
   }

   public static int min(int first, int second) {
      // Plain comparison with no NaN case; on a tie second is returned.
      return first < second ? first : second;
   }

   public static double abs(double value) {
      return value < 0.0D ? -value : value;
   }

   public static byte max(byte first, byte second) {
      return first > second ? first : second;
   }

   public static int max(int first, int second) {
      return first > second ? first : second;
   }

   public static double log10(double value) {
      return Math.log10(value);
   }

   public static double floor(double value) {
      return Math.floor(value);
   }
}

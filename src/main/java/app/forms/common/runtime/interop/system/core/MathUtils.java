/*
 * Static numeric helpers for min, max, abs and sign, for rounding, and for thin wrappers over
 * java.lang.Math. Rounding builds on floor: ceil uses floor, truncate picks floor or ceil by sign,
 * roundHalfEven compares the distances to floor and ceil, and roundTo uses roundHalfEven when zero
 * digits are asked. The rounding methods return infinite and NaN inputs unchanged. The sign
 * methods for float and double throw on NaN, and absInt and absShort throw OverflowException on
 * their minimum value.
 */
package app.forms.common.runtime.interop.system.core;

import app.imaging.engine.image.internal.runtime.exceptions.ArgumentOutOfRangeException;
import app.imaging.engine.image.internal.runtime.exceptions.ArithmeticBaseException;
import app.imaging.engine.image.internal.runtime.exceptions.OverflowException;

public final class MathUtils {

    public static byte maxByte(byte a, byte b) {
        // Compares the bytes as unsigned values from 0 to 255, so (byte) -1 (255) beats (byte) 1,
        // but the signed byte is what gets returned. On a tie, b is returned.
        return ((a & 0x00FF) > (b & 0x00FF)) ? a : b;
    }

    public static double maxDouble(double a, double b) {
        // NaN in either argument gives NaN. A bare comparison would instead return b when only a
        // is NaN.
        if (DoubleUtils.isNaN(a) || DoubleUtils.isNaN(b)) {
            return Double.NaN;
        }
        return a > b ? a : b;
    }

    public static int minInt(int a, int b) {
        return a < b ? a : b;
    }

    public static int maxInt(int a, int b) {
        return a > b ? a : b;
    }

    public static float maxFloat(float a, float b) {
        if (FloatUtils.isNaN(a) || FloatUtils.isNaN(b)) {
            return Float.NaN;
        }
        return a > b ? a : b;
    }

    public static double roundTo(double value, int digits) {
        if (Double.isInfinite(value) || Double.isNaN(value)) {
            return value;
        }
        if (digits < 0 || digits > 15) {
            throw new ArgumentOutOfRangeException("Value is too small or too big.");
        }
        if (digits == 0) {
            return MathUtils.roundHalfEven(value);
        }
        // factor is 10^digits, built by repeated multiplication. For 3.14159 at 2 digits,
        // Math.round(314.159) = 314, which gives 3.14. Math.round rounds a half upward, so 0.125
        // at 2 digits gives Math.round(12.5) = 13, or 0.13.
        long factor = 1;
        for (int i = 0; i < digits; i++) {
            factor *= 10;
        }
        return Math.round(value * (double) factor) / (double) factor;
    }

    public static double ceil(double value) {
        if (Double.isInfinite(value) || Double.isNaN(value)) {
            return value;
        }
        double integer = floor(value);
        // floor equals the value only for whole numbers; otherwise the result is one above floor.
        // For example, -2.5 floors to -3 and gives -2.
        return integer == value ? integer : integer + 1D;
    }

    public static double absDouble(double value) {
        return value < 0 ? -value : value;
    }

    public static float absFloat(float value) {
        return value < 0 ? -value : value;
    }

    public static short maxShort(short a, short b) {
        return a > b ? a : b;
    }

    public static Decimal wrapDecimal(Decimal value) {
        return Decimal.floor(value);
    }

    public static short absShort(short value) {
        // Short.MIN_VALUE (-32768) negated and cast back to short is -32768 again, so it throws
        // instead.
        if (((int) value) == Short.MIN_VALUE) {
            throw new OverflowException("Value is too small.");
        }
        return ((int)value) < 0 ? (short) -value : value;
    }

    public static double minDouble(double a, double b) {
        return !DoubleUtils.isNaN(a) && !DoubleUtils.isNaN(b) ? (a < b ? a : b) : Double.NaN;
    }

    public static int signFloat(float value) {
        if (FloatUtils.isNaN(value)) {
            throw new ArithmeticBaseException("NAN");
        }
        // Both 0.0 and -0.0 give 0, because value == 0 holds for both.
        return value > 0 ? 1 : value == 0 ? 0 : -1;
    }

    public static int signInt(int value) {
        return value > 0 ? 1 : value == 0 ? 0 : -1;
    }

    public static int signDouble(double value) {
        if (DoubleUtils.isNaN(value)) {
            throw new ArithmeticBaseException("NAN");
        }
        return value > 0 ? 1 : value == 0 ? 0 : -1;
    }

    public static double power(double num, double power) {
        // A NaN base gives NaN even when power is 0, where Math.pow would return 1.0. Every other
        // case is left to Math.pow.
        if (DoubleUtils.isNaN(num)) {
            return Double.NaN;
        }
        return Math.pow(num, power);
    }

    public static long minUnsignedLong(long a, long b) {
        // Only the low 32 bits of each argument are kept and compared as non-negative values, and
        // the masked value is returned, not the argument. For example, -1L becomes 4294967295.
        long valA = 0xFFFFFFFFL & a;
        long valB = 0xFFFFFFFFL & b;
        return (valA < valB) ? valA : valB;
    }

    public static float minFloat(float a, float b) {
        return !FloatUtils.isNaN(a) && !FloatUtils.isNaN(b) ? (a < b ? a : b) : Float.NaN;
    }

    public static double exp(double value) {
        return Math.exp(value);
    }

    public static double floor(double value) {
        return Math.floor(value);
    }

    public static double sine(double angle) {
        return Math.sin(angle);
    }

    public static byte minByte(byte a, byte b) {
        // Uses the same unsigned ordering as maxByte, and on a tie b is returned.
        return ((a & 0x00FF) < (b & 0x00FF)) ? a : b;
    }

    public static long minLong(long a, long b) {
        return a < b ? a : b;
    }

    public static double arcCos(double value) {
        return Math.acos(value);
    }

    public static double cosine(double angle) {
        return Math.cos(angle);
    }

    public static double truncate(double value) {
        if (Double.isInfinite(value) || Double.isNaN(value)) {
            return value;
        }
        // Rounds toward zero, so 2.7 gives 2.0 and -2.7 gives -2.0. Zero, including -0.0, falls
        // through unchanged.
        if (value > 0) {
            return floor(value);
        }
        if (value < 0) {
            return ceil(value);
        }
        return value;
    }

    public static long maxUnsignedLong(long a, long b) {
        // Uses the same low-32-bit masking as minUnsignedLong.
        long valA = 0xFFFFFFFFL & a;
        long valB = 0xFFFFFFFFL & b;
        return (valA > valB) ? valA : valB;
    }

    public static double tangent(double angle) {
        return Math.tan(angle);
    }

    public static double naturalLog(double value) {
        return Math.log(value);
    }

    public static double arcSin(double value) {
        return Math.asin(value);
    }

    public static long maxLong(long a, long b) {
        return a > b ? a : b;
    }

    public static double arcTan(double value) {
        return Math.atan(value);
    }

    public static double atan2(double a, double b) {
        return Math.atan2(a, b);
    }

    public static double squareRoot(double value) {
        return Math.sqrt(value);
    }

    /**
     * Java division truncates, so the remainder takes the sign of value1: -7 and 2 give quotient
     * -3 and remainder -1. A zero value2 throws ArithmeticException at the % step before anything
     * is stored. remainder must be a non-null array with at least one element.
     */
    public static int divideWithRemainder(int value1, int value2, int[] remainder) {
        remainder[0] = value1 % value2;
        return (value1) / value2;
    }

    public static double roundHalfEven(double value) {
        if (Double.isInfinite(value) || Double.isNaN(value)) return value;
        if (value == 0) {
            return value;
        }
        double integer = floor(value);
        double integer2 = ceil(value);
        // floor equals ceil only for whole values, which come back unchanged.
        if (integer == integer2) {
            return integer;
        }
        double v1 = absDouble(integer2 - value);
        double v2 = absDouble(integer - value);
        // An exact half goes to the even neighbour. 2.5 has an even floor and gives 2, while 3.5
        // has an odd floor and gives 4. For -2.5 the floor is -3, whose remainder -1 passes
        // through absDouble and gives -2. Otherwise the nearer neighbour wins, so 2.3 gives 2.
        if (v1 == v2) {
            if (absDouble(integer % 2D) == 1D) {
                return integer2;
            } else {
                return integer;
            }
        } else {
            return v1 > v2 ? integer : integer2;
        }
    }

    public static int absInt(int value) {
        // Integer.MIN_VALUE negates to itself in two's complement, so it throws instead.
        if (value == Integer.MIN_VALUE) {
            throw new OverflowException("Value is too small.");
        }
        return value < 0 ? -value : value;
    }
}

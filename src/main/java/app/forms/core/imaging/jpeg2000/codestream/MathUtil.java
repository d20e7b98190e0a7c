/*
 * Static integer helpers for logarithms, rounding-up division, shifts and clamping.
 */
package app.forms.core.imaging.jpeg2000.codestream;

import app.imaging.engine.image.internal.runtime.exceptions.ManagedException;

public final class MathUtil {

    /**
     * Floor of log2 by repeated halving, e.g. 10 → 5 → 2 → 1 gives 3; 0, 1 and negatives give 0.
     */
    public static long log2(long value) {
        long result = 0L;
        while ((value) > 1) {
            value = (value >> 1);
            result = (result + 1);
        }
        return result;
    }

    // Computed in long so that large values do not overflow before the shift
    public static int ceilShift(int value, int shift) {
        return (int) ((long) value + (1 << shift) - 1L >> shift);
    }

    public static int clamp(int value, int min, int max) {
        if (value < min) {
            return min;
        }

        if (value > max) {
            return max;
        }

        return value;
    }

    /**
     * Rounds up for positive inputs, e.g. 10 and 4 give 13 / 4 = 3.
     */
    public static int ceilDiv(int value, int i) {
        if (i == 0)
            throw new ManagedException("Can not divide on 0");

        return (value + i - 1) / i;
    }

    /**
     * Arithmetic shift, so negatives round down: -3 >> 1 is -2.
     */
    public static int shiftRight(int x, int shift) {
        return x >> shift;
    }
}

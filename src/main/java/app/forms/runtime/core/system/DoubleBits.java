/*
 * Static helpers for double values: NaN and infinity tests, NaN-aware equality, parsing through
 * DoubleParsing and formatting through NumberFormatting. The parsing methods turn a Resolver into
 * a lookup that ignores the requested type and calls resolve(null). The formatting methods take
 * number symbols from the provider, or the current culture's when it gives none. parseInto wraps
 * parseDoubleAt so that a failure comes back as false rather than as an exception.
 */
package app.forms.runtime.core.system;

import app.forms.lib.clr.system.globalization.FormatSymbols;
import app.forms.lib.port.compat.system.util.NumberFormatting;
import app.forms.lib.port.compat.system.util.DoubleParsing;

public final class DoubleBits {
    public static boolean isNaN(final double value) {
        return Double.isNaN(value);
    }

    public static boolean equalsNaNAware(final double a, final double b) {
        // Unlike a plain ==, two NaNs count as equal here, while 0.0 and -0.0 still match through
        // ==.
        return b == a || isNaN(b) && isNaN(a);
    }

    /**
     * The result array needs at least one slot, because index 0 is always written. On any
     * exception it holds 0.0, so a caller can read it even when false is returned.
     */
    public static boolean parseInto(final String value, final int style, final Resolver provider, final double[] result) {
        try {
            result[0] = parseDoubleAt(value, style, provider);
            return true;
        } catch (Exception e) {
            result[0] = 0.0;
            return false;
        }
    }

    public static boolean isInfinite(final double value) {
        return value == Double.POSITIVE_INFINITY || value == Double.NEGATIVE_INFINITY;
    }

    public static boolean isPositiveInfinite(final double value) {
        return value == Double.POSITIVE_INFINITY;
    }

    public static boolean isNegativeInfinite(final double value) {
        return value == Double.NEGATIVE_INFINITY;
    }

    public static String toString(final double value) {
        return NumberFormatting.formatDouble("G", value, FormatSymbols.current());
    }

    public static boolean parseSafe(final String value, final double[] result) {
        // Uses the same fixed style as parseDouble and passes no provider, so no lookup is handed
        // to DoubleParsing.
        return parseInto(value, 231, null, result);
    }

    public static String formatDouble(final double value, final Resolver provider) {
        // Passes a null format, which leaves the layout to NumberFormatting's default.
        return NumberFormatting.formatDouble(null, value, numberSymbols(provider));
    }

    public static double parseDouble(final String value, final Resolver provider) {
        return DoubleParsing.parseDouble(value, 231, provider == null ? null : type -> provider.resolve(null));
    }

    public static double parseDoubleAt(final String value, final int style, final Resolver provider) {
        return DoubleParsing.parseDouble(value, style, provider == null ? null : type -> provider.resolve(null));
    }

    public static String formatDoubleWith(final double value, final String format, final Resolver provider) {
        return NumberFormatting.formatDouble(format, value, numberSymbols(provider));
    }

    /** The number symbols the provider gives, else the current culture's. */
    private static FormatSymbols numberSymbols(final Resolver provider) {
        final FormatSymbols symbols = FormatSymbols.fromResolver(provider);
        return symbols != null ? symbols : FormatSymbols.current();
    }
}

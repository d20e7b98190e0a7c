/*
 * Static helpers for float values that mirror the double ones: infinity and NaN tests, parsing
 * handed to FloatParser with the provider passed on unchanged, and formatting through
 * NumberFormatting. Formatting takes symbols from the provider, or the current culture's when it
 * gives none.
 */
package app.forms.runtime.core.system;

import app.forms.lib.clr.system.globalization.FormatSymbols;
import app.forms.runtime.compat.core.text.numbers.FloatParser;
import app.forms.lib.port.compat.system.util.NumberFormatting;

public final class FloatBits {
    public static boolean isNegativeInfinite(final float value) {
        return value == Float.NEGATIVE_INFINITY;
    }

    public static boolean isInfinite(final float value) {
        return value == Float.POSITIVE_INFINITY || value == Float.NEGATIVE_INFINITY;
    }

    public static boolean isNaN(final float value) {
        // The float widens to double and NaN stays NaN, so the double test gives the same answer.
        return Double.isNaN(value);
    }

    public static float parseFloatAt(final String value, final int style, final Resolver provider) {
        return FloatParser.parse(value, style, provider);
    }

    public static boolean isPositiveInfinite(final float value) {
        return value == Float.POSITIVE_INFINITY;
    }

    public static String formatFloatWith(final float value, final String format, final Resolver provider) {
        return NumberFormatting.format(format, value, numberSymbols(provider));
    }

    public static String toString(final float value) {
        // Always uses the general "G" format with the current culture's symbols.
        return NumberFormatting.format("G", value, FormatSymbols.current());
    }

    public static float parseFloat(final String value, final Resolver provider) {
        return FloatParser.parse(value, provider);
    }

    /** The number symbols the provider gives, else the current culture's. */
    private static FormatSymbols numberSymbols(final Resolver provider) {
        final FormatSymbols symbols = FormatSymbols.fromResolver(provider);
        return symbols != null ? symbols : FormatSymbols.current();
    }
}

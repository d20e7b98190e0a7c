/*
 * Static helpers for double values that hash them, parse and format them, and test for NaN and
 * infinity. Parsing goes through DoubleParsing and formatting through NumberFormatting. Methods
 * without a provider use FormatSymbols.current(), and those with one resolve symbols through
 * FormatSymbols.getInstance(provider). tryParseDouble wraps parseDouble, so a failure becomes a
 * false result instead of an exception.
 */
package app.forms.common.runtime.interop.system.core;

import app.forms.lib.clr.system.globalization.FormatSymbols;
import app.forms.lib.port.compat.system.util.DoubleParsing;
import app.forms.lib.port.compat.system.util.NumberFormatting;

public final class DoubleUtils {

    public static int hashDouble(double value) {
        // Folds the 64-bit pattern into 32 bits by XOR-ing its high and low halves, and
        // doubleToLongBits maps every NaN to one pattern, so all NaNs hash alike. For example, 1.0
        // has bits 0x3FF0000000000000, which gives 0x3FF00000.
        long bits = Double.doubleToLongBits(value);
        return (int) (bits ^ (bits >>> 32));
    }

    public static double parseDouble(String s, int numberStyles, ValueProvider provider) {
        return DoubleParsing.parseDouble(s, numberStyles, provider);
    }

    public static boolean isPositiveInfinity(double instance) {
        return instance == Double.POSITIVE_INFINITY;
    }

    public static double parseDoubleDefault(String s, ValueProvider provider) {
        // Always passes the fixed style value 231 instead of a caller-chosen one.
        return DoubleParsing.parseDouble(s, 231, provider);
    }

    public static String formatDoublePattern(double value, String format) {
        return NumberFormatting.formatDouble(format, value, FormatSymbols.current());
    }

    public static String formatDouble(double value, ValueProvider provider) {
        return NumberFormatting.formatDouble(null, value, FormatSymbols.getInstance(provider));
    }

    public static boolean isInfinite(double d) {
        return d == Double.POSITIVE_INFINITY || d == Double.NEGATIVE_INFINITY;
    }

    public static String formatGeneral(double value) {
        return NumberFormatting.formatDouble("G", value, FormatSymbols.current());
    }

    public static boolean isNaN(double instance) {
        return Double.isNaN(instance);
    }

    /**
     * result must be a non-null array with at least one element. Any exception from parsing, of
     * whatever kind, is caught, stores 0 and yields false.
     */
    public static boolean tryParseDouble(String s, int numberStyles, ValueProvider provider, double[] result) {
        try {
            result[0] = parseDouble(s, numberStyles, provider);
            return true;
        } catch (final Exception ignored) {
            result[0] = 0D;
            return false;
        }
    }

    public static String formatDoubleWithPattern(double value, String format, ValueProvider provider) {
        return NumberFormatting.formatDouble(format, value, FormatSymbols.getInstance(provider));
    }

    public static boolean isNegativeInfinity(double instance) {
        return instance == Double.NEGATIVE_INFINITY;
    }
}

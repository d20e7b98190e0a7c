/*
 * Static helpers that format and parse int values by delegating to NumberFormatting and
 * NumberParsing. The overloads differ in whether they take a number-style flag, a pattern or a
 * ValueProvider, and those without a provider use FormatSymbols.current(). The try variants turn
 * any parse exception into a false result and store 0 in a one-element array.
 */
package app.forms.common.runtime.interop.system.core;

import app.forms.lib.clr.system.globalization.FormatSymbols;
import app.forms.lib.port.compat.system.util.NumberFormatting;
import app.forms.lib.port.compat.system.util.NumberParsing;

public final class IntConversions {

    public static String formatInt(int value) {
        return NumberFormatting.formatInt(null, value, FormatSymbols.current());
    }

    public static int parseInt(String s, int numberStyles) {
        return NumberParsing.parseStyled(s, numberStyles);
    }

    public static int identity(int instance) {
        return instance;
    }

    /**
     * Parses the string as an integer, so non-numeric input fails as a parse would.
     */
    public static int parseInt(String value) {
        return NumberParsing.parse(value);
    }

    public static int parseIntWith(String s, ValueProvider provider) {
        return NumberParsing.parseWithProvider(s, provider);
    }

    public static int parseIntAt(String s, int numberStyles, ValueProvider provider) {
        return NumberParsing.parseStyledWithProvider(s, numberStyles, provider);
    }

    public static String formatIntWith(int value, String format, ValueProvider provider) {
        return NumberFormatting.formatInt(format, value, provider);
    }

    public static boolean equalInts(int value1, int value2) {
        return value1 == value2;
    }

    /**
     * Success is reported through result[0], so result must be a non-null array with at least one
     * element. Any exception, not only a format error, yields false with 0 stored.
     */
    public static boolean tryParseInt(String s, int numberStyles, ValueProvider provider, int[] result) {
        try {
            result[0] = parseIntAt(s, numberStyles, provider);
            return true;
        } catch (final Exception ignored) {
            result[0] = 0;
            return false;
        }
    }

    public static String formatIntPattern(int value, String format) {
        return NumberFormatting.formatInt(format, value, FormatSymbols.current());
    }

    public static String formatIntWithCallback(int value, ValueProvider provider) {
        return NumberFormatting.formatInt(null, value, provider);
    }

    /**
     * The current FormatSymbols is passed where a ValueProvider is expected.
     */
    public static boolean tryParseIntDefault(String s, int[] result) {
        // default integer number styles
        return tryParseInt(s, 7, FormatSymbols.current(), result);
    }
}

/*
 * Static helpers that format and parse long time values by delegating to number-formatting and
 * unsigned-parsing utilities, with the invariant format symbols as default. The try variants turn
 * a thrown parse failure into a false return.
 */
package app.forms.runtime.core.system;

import app.forms.lib.port.compat.system.util.NumberFormatting;
import app.forms.runtime.compat.core.text.numbers.UnsignedIntParser;
import app.forms.lib.clr.system.globalization.FormatSymbols;

public final class DateTimeUtil {

    public static String format(long time, String format) {
        return NumberFormatting.formatLong(format, time, FormatSymbols.getInvariant());
    }

    public static long parseHash(String text) {
        return UnsignedIntParser.parseUnsigned(text);
    }

    public static long parse(String text, int defaultYear, Resolver defaultTimeZoneOffset) {
        return UnsignedIntParser.parseWithLocale(text, defaultYear, defaultTimeZoneOffset);
    }

    public static boolean tryParse(String text, long[] result) {
        // The value 7 is given as styles, which parse receives as its defaultYear argument.
        return tryParseWithZone(text, 7, FormatSymbols.getInvariant(), result);
    }

    public static boolean tryParseWithZone(String text, int styles, Resolver defaultTimeZoneOffset, long[] result) {
        try {
            // result needs at least one element; it is written only when parse succeeds, so after
            // a false return it keeps its earlier value.
            result[0] = parse(text, styles, defaultTimeZoneOffset);
            return true;
        } catch (BaseException | OverflowException2 ex) {
            // return failure if the parsing methods throw.
            return false;
        }
    }
}

package app.forms.common.runtime.interop.system.core;

import app.imaging.engine.image.internal.runtime.exceptions.ManagedException;
import app.imaging.engine.image.internal.runtime.exceptions.OverflowException;
import app.forms.lib.clr.system.globalization.FormatSymbols;
import app.forms.lib.port.compat.system.util.NumberFormatting;
import app.forms.common.runtime.interop.system.numbers.UnsignedLongParser;

/**
 * C# unsigned 32-bit integer.
 *
 * This is the manually reimplemented version of C# System.UInt32,
 * and is the same as java primitive type long but in the bounds of unsigned 32-bit int.
 *
 */
public final class TransformRecord{

    /**
     * Converts a string representation of unsigned 32-bit integer to its equivalent long value.
     *
     * @param s A string representation of unsigned 32-bit integer.
     * @return The long equivalent representation.
     */
    public static long parse(String s) {
        // checkRange is applied so that a value outside the unsigned 32-bit range throws
        // OverflowException.
        long value = UnsignedLongParser.parse(s);
        checkRange(value);
        return value;
    }

    /**
     * Converts a long value to an int value.
     *
     * @param value The long value to convert.
     * @return The int value equivalent of value.
     */
    public static int toInt(long value) {
        // Checked first so that out-of-range input throws OverflowException instead of being cut
        // down by the cast. Values above 0x7FFFFFFF still become negative ints: 4294967295 gives
        // -1 and 2147483648 gives Integer.MIN_VALUE.
        checkRange(value);
        return (int) value;
    }

    /**
     * Compares this instance to a specified long value and indicates whether this instance
     * is less than, equal to, or greater than the specified value.
     *
     * @param left The first value to compare.
     * @param right The second value to compare.
     *
     * @return A signed number indicating the relative values of two instances.
     */
    public static int compare(long left, long right){
        // Both operands are validated before comparing, so a negative or over-range argument
        // throws OverflowException rather than producing an ordering.
        checkRange(left);
        checkRange(right);
        if (left < right){
            return -1;
        } else if (left > right){
            return +1;
        } else {
            return 0;
        }
    }

    /**
     * Converts the string representation of a number of a specified numeric style into
     * the equivalent long value and indicates whether the conversion succeeded.
     *
     * @param s The string representation of the number to convert.
     * @param style A bitwise combination of enumeration values that indicates the
     *              style elements that can be present in s for the parse operation to succeed.
     * @param provider An object that provides culture-specific formatting information about the s.
     * @param result Receives the parsed value in its first element when the conversion succeeds.
     * @return {@code true} if the given string was converted successfully, {@code false} if otherwise.
     */
    public static boolean tryParseWithRadix(String s, int style, ValueProvider provider, long[] result){
        try {
            // result must be non-null with at least one element. Only ManagedException and
            // OverflowException are turned into false; any other exception propagates. On failure
            // result[0] keeps its previous value.
            result[0] = parseWithRadix(s, style, provider);
            return true;
        } catch (ManagedException | OverflowException ex){
            return false;
        }
    }

    /**
     * Converts the string representation of a number of a specified numeric style into
     * the equivalent long value.
     *
     * @param s The string representation of the number to convert.
     * @param style A bitwise combination of enumeration values that indicates the
     *              style elements that can be present in s for the parse operation to succeed.
     * @param provider An object that provides culture-specific formatting information about the s.
     * @return The long equivalent representation.
     */
    public static long parseWithRadix(String s, int style, ValueProvider provider) {
        return UnsignedLongParser.parseWithRadix(s, style, provider);
    }

    /**
     * Checks if the provided long value is in range of unsigned 32-bit int.
     *
     * @param value The long value to be checked
     */
    private static void checkRange(long value){
        // Accepted range is 0 to 4294967295, both ends inclusive.
        if (value > 0xFFFFFFFFL || value < 0L){
            throw new OverflowException();
        }
    }

    /**
     * Converts the numeric value to an equivalent string representation.
     *
     * @param value The unsigned integer to convert to its string representation.
     * @return The string representation of the number.
     */
    public static String toString(long value){
        // Unlike toInt and compare, there is no range check here, so any long, including a
        // negative one, goes to the formatter.
        return NumberFormatting.formatLong(null, value, FormatSymbols.getInvariant());
    }

    /**
     * Converts the string representation of a number to unsigned 32-bit integer
     * and indicates whether the conversion succeeded.
     *
     * @param s The string representation of the number to convert.
     * @param result Receives the parsed value in its first element when the conversion succeeds.
     * @return {@code true} if the given string was converted successfully, {@code false} if otherwise.
     */
    public static boolean tryParse(String s, long[] result){
        // 7: integer number style
        return tryParseWithRadix(s, 7, FormatSymbols.getInvariant(), result);
    }
}

package app.forms.common.runtime.interop.system.core;

import app.imaging.engine.image.internal.runtime.exceptions.OverflowException;
import app.forms.lib.clr.system.globalization.FormatSymbols;
import app.forms.lib.port.compat.system.util.NumberFormatting;
import app.forms.lib.port.compat.system.util.UnsignedShortParser;

public final class CodePoints
{
    /**
     * Allowed range is 0 to 0xFFFF inclusive; anything else throws OverflowException before
     * formatting.
     */
    private static void checkCodePoint(int codePoint)
    {
        // The maximum value for a code point is 16 bits, hence we test
        // against both bounds of an unsigned short value.
        if(codePoint > 0xFFFF || codePoint < 0) {
            throw new OverflowException();
        }
    }

    /**
     * Delegates to UnsignedShortParser.parseUnsignedShort with the same arguments.
     */
    public static int indexOf(String value, int startIndex, ValueProvider searchCodePoint)
    {
        return UnsignedShortParser.parseUnsignedShort(value, startIndex, searchCodePoint);
    }

    /**
     * Formats a {@code codePoint} using the default format. This method is a convenience
     * function to {@link #formatCodePointWith(int, String)} with a {@code null} format.
     * @param codePoint The code point to format.
     * @return The formatted code point.
     */
    public static String formatCodePoint(int codePoint)
    {
        checkCodePoint(codePoint);

        // A null format selects the default number format of the current format provider.
        return NumberFormatting.formatNumber(null, codePoint, FormatSymbols.current());
    }

    /**
     * Formats a {@code codePoint} using the given format.
     * @param codePoint The code point to format.
     * @param format The format string.
     * @return The formatted code point.
     */
    public static String formatCodePointWith(int codePoint, String format)
    {
        checkCodePoint(codePoint);

        return NumberFormatting.formatNumber(format, codePoint, FormatSymbols.current());
    }
}

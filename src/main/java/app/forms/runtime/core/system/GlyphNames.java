/*
 * Static helpers for parsing, formatting and comparing ints. Parsing goes to NumberParser or
 * IntFormatter with a style and a Resolver, and formatting goes to NumberFormatting. The Default
 * and WithPattern variants fix the symbols to FormatSymbols.getInvariant, so their results do not
 * depend on a caller-supplied provider.
 */
package app.forms.runtime.core.system;

import app.forms.lib.port.compat.system.util.NumberFormatting;
import app.forms.runtime.compat.core.text.numbers.NumberParser;
import app.forms.lib.clr.system.globalization.FormatSymbols;

public final class GlyphNames
{
    public static int parseInt(String text)
    {
        return IntFormatter.parseInt(text);
    }
    
    public static int compareInts(int left, int right)
    {
        // Compares directly instead of subtracting, so extreme inputs cannot overflow:
        // Integer.MIN_VALUE - 1 would wrap to a positive number.
        return left < right ? -1 : (left > right ? 1 : 0);
    }
    
    /**
     * result needs at least one slot; any exception from parse, not only a format error, leaves 0
     * there and returns false.
     */
    public static boolean tryParseInt(String text, int style, Resolver provider, int[] result)
    {
        try
        {
            result[0] = parse(text, style, provider);
            return true;
        } catch (Exception e)
        {
            result[0] = 0;
            return false;
        }
    }
    
    public static int identity(int value)
    {
        return value;
    }
    
    public static int parse(String text, int style, Resolver provider)
    {
        return NumberParser.parseWithStyle(text, style, provider);
    }
    
    public static int countChars(String text, int style)
    {
        return NumberParser.parseStyle(text, style);
    }

    public static String formatInt(int value, Resolver provider)
    {
        return NumberFormatting.formatInt((String) null, value, provider);
    }

    public static boolean tryParseDefault(String text, int[] result)
    {
        return tryParseInt(text, 7, FormatSymbols.getInvariant(), result);
    }

    public static String formatWithPattern(int value, String format)
    {
        return NumberFormatting.formatInt(format, value, FormatSymbols.getInvariant());
    }

    public static String formatDefault(int value)
    {
        return NumberFormatting.formatInt((String) null, value, FormatSymbols.getInvariant());
    }
    
    public static int parseLength(String text, Resolver provider)
    {
        return NumberParser.parseWithProvider(text, provider);
    }

    public static String formatWithCulture(int value, String format, Resolver provider)
    {
        return NumberFormatting.formatInt(format, value, provider);
    }
}

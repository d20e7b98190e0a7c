/*
 * Helpers for 16-bit unsigned values: parsing goes to UnsignedShortParser, and comparison first
 * requires both operands to lie in 0 to 65535.
 */
package app.forms.runtime.core.system;

import app.forms.runtime.compat.core.text.numbers.UnsignedShortParser;

public final class CharUtil
{
    public static int parseAt(String text, int style, Resolver provider)
    {
        return UnsignedShortParser.parse(text, style, provider);
    }
    
    private static void checkChar(int value)
    {
        if (value > 65535 || value < 0)
        {
            throw new OverflowException2();
        }
    }
    
    public static int compareChars(int left, int right)
    {
        checkChar(left);
        checkChar(right);
        return left < right ? -1 : (left > right ? 1 : 0);
    }
}

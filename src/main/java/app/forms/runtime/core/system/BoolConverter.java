/*
 * Converts booleans to the text "True" or "False" and parses such text back.
 */
package app.forms.runtime.core.system;

import app.forms.common.runtime.interop.system.core.StringUtils2;
public final class BoolConverter
{
    public static String formatBoolean(boolean value)
    {
        return value ? "True" : "False";
    }

    public static boolean parseBoolean(String value)
    {
        if (value == null)
        {
            throw new ArgumentNullException("value");
        }
        // Surrounding whitespace is trimmed first, and the comparisons ignore case under the
        // current culture, so " TRUE " parses as true. Any other text throws
        // InvalidFormatException.
        final String normalized = StringUtils2.trimWhitespace(value);
        if (StringUtils2.compareWithCulture(normalized, "True", true, app.forms.lib.clr.system.globalization.CharsetUtil.getCurrentCulture()) == 0)
        {
            return true;
        }
        if (StringUtils2.compareWithCulture(normalized, "False", true, app.forms.lib.clr.system.globalization.CharsetUtil.getCurrentCulture()) == 0)
        {
            return false;
        }
        throw new InvalidFormatException("Value is not equivalent to either TrueString or FalseString.");
    }
}

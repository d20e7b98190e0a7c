/*
 * Converts between numbers and text using the invariant culture, so separators and formats do not
 * follow the current locale.
 */
package app.forms.core.internal.base.fonts;

import app.forms.lib.clr.system.globalization.CharsetUtil;
import app.forms.common.runtime.interop.system.core.DoubleUtils;
import app.forms.common.runtime.interop.system.core.IntConversions;

public class NumberParser {
    public NumberParser() {
    }

    public static double parseDouble(String value) {
        // The one-element array receives the parsed value; a failed parse yields NaN instead.
        double[] output = {0F};
        return DoubleUtils.tryParseDouble(value, 167, CharsetUtil.getInvariantCulture(), output)
                ? output[0] : Double.NaN;
    }

    public static String formatInt(int value) {
        return IntConversions.formatIntWithCallback(value, CharsetUtil.getInvariantCulture());
    }

    public static double parseFiniteDouble(String value) {
        // A failed parse (NaN) becomes 0; any other result passes through unchanged.
        double result = NumberParser.parseDouble(value);
        return DoubleUtils.isNaN(result) ? 0 : result;
    }
}

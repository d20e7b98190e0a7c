/*
 * Parses text with DateTimeUtil.parse using the given style and resolver, returns the result as an
 * int and rejects values above 65535 with OverflowException2.
 */
package app.forms.runtime.compat.core.text.numbers;

import app.forms.runtime.core.system.Resolver;
import app.forms.runtime.core.system.OverflowException2;
import app.forms.runtime.core.system.DateTimeUtil;

public final class UnsignedShortParser {
    public static int parse(String s, int style, Resolver r) {
        long lng = DateTimeUtil.parse(s, style, r);
        if (lng > 65535) {
            throw new OverflowException2("Value too large.");
        }
        return (int) lng;
    }
}

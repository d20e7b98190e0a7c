/*
 * Parses text into an unsigned byte via UnsignedIntParser.parseWithLocale and rejects results
 * above 255 with OverflowException2.
 */
package app.forms.runtime.compat.core.text.numbers;

import app.forms.runtime.core.system.Resolver;
import app.forms.runtime.core.system.OverflowException2;

public final class ByteParser2 {
    public static byte parse(String s, int style, Resolver r) {
        long lng = UnsignedIntParser.parseWithLocale(s, style, r);
        if (lng > 255) {
            throw new OverflowException2("Value too large.");
        }
        // Values from 128 to 255 wrap to negative Java bytes, so 200 becomes -56.
        return (byte) ((int) lng);
    }

    public static byte parse(String s, Resolver r) {
        return parse(s, 7, r);
    }
}

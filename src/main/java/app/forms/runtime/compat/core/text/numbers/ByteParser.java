/*
 * Parses a string to a byte by calling NumberParser.parseWithStyle, then range-checks the int: hex
 * styles accept 0..255, all others accept -128..127, and anything outside throws an overflow
 * exception.
 */
package app.forms.runtime.compat.core.text.numbers;

import app.forms.runtime.core.system.Resolver;
import app.forms.runtime.core.system.OverflowException2;

public final class ByteParser {
    public static byte parseByte(String value, int style, Resolver provider) {
        int parsed = NumberParser.parseWithStyle(value, style, provider);
        // with the hex specifier (0x200) the value must fit the unsigned byte range
        if ((style & 0x200) != 0) {
            if (parsed < 0 || parsed > 255) {
                throw new OverflowException2("Value too large or too small.");
            }
            // Values above 127 keep their bit pattern, so hex FF (255) becomes -1.
            return (byte) parsed;
        } else if (parsed > 127 || parsed < -128) {
            throw new OverflowException2("Value too large or too small.");
        } else {
            return (byte) parsed;
        }
    }
}

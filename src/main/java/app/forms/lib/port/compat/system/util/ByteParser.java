/*
 * Parses a string to a byte through NumberParsing and throws OverflowException when the value is
 * outside the chosen range.
 */
package app.forms.lib.port.compat.system.util;

import app.imaging.engine.image.internal.runtime.exceptions.OverflowException;
import app.forms.common.runtime.interop.system.core.ValueProvider;

public final class ByteParser {

    public static byte parseByte(final String source, final int radix, final ValueProvider trailingSpace) {
        final int value = NumberParsing.parseStyledWithProvider(source, radix, trailingSpace);
        // When bit 512 of radix is set, the range is 0..255 and the cast wraps, so 200 returns
        // -56. Otherwise the range is -128..127.
        if ((radix & 512) != 0) {
            if (value < 0 || value > 255) throw new OverflowException("Value too large or too small.");
            return (byte) value;
        } else {
            if (value > 127 || value < -128) throw new OverflowException("Value too large or too small.");
            return (byte) value;
        }
    }
}

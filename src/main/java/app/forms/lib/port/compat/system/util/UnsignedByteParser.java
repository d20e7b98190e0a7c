/*
 * Parses a string to an unsigned value of at most 255 and returns it in a Java byte, so 255 comes
 * back as -1.
 */
package app.forms.lib.port.compat.system.util;

import app.imaging.engine.image.internal.runtime.exceptions.OverflowException;
import app.forms.common.runtime.interop.system.core.ValueProvider;
import app.forms.common.runtime.interop.system.numbers.UnsignedLongParser;

public final class UnsignedByteParser {

    public static byte parseUnsignedByte(final String source, final int radix, final ValueProvider trailingSpace) {
        final long value = UnsignedLongParser.parseWithRadix(source, radix, trailingSpace);
        if (value > 255L) throw new OverflowException("Value too large.");
        else return (byte) value;
    }

    public static byte parseUnsignedByte(final String source, final ValueProvider trailingSpace) {
        // Overload that passes a fixed 7 in place of radix.
        return parseUnsignedByte(source, 7, trailingSpace);
    }
}

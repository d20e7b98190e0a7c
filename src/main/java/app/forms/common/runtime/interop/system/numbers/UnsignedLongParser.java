package app.forms.common.runtime.interop.system.numbers;

import app.forms.common.runtime.interop.system.core.ValueProvider;
import app.forms.lib.port.compat.system.util.NumberParser;
import app.imaging.engine.image.internal.runtime.exceptions.OverflowException;

/**
 * Parses an unsigned 32-bit integer (0 to 4294967295) into a long, with the number styles and
 * format provider of the unsigned 64-bit parser; a value outside the 32-bit range throws
 * OverflowException.
 */
public final class UnsignedLongParser {
    /** NumberStyles.Integer: leading and trailing white space and a leading sign. */
    private static final int INTEGER_STYLE = 7;

    private UnsignedLongParser() {
    }

    public static long parse(String s) {
        // Integer style and no provider.
        return parseWithRadix(s, INTEGER_STYLE, null);
    }

    public static long parseWithRadix(String s, int style, ValueProvider provider) {
        long value = NumberParser.parseLong(s, style, provider);
        // parseLong gives the 64 unsigned bits, so a value above Long.MAX_VALUE comes back negative.
        if (value < 0 || value > 0xFFFFFFFFL) {
            // 4294967296 lands here; 4294967295 is the largest value returned.
            throw new OverflowException("Value was either too large or too small for a UInt32.");
        }
        return value;
    }
}

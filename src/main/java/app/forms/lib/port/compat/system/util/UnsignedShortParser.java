/*
 * Parses a string through TransformRecord and returns it as an int, because values up to 65535 do
 * not fit a Java short. Anything larger throws OverflowException.
 */
package app.forms.lib.port.compat.system.util;

import app.imaging.engine.image.internal.runtime.exceptions.OverflowException;
import app.forms.common.runtime.interop.system.core.TransformRecord;
import app.forms.common.runtime.interop.system.core.ValueProvider;

public final class UnsignedShortParser {

    public static int parseUnsignedShort(final String source, final int radix, final ValueProvider trailingSpace) {
        final long value = TransformRecord.parseWithRadix(source, radix, trailingSpace);
        if (value > 65535L) throw new OverflowException("Value too large.");
        else return (int) value;
    }
}

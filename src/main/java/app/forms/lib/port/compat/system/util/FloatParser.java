package app.forms.lib.port.compat.system.util;

import app.forms.common.runtime.interop.system.core.ValueProvider;
import app.imaging.engine.image.internal.runtime.exceptions.OverflowException;

/** Parses a float as DoubleParsing parses a double; a finite value beyond the float range overflows. */
public final class FloatParser {
    /** NumberStyles.Float | AllowThousands. */
    private static final int FLOAT_STYLE = 231;

    private FloatParser() {
    }

    public static float parseFloatAt(String s, int styles, ValueProvider provider) {
        double v = DoubleParsing.parseDouble(s, styles, provider);
        // Infinity passes through unchanged; only a finite double beyond Float.MAX_VALUE, such as
        // 1e39, overflows.
        if (!Double.isInfinite(v) && Math.abs(v) > Float.MAX_VALUE) {
            throw new OverflowException("Value was either too large or too small for a Single.");
        }
        return (float) v;
    }

    public static float parseFloat(String s, ValueProvider provider) {
        // 231 is 1+2+4+32+64+128: white space at both ends, leading sign, decimal point, group
        // separators and exponent.
        return parseFloatAt(s, FLOAT_STYLE, provider);
    }
}

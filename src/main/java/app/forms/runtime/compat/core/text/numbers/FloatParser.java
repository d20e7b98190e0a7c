/*
 * Parses text as a double through DoubleParsing.parseDouble and then narrows it to float, raising
 * OverflowException2 when a finite result exceeds Float.MAX_VALUE by more than overflowMargin.
 */
package app.forms.runtime.compat.core.text.numbers;

import app.forms.lib.port.compat.system.util.DoubleParsing;
import app.forms.runtime.core.system.Resolver;
import app.forms.runtime.core.system.DoubleBits;
import app.forms.runtime.core.system.OverflowException2;

public final class FloatParser {
    private static double overflowMargin = 3.6147112457961776E29d;

    public static float parse(String s, int style, Resolver r) {
        // The resolver is wrapped in a lambda that ignores its type argument and calls
        // r.resolve(null); a null resolver passes null.
        double value = DoubleParsing.parseDouble(s, style, r == null ? null : type -> r.resolve(null));
        if (value - 3.4028234663852886E38d > overflowMargin && !DoubleBits.isInfinite(value)) {
            throw new OverflowException2();
        }
        return (float) value;
    }

    public static float parse(String s, Resolver r) {
        double value = DoubleParsing.parseDouble(s, 231, r == null ? null : type -> r.resolve(null));
        if (value - 3.4028234663852886E38d > overflowMargin && !DoubleBits.isInfinite(value)) {
            throw new OverflowException2();
        }
        return (float) value;
    }
}

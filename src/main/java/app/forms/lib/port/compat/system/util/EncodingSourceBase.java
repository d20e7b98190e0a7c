/*
 * Parses text to a double through DoubleParsing and narrows it to float, rejecting finite results
 * too far above the float range.
 */
package app.forms.lib.port.compat.system.util;

import app.imaging.engine.image.internal.runtime.exceptions.OverflowException;
import app.forms.common.runtime.interop.system.core.DoubleUtils;
import app.forms.common.runtime.interop.system.core.ValueProvider;

public final class EncodingSourceBase {

    private static double MAX_FLOAT_LIMIT = 3.6147112457961776E29;

    public static float parseFloat(final String value, final int options, final ValueProvider provider) {
        final double dbl = DoubleParsing.parseDouble(value, options, provider);
        // 3.4028234663852886E38 is Float.MAX_VALUE. Only finite results more than MAX_FLOAT_LIMIT
        // above it throw; positive infinity and any smaller value go straight to the cast.
        if (dbl - 3.4028234663852886E38 > MAX_FLOAT_LIMIT && !DoubleUtils.isPositiveInfinity(dbl)) throw new OverflowException();
        return (float) dbl;
    }

    public static float parseFloat(final String value, final ValueProvider provider) {
        final double dbl = DoubleParsing.parseDouble(value, 231, provider);
        if (dbl - 3.4028234663852886E38 > MAX_FLOAT_LIMIT && !DoubleUtils.isPositiveInfinity(dbl)) throw new OverflowException();
        return (float) dbl;
    }
}

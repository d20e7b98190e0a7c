/*
 * Converts an angle string ending in deg, grad, rad or turn into degrees, after trimming
 * whitespace and removing any "~" characters. The result goes into the caller's one-element array,
 * and the return value says whether a unit was recognized.
 */
package app.forms.graphics.svg.engine.render;

import app.forms.runtime.system.core.convert.ByteStream;

import app.forms.lib.clr.system.globalization.CharsetUtil;
import app.forms.common.runtime.interop.system.core.StringUtils2;

public final class AngleParser {

    /**
     * One shared culture passed to every number conversion below.
     */
    private static CharsetUtil locale = new CharsetUtil("en-US");

    // The parsed angle is always expressed in degrees.
    public static boolean parseAngle(final String value, final float[] angle) {
        final String val = StringUtils2.trimWhitespace(value);
        if (StringUtils2.endsWith(val, "deg")) {
            angle[0] = ByteStream.toSingle(StringUtils2.trimWhitespace(StringUtils2.replace(StringUtils2.replace(val, "deg", StringUtils2.EMPTY), "~", StringUtils2.EMPTY)), locale);
        } else if (StringUtils2.endsWith(val, "grad")) {
            // 100grad times 0.9 gives 90 degrees.
            angle[0] = ByteStream.toSingle(StringUtils2.trimWhitespace(StringUtils2.replace(StringUtils2.replace(val, "grad", StringUtils2.EMPTY), "~", StringUtils2.EMPTY)), locale) * 0.9f;
        } else if (StringUtils2.endsWith(val, "rad")) {
            // Radians are multiplied by 180/pi, so 1.5rad gives about 85.94 degrees. This branch
            // must stay after grad, because a value such as 100grad also ends with rad.
            angle[0] = (float) (ByteStream.toSingle(StringUtils2.trimWhitespace(StringUtils2.replace(StringUtils2.replace(val, "rad", StringUtils2.EMPTY), "~", StringUtils2.EMPTY)), locale) * 57.29577951308232);
        } else if (StringUtils2.endsWith(val, "turn")) {
            angle[0] = ByteStream.toSingle(StringUtils2.trimWhitespace(StringUtils2.replace(StringUtils2.replace(val, "turn", StringUtils2.EMPTY), "~", StringUtils2.EMPTY)), locale) * 360;
        } else {
            // A bare number with no unit, or a keyword, yields 0 and false, so callers can test
            // for keywords such as auto.
            angle[0] = 0f;
            return false;
        }
        return true;
    }
}

package app.forms.graphics.svg.engine.render;

import app.forms.lib.clr.system.globalization.CharsetUtil;
import app.forms.common.runtime.interop.system.core.ConvertUtil;
import org.graphics.lib.system.drawing.svg.util.StringUtil;

public final class AngleParser {

    private static CharsetUtil locale = new CharsetUtil("en-US");

    // The parsed angle is always expressed in degrees.
    public static boolean parseAngle(final String value, final float[] angle) {
        final String val = StringUtil.trim(value);
        if (StringUtil.endsWith(val, "deg")) {
            angle[0] = ConvertUtil.parseFloat(StringUtil.trim(StringUtil.replace(StringUtil.replace(val, "deg", StringUtil.EMPTY), "~", StringUtil.EMPTY)), locale);
        } else if (StringUtil.endsWith(val, "grad")) {
            angle[0] = ConvertUtil.parseFloat(StringUtil.trim(StringUtil.replace(StringUtil.replace(val, "grad", StringUtil.EMPTY), "~", StringUtil.EMPTY)), locale) * 0.9f;
        } else if (StringUtil.endsWith(val, "rad")) {
            angle[0] = (float) (ConvertUtil.parseFloat(StringUtil.trim(StringUtil.replace(StringUtil.replace(val, "rad", StringUtil.EMPTY), "~", StringUtil.EMPTY)), locale) * 57.29577951308232);
        } else if (StringUtil.endsWith(val, "turn")) {
            angle[0] = ConvertUtil.parseFloat(StringUtil.trim(StringUtil.replace(StringUtil.replace(val, "turn", StringUtil.EMPTY), "~", StringUtil.EMPTY)), locale) * 360;
        } else {
            angle[0] = 0f;
            return false;
        }
        return true;
    }
}

/*
 * Converts the four fit keywords to Fit constants and back. parseInto passes the token through
 * StringUtils2.toLower, finds its position in the static keyword list and stores the matching
 * constant in slot 0 of the caller's array. format takes the opposite path by switching on the
 * constant's getBits value. Both methods throw ArgumentException for anything outside their cases.
 */
package app.forms.engine.layout.css.core.values;

import app.forms.core.common.lang.base.types.StringIndex;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.html.css.core.values.Fit;

final class AspectRatioType extends KeywordValue<Fit> {
    /**
     * The keyword order is significant: parseInto's case labels are list positions, 0 for fill
     * through 3 for slice.
     */
    private final static StringIndex keywords;

    static {
        keywords = new StringIndex(
                "fill",
                "hidden",
                "meet",
                "slice");
    }

    @Override
    public final boolean parseInto(String token, Fit[] value) {
        Fit[] typed = (Fit[]) value;
        // Any position without a case falls to default and throws, so parseInto returns true or
        // throws and never returns false.
        switch (keywords.indexOf(StringUtils2.toLower(token))) {
            case 0:
                typed[0] = Fit.FILL;
                return true;
            case 1:
                typed[0] = Fit.HIDDEN;
                return true;
            case 2:
                typed[0] = Fit.MEET;
                return true;
            case 3:
                typed[0] = Fit.SLICE;
                return true;
            default:
                throw new ArgumentException("value");
        }
    }

    @Override
    public final String format(Fit value) {
        Fit typed = (Fit) value;
        switch (typed.getBits()) {
            case 0:
                return "fill";
            case 1:
                return "hidden";
            case 2:
                return "meet";
            case 3:
                return "slice";
            default:
                throw new ArgumentException("value");
        }
    }
}

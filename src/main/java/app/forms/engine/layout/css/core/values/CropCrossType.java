/*
 * Translates the keywords crop, cross and none to Marks constants and back. parseInto lowers the
 * token, takes its position in the static keyword list and stores the matching constant in slot 0
 * of the caller's array. format switches on the constant's getBits value to choose the text.
 * Unknown tokens and unknown bit values both throw ArgumentException.
 */
package app.forms.engine.layout.css.core.values;

import app.forms.core.common.lang.base.types.StringIndex;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.html.css.core.values.Marks;

final class CropCrossType extends KeywordValue<Marks> {
    /**
     * Built once when the class loads; list positions 0 to 2 are the case labels in parseInto, so
     * reordering the list changes which constant each keyword yields.
     */
    private final static StringIndex keywords;

    static {
        keywords = new StringIndex(
                "crop",
                "cross",
                "none");
    }

    @Override
    public final boolean parseInto(String token, Marks[] value) {
        Marks[] typed = (Marks[]) value;
        // A token that lowers to cross is found at position 1 and stores Marks.CROSS; an unmatched
        // token throws rather than returning false.
        switch (keywords.indexOf(StringUtils2.toLower(token))) {
            case 0:
                typed[0] = Marks.CROP;
                return true;
            case 1:
                typed[0] = Marks.CROSS;
                return true;
            case 2:
                typed[0] = Marks.NONE;
                return true;
            default:
                throw new ArgumentException("value");
        }
    }

    @Override
    public final String format(Marks value) {
        Marks typed = (Marks) value;
        // This switch does not read the keyword list; each case label is a Marks bit value.
        switch (typed.getBits()) {
            case 0:
                return "crop";
            case 1:
                return "cross";
            case 2:
                return "none";
            default:
                throw new ArgumentException("value");
        }
    }
}

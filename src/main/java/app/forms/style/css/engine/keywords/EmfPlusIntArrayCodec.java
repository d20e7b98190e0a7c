/*
 * Maps the five text decoration keywords to single TextDecorationFlags values and back. parseInto
 * lowers the text, finds its position in the keyword list and stores one flag in slot 0 of the
 * caller's array. Position is not the bit value here: positions 1 to 4 give VALUE_1, VALUE_2,
 * VALUE_4 and VALUE_8. format switches on getBits() and handles only 0 and those four single bits.
 */
package app.forms.style.css.engine.keywords;

import app.forms.engine.layout.css.core.values.KeywordValue;
import app.forms.core.common.lang.base.types.StringIndex;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.forms.style.css.engine.values.TextDecorationFlags;
import app.forms.common.runtime.interop.system.core.StringUtils2;

/**
 * Converts between the text decoration keywords and their flag values.
 */
final class EmfPlusIntArrayCodec extends KeywordValue<TextDecorationFlags> {
    private static final StringIndex keywords = new StringIndex(
            "none",
            "underline",
            "overline",
            "line-through",
            "blink");

    @Override
    public boolean parseInto(final String text,
                             final TextDecorationFlags[] values) {
        final TextDecorationFlags[] deco =  (TextDecorationFlags[])values;
        // Only one keyword is read per call, so "underline overline" is not in the list and
        // throws.
        switch (keywords.indexOf(StringUtils2.toLower(text))) {
            case 0:
                deco[0] = TextDecorationFlags.NONE;
                return true;
            case 1:
                deco[0] = TextDecorationFlags.VALUE_1;
                return true;
            case 2:
                deco[0] = TextDecorationFlags.VALUE_2;
                return true;
            case 3:
                deco[0] = TextDecorationFlags.VALUE_4;
                return true;
            case 4:
                deco[0] = TextDecorationFlags.VALUE_8;
                return true;
            default:
                throw new ArgumentException("token");
        }
    }

    @Override
    public String format(final TextDecorationFlags bitFlag) {
        // A combined value such as underline plus overline has bits 3, which matches no case and
        // throws, so only a single flag or none can be formatted.
        switch (((TextDecorationFlags)bitFlag).getBits()) {
            case 0:
                return "none";
            case 1:
                return "underline";
            case 2:
                return "overline";
            case 4:
                return "line-through";
            case 8:
                return "blink";
            default:
                throw new ArgumentException("value");
        }
    }

}

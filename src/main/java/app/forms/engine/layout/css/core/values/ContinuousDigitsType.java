/*
 * Maps the keywords continuous and digits to SpeakNumeral constants and back. parseInto looks up
 * the lowered token's position in the keyword list and writes the constant into slot 0 of the
 * given array. format switches on getBits. Both methods throw ArgumentException for input outside
 * their cases.
 */
package app.forms.engine.layout.css.core.values;

import app.forms.core.common.lang.base.types.StringIndex;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.html.css.core.values.SpeakNumeral;

final class ContinuousDigitsType extends KeywordValue<SpeakNumeral> {
    private final static StringIndex keywords;

    static {
        keywords = new StringIndex(
                "continuous",
                "digits");
    }

    @Override
    public final boolean parseInto(String token, SpeakNumeral[] value) {
        SpeakNumeral[] typed = (SpeakNumeral[]) value;
        // Position 0 (continuous) stores CONTINUOUS and position 1 (digits) stores DIGITS; an
        // unlisted token throws ArgumentException naming "token".
        switch (keywords.indexOf(StringUtils2.toLower(token))) {
            case 0:
                typed[0] = SpeakNumeral.CONTINUOUS;
                return true;
            case 1:
                typed[0] = SpeakNumeral.DIGITS;
                return true;
            default:
                throw new ArgumentException("token");
        }
    }

    @Override
    public final String format(SpeakNumeral value) {
        SpeakNumeral typed = (SpeakNumeral) value;
        // format is keyed on bit values, not on keyword positions: bit 0 returns digits and bit 1
        // returns continuous.
        switch (typed.getBits()) {
            case 0:
                return "digits";
            case 1:
                return "continuous";
            default:
                throw new ArgumentException("value");
        }
    }
}

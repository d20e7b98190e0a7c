/*
 * Converts the keywords none, normal and spell-out to Speak constants and back. parseInto lowers
 * the token, finds its position in the static keyword list and stores the matching constant in
 * slot 0 of the caller's array. format goes the other way by switching on the constant's getBits
 * value. Both methods throw ArgumentException for input outside their cases.
 */
package app.forms.engine.layout.css.core.values;

import app.forms.core.common.lang.base.types.StringIndex;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.html.css.core.values.Speak;

final class SpeakAsType extends KeywordValue<Speak> {
    /**
     * Initialized once at class load; the positions 0 to 2 in this list are the case labels
     * parseInto switches on.
     */
    private final static StringIndex keywords;

    static {
        keywords = new StringIndex(
                "none",
                "normal",
                "spell-out");
    }

    @Override
    public final boolean parseInto(String token, Speak[] value) {
        Speak[] typed = (Speak[]) value;
        // Example: a token that lowers to spell-out sits at position 2 and yields Speak.SPELL_OUT.
        // Anything unlisted throws ArgumentException naming "token" instead of returning false.
        switch (keywords.indexOf(StringUtils2.toLower(token))) {
            case 0:
                typed[0] = Speak.NONE;
                return true;
            case 1:
                typed[0] = Speak.NORMAL;
                return true;
            case 2:
                typed[0] = Speak.SPELL_OUT;
                return true;
            default:
                throw new ArgumentException("token");
        }
    }

    @Override
    public final String format(Speak value) {
        Speak typed = (Speak) value;
        // Case labels here are Speak bit values, independent of the keyword list; a bit value
        // above 2 throws.
        switch (typed.getBits()) {
            case 0:
                return "none";
            case 1:
                return "normal";
            case 2:
                return "spell-out";
            default:
                throw new ArgumentException("value");
        }
    }
}

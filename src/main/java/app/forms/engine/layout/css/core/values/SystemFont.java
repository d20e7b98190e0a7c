/*
 * Converts the six system font keywords, from "caption" to "status-bar", into SystemFontKeyword
 * constants ZERO through FIVE and back. The list order drives parseInto's cases and matches
 * format's bit numbers. So "message-box" is index 3, is stored as THREE, and bits 3 formats as
 * "message-box".
 */
package app.forms.engine.layout.css.core.values;

import app.forms.core.util.base.StringIndex;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.forms.engine.html.css.core.values.SystemFontKeyword;
import app.forms.common.runtime.interop.system.core.StringUtils2;

final class SystemFont extends KeywordValue<SystemFontKeyword> {

    /**
     * Keep this order in step with both switches, because moving an entry remaps the keywords
     * after it.
     */
    private static final StringIndex keywords = new StringIndex("caption","icon","menu","message-box","small-caption","status-bar");

    // Stores the value matching the keyword in values[0].
    @Override
    public final boolean parseInto(String text, SystemFontKeyword[] flags) {
        var values = (SystemFontKeyword[]) flags;
        // After StringUtils2.toLower, any index outside 0 to 5 falls through and throws with
        // "token", so the method never returns false.
        switch (keywords.indexOf(StringUtils2.toLower(text))) {
            case 0:
            values[0] = SystemFontKeyword.ZERO;
            return true;
            case 1:
            values[0] = SystemFontKeyword.ONE;
            return true;
            case 2:
            values[0] = SystemFontKeyword.TWO;
            return true;
            case 3:
            values[0] = SystemFontKeyword.THREE;
            return true;
            case 4:
            values[0] = SystemFontKeyword.FOUR;
            return true;
            case 5:
            values[0] = SystemFontKeyword.FIVE;
            return true;
        }
        throw new ArgumentException("token");
    }

    @Override
    public final String format(SystemFontKeyword value) {
        switch (((SystemFontKeyword)value).getBits()) {
            case 0:
            return "caption";
            case 1:
            return "icon";
            case 2:
            return "menu";
            case 3:
            return "message-box";
            case 4:
            return "small-caption";
            case 5:
            return "status-bar";
        }
        // Bit numbers above 5 have no keyword and throw.
        throw new ArgumentException("value");
    }

}

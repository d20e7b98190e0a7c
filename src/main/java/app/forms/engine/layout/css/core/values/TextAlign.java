/*
 * Converts seven alignment keywords, from "auto" to "line-edge", into Band constants ZERO through
 * SIX and back. The keyword list order gives parseInto's case and equals format's bit number. So
 * "center" is index 2, is stored as Band.TWO, and bits 2 formats as "center".
 */
package app.forms.engine.layout.css.core.values;

import app.forms.core.util.base.StringIndex;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.forms.ui.components.core.flags.Band;
import app.forms.common.runtime.interop.system.core.StringUtils2;

final class TextAlign extends KeywordValue<Band> {
    /**
     * Entry order must match both switches, because inserting a keyword shifts every later
     * mapping.
     */
    private static final StringIndex keywords = new StringIndex("auto","left","center","right","distribute-letter","distribute-space","line-edge");

    // Stores the value matching the keyword in values[0].
    @Override
    public final boolean parseInto(String text, Band[] flags) {
        var values = (Band[]) flags;
        // The text is passed through StringUtils2.toLower first. Unmatched text skips all cases
        // and throws with "token", so the method only returns true.
        switch (keywords.indexOf(StringUtils2.toLower(text))) {
            case 0:
            values[0] = Band.ZERO;
            return true;
            case 1:
            values[0] = Band.ONE;
            return true;
            case 2:
            values[0] = Band.TWO;
            return true;
            case 3:
            values[0] = Band.THREE;
            return true;
            case 4:
            values[0] = Band.FOUR;
            return true;
            case 5:
            values[0] = Band.FIVE;
            return true;
            case 6:
            values[0] = Band.SIX;
            return true;
        }
        throw new ArgumentException("token");
    }

    @Override
    public final String format(Band value) {
        switch (((Band)value).getBits()) {
            case 0:
            return "auto";
            case 1:
            return "left";
            case 2:
            return "center";
            case 3:
            return "right";
            case 4:
            return "distribute-letter";
            case 5:
            return "distribute-space";
            case 6:
            return "line-edge";
        }
        // Bit numbers above 6 have no keyword and throw.
        throw new ArgumentException("value");
    }

}

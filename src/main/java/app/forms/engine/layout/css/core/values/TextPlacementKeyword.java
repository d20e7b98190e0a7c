/*
 * Converts the placement keywords before, after, inter-character and inline to Mode2 constants and
 * back, keeping the keyword list positions and the bit values in the same order, 0 to 3.
 */
package app.forms.engine.layout.css.core.values;

import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.forms.core.common.lang.base.types.StringIndex;
import app.forms.ui.components.core.flags.Mode2;
import app.forms.common.runtime.interop.system.core.StringUtils2;

final class TextPlacementKeyword extends KeywordValue<Mode2> {
    private static final StringIndex keywords = new StringIndex("before", "after", "inter-character", "inline");

    @Override
    public final boolean parseInto(String value, Mode2[] target) {
        Mode2[] data = (Mode2[])target;

        // Input is lower-cased before lookup, so "Inter-Character" matches index 2 and stores
        // INTER_CHARACTER; an unknown word throws ArgumentException named "token" rather than
        // returning false.
        switch (keywords.indexOf(StringUtils2.toLower(value))) {
            case 0: /* before */
                data[0] = Mode2.BEFORE;
                return true;
            case 1: /* after */
                data[0] = Mode2.AFTER;
                return true;
            case 2: /* inter-character */
                data[0] = Mode2.INTER_CHARACTER;
                return true;
            case 3: /* inline */
                data[0] = Mode2.INLINE;
                return true;
            default: throw new ArgumentException("token");
        }
    }

    @Override
    public final String format(Mode2 value) {
        // Bits 0 to 3 map to the same words in the same order as the keyword list; any other bit
        // value throws.
        switch (((Mode2)value).getBits()) {
            case 0:  return "before";
            case 1:  return "after";
            case 2:  return "inter-character";
            case 3:  return "inline";
            default: throw new ArgumentException("value");
        }
    }
}

/*
 * Converts the five side keywords to Style constants and back. parseInto lowercases the input,
 * finds its position in SIDE_NAMES and stores VALUE_0 through VALUE_4 in out[0]. format switches
 * on getBits() in the same order to return the keyword. Both directions throw ArgumentException
 * for anything else.
 */
package app.forms.engine.layout.css.core.values;

import app.forms.core.util.base.StringIndex;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.forms.ui.components.core.flags.Style;
import app.forms.common.runtime.interop.system.core.StringUtils2;

/**
 * Keyword-table translator for the side keywords
 * auto, alphabetic, below, left and right.
 */
final class TextSide extends KeywordValue<Style> {

    /** Lowercase keyword names. */
    private static final StringIndex SIDE_NAMES = new StringIndex(
            "auto", "alphabetic", "below", "left", "right");

    @Override
    public boolean parseInto(String input, Style[] out) {
        // "LEFT" lowercases to "left" at position 3 and stores VALUE_3. Only out[0] is written. A
        // match returns true, and any other lookup result throws.
        Style[] bits = (Style[]) out;
        switch (SIDE_NAMES.indexOf(StringUtils2.toLower(input))) {
                case 0: bits[0] = Style.VALUE_0; return true;     // auto
                case 1: bits[0] = Style.VALUE_1; return true;     // alphabetic
                case 2: bits[0] = Style.VALUE_2; return true;     // below
                case 3: bits[0] = Style.VALUE_3; return true;     // left
                case 4: bits[0] = Style.VALUE_4; return true;     // right
                default:
            throw new ArgumentException("value");
        }
    }

    @Override
    public String format(Style bits) {
        Style s = (Style) bits;
        // Bits 0 to 4 give the names in table order, and bits 5 or higher throw.
        return switch (s.getBits()) {
            case 0 -> "auto";
            case 1 -> "alphabetic";
            case 2 -> "below";
            case 3 -> "left";
            case 4 -> "right";
            default -> throw new ArgumentException("value");
        };
    }
}

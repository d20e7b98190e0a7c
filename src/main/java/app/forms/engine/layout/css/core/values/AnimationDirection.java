/*
 * Converts the four animation direction keywords to CursorShape constants and back. parseInto
 * lowercases the input, finds its position in DIRECTION_NAMES and stores the matching constant in
 * the first slot of out. format switches on the constant's getBits() value to choose the keyword
 * text. Unknown keywords and unmatched bit values both throw ArgumentException.
 */
package app.forms.engine.layout.css.core.values;

import app.forms.core.util.base.StringIndex;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.forms.ui.components.core.flags.CursorShape;
import app.forms.common.runtime.interop.system.core.StringUtils2;

/**
 * Keyword-table translator for the direction keywords
 * (normal / reverse / alternate / alternate-reverse).
 */
final class AnimationDirection extends KeywordValue<CursorShape> {

    /** Lowercase keyword names. */
    private static final StringIndex DIRECTION_NAMES = new StringIndex(
            "normal", "reverse", "alternate", "alternate-reverse");

    /**
     * Input "Reverse" is lowercased to "reverse", which sits at position 1, so out[0] becomes ONE.
     * out needs at least one slot. Every match returns true, and any other lookup result throws,
     * so false is never returned.
     */
    @Override
    public boolean parseInto(String input, CursorShape[] out) {
        CursorShape[] bits = (CursorShape[]) out;
        switch (DIRECTION_NAMES.indexOf(StringUtils2.toLower(input))) {
                case 0: bits[0] = CursorShape.ZERO; return true;     // normal
                case 1: bits[0] = CursorShape.ONE; return true;     // reverse
                case 2: bits[0] = CursorShape.TWO; return true;     // alternate
                case 3: bits[0] = CursorShape.THREE; return true;     // alternate-reverse
                default:
            throw new ArgumentException("token");
        }
    }

    @Override
    public String format(CursorShape bits) {
        CursorShape d = (CursorShape) bits;
        // The text is chosen by the numeric bits, so any value outside 0 to 3 throws.
        return switch (d.getBits()) {
            case 0 -> "normal";
            case 1 -> "reverse";
            case 2 -> "alternate";
            case 3 -> "alternate-reverse";
            default -> throw new ArgumentException("value");
        };
    }
}

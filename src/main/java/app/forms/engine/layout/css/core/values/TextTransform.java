/*
 * Converts the five text transform keywords to SortOrder constants and back. parseInto lowercases
 * the input, looks up its position in TRANSFORM_NAMES and stores a constant chosen case by case
 * rather than by position. format switches on getBits() to produce the text, with its own ordering
 * and capitalisation. Unknown keywords and unmatched bits throw ArgumentException.
 */
package app.forms.engine.layout.css.core.values;

import app.forms.core.util.base.StringIndex;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.forms.ui.components.core.flags.SortOrder;
import app.forms.common.runtime.interop.system.core.StringUtils2;

/**
 * Keyword-table translator for the text transform keywords
 * (capitalize / lowercase / none / uppercase / full-width).
 */
final class TextTransform extends KeywordValue<SortOrder> {

    /**
     * Lowercase keyword names. The lookup order differs from the
     * order of the {@link SortOrder} values.
     */
    private static final StringIndex TRANSFORM_NAMES = new StringIndex(
            "capitalize", "lowercase", "none", "uppercase", "full-width");

    @Override
    public boolean parseInto(String input, SortOrder[] out) {
        // For example, "UPPERCASE" lowercases to "uppercase" at position 3 and stores ONE, while
        // "lowercase" at position 1 stores TWO. out needs at least one slot. Success always
        // returns true.
        SortOrder[] bits = (SortOrder[]) out;
        switch (TRANSFORM_NAMES.indexOf(StringUtils2.toLower(input))) {
                case 0: bits[0] = SortOrder.ZERO; return true;     // capitalize
                case 1: bits[0] = SortOrder.TWO; return true;     // lowercase
                case 2: bits[0] = SortOrder.THREE; return true;     // none
                case 3: bits[0] = SortOrder.ONE; return true;     // uppercase
                case 4: bits[0] = SortOrder.FOUR; return true;     // full-width
                default:
            throw new ArgumentException("value");
        }
    }

    @Override
    public String format(SortOrder bits) {
        SortOrder t = (SortOrder) bits;
        // Most outputs start with a capital letter; for example, bits 1 gives "Uppercase". Because
        // parseInto lowercases before lookup, such text still matches a table entry when read
        // back. Bits above 4 throw.
        return switch (t.getBits()) {
            case 0 -> "Capitalize";
            case 1 -> "Uppercase";
            case 2 -> "Lowercase";
            case 3 -> "None";
            case 4 -> "full-width";
            default -> throw new ArgumentException("value");
        };
    }
}

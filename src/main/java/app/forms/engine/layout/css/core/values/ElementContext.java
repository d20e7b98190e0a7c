/*
 * Converts the six baseline keywords to IndexSet10 constants and back. parseInto lowercases the
 * text, looks up its position in BASELINE_NAMES and writes the matching constant to out[0]. format
 * goes the other way by switching on getBits(). Both directions throw ArgumentException rather
 * than falling back to a default keyword.
 */
package app.forms.engine.layout.css.core.values;

import app.forms.core.util.base.StringIndex;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.forms.ui.components.core.flags.IndexSet10;
import app.forms.common.runtime.interop.system.core.StringUtils2;

/**
 * Keyword-table translator for the baseline keywords
 * before-edge, text-before-edge, central, middle, hanging and
 * mathematical.
 */
final class ElementContext extends KeywordValue<IndexSet10> {

    /**
     * Table position is the switch case in parseInto, so inserting a name shifts every later case.
     */
    private static final StringIndex BASELINE_NAMES = new StringIndex(
            "before-edge", "text-before-edge", "central", "middle", "hanging", "mathematical");

    /**
     * Input "MIDDLE" becomes "middle" at position 3 and stores THREE. Only out[0] is written, so
     * the caller must pass an array of length one or more. The method returns true on success and
     * throws otherwise.
     */
    @Override
    public boolean parseInto(String input, IndexSet10[] out) {
        IndexSet10[] bits = (IndexSet10[]) out;
        switch (BASELINE_NAMES.indexOf(StringUtils2.toLower(input))) {
            case 0: bits[0] = IndexSet10.ZERO; return true;     // before-edge
            case 1: bits[0] = IndexSet10.ONE; return true;     // text-before-edge
            case 2: bits[0] = IndexSet10.TWO; return true;     // central
            case 3: bits[0] = IndexSet10.THREE; return true;     // middle
            case 4: bits[0] = IndexSet10.FOUR; return true;     // hanging
            case 5: bits[0] = IndexSet10.FIVE; return true;     // mathematical
            default:
                throw new ArgumentException("value");
        }
    }

    @Override
    public String format(IndexSet10 bits) {
        IndexSet10 b = (IndexSet10) bits;
        // Bits 0 to 5 map to the six names in table order; bits 6 or higher throw.
        return switch (b.getBits()) {
            case 0 -> "before-edge";
            case 1 -> "text-before-edge";
            case 2 -> "central";
            case 3 -> "middle";
            case 4 -> "hanging";
            case 5 -> "mathematical";
            default -> throw new ArgumentException("value");
        };
    }
}

/*
 * Converts the eight marker shape keywords to IndexSet20 constants and back. parseInto lowercases
 * the input, finds its position in the alphabetical MARKER_NAMES table and stores the matching
 * named constant in out[0]. format switches on getBits() using a numbering of its own that differs
 * from the table order. For example, "circle" is table position 0, but format writes "circle" for
 * bits 4. Unknown keywords and unmatched bits throw ArgumentException.
 */
package app.forms.engine.layout.css.core.values;

import app.forms.core.util.base.StringIndex;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.forms.ui.components.core.flags.IndexSet20;
import app.forms.common.runtime.interop.system.core.StringUtils2;

/**
 * Keyword-table translator for the eight marker shape keywords.
 */
final class MarkerStyle extends KeywordValue<IndexSet20> {

    /** Lowercase keyword names, in lookup order. */
    private static final StringIndex MARKER_NAMES = new StringIndex(
            "circle", "dot", "double-circle", "filled", "none",
            "open", "sesame", "triangle");

    @Override
    public boolean parseInto(String input, IndexSet20[] out) {
        // Each table position is paired with the constant of the same name, not with a constant of
        // equal number. For example, "none" at position 4 stores NONE.
        IndexSet20[] bits = (IndexSet20[]) out;
        switch (MARKER_NAMES.indexOf(StringUtils2.toLower(input))) {
            case 0: bits[0] = IndexSet20.CIRCLE; return true;             // circle
            case 1: bits[0] = IndexSet20.DOT; return true;             // dot
            case 2: bits[0] = IndexSet20.DOUBLE_CIRCLE; return true;             // double-circle
            case 3: bits[0] = IndexSet20.FILLED; return true;             // filled
            case 4: bits[0] = IndexSet20.NONE; return true;             // none
            case 5: bits[0] = IndexSet20.OPEN; return true;             // open
            case 6: bits[0] = IndexSet20.SESAME; return true;             // sesame
            case 7: bits[0] = IndexSet20.TRIANGLE; return true;             // triangle
            default:
                throw new ArgumentException("value");
        }
    }

    @Override
    public String format(IndexSet20 bits) {
        IndexSet20 m = (IndexSet20) bits;
        // These bits values are independent of MARKER_NAMES positions, so a new marker needs a
        // case added in both methods. Bits above 7 throw.
        return switch (m.getBits()) {
            case 0 -> "none";
            case 1 -> "filled";
            case 2 -> "open";
            case 3 -> "dot";
            case 4 -> "circle";
            case 5 -> "double-circle";
            case 6 -> "triangle";
            case 7 -> "sesame";
            default -> throw new ArgumentException("value");
        };
    }
}

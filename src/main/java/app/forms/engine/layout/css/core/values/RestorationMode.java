/*
 * Converts the keywords none, manual and auto to Bucket constants and back. parseInto lowercases
 * the input, looks up its position in RESTORATION_NAMES and writes VALUE_0, VALUE_1 or VALUE_2 to
 * out[0]. format switches on getBits() to return the keyword. Anything else throws
 * ArgumentException.
 */
package app.forms.engine.layout.css.core.values;

import app.forms.core.util.base.StringIndex;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.forms.ui.components.core.flags.Bucket;
import app.forms.common.runtime.interop.system.core.StringUtils2;

/**
 * Keyword-table translator for the keywords none, manual and auto.
 */
final class RestorationMode extends KeywordValue<Bucket> {

    /** Lowercase keyword names. */
    private static final StringIndex RESTORATION_NAMES = new StringIndex(
            "none", "manual", "auto");

    @Override
    public boolean parseInto(String input, Bucket[] out) {
        // "Auto" lowercases to "auto" at position 2 and stores VALUE_2. out needs at least one
        // slot. Unknown text throws instead of returning false.
        Bucket[] bits = (Bucket[]) out;
        switch (RESTORATION_NAMES.indexOf(StringUtils2.toLower(input))) {
                case 0: bits[0] = Bucket.VALUE_0; return true;     // none
                case 1: bits[0] = Bucket.VALUE_1; return true;     // manual
                case 2: bits[0] = Bucket.VALUE_2; return true;     // auto
                default:
            throw new ArgumentException("value");
        }
    }

    @Override
    public String format(Bucket bits) {
        Bucket r = (Bucket) bits;
        // Bits 0 to 2 follow the table order, and any other value throws.
        return switch (r.getBits()) {
            case 0 -> "none";
            case 1 -> "manual";
            case 2 -> "auto";
            default -> throw new ArgumentException("value");
        };
    }
}

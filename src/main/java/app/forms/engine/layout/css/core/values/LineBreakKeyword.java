/*
 * Converts line-break keywords to FileMode values and back. parseInto lowercases the text, finds
 * its index among four keywords and writes the chosen FileMode into the caller's array at index 0.
 * format switches on the value's bits to return the keyword. Both directions use the order auto,
 * loose, normal, strict.
 */
package app.forms.engine.layout.css.core.values;

import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.core.util.base.StringIndex;
import app.forms.ui.components.core.flags.FileMode;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;

final class LineBreakKeyword extends KeywordValue<FileMode> {
    private static final StringIndex KEYWORDS = new StringIndex("auto", "loose", "normal", "strict");

    @Override
    public final boolean parseInto(String text, FileMode[] values) {
        FileMode[] flagValues = (FileMode[])values;

        // For example "Strict" lowercases to "strict", index 3, and yields FileMode.THREE.
        switch (KEYWORDS.indexOf(StringUtils2.toLower(text))) {
            case 0: /* auto */
                flagValues[0] = FileMode.ZERO;
                return true;

            case 1: /* loose */
                flagValues[0] = FileMode.ONE;
                return true;

            case 2: /* normal */
                flagValues[0] = FileMode.TWO;
                return true;

            case 3: /* strict */
                flagValues[0] = FileMode.THREE;
                return true;

            // Unrecognised text throws rather than returning false.
            default:
                throw new ArgumentException("value");
        }
    }

    @Override
    public final String format(FileMode value) {
        // Bits other than 0 to 3 throw.
        switch (((FileMode)value).getBits()) {
            case 0: /* Auto */
                return "auto";

            case 1: /* Loose */
                return "loose";

            case 2: /* Normal */
                return "normal";

            case 3: /* Strict */
                return "strict";

            default:
                throw new ArgumentException("value");
        }
    }
}

/*
 * Converts the white-space keywords collapse, preserve and preserve-breaks to IndexSet11 constants
 * and back: parseInto writes the matched constant into result[0], and format maps bits 0 to 2 back
 * to text.
 */
package app.forms.engine.layout.css.core.values;

import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.core.common.lang.base.types.StringIndex;
import app.forms.ui.components.core.flags.IndexSet11;

final class WhiteSpace extends KeywordValue<IndexSet11> {
    private static final StringIndex keywords = new StringIndex("collapse", "preserve", "preserve-breaks");

    @Override
    public final boolean parseInto(String value, IndexSet11[] result) {
        final IndexSet11[] whiteSpaces = (IndexSet11[]) result;
        // Each table position is tied to one constant; for instance "preserve-breaks" at position
        // 2 yields IndexSet11.PRESERVE_BREAKS.
        switch (keywords.indexOf(StringUtils2.toLower(value))) {
            case 0:
                whiteSpaces[0] = IndexSet11.COLLAPSE;
                return true;
            case 1:
                whiteSpaces[0] = IndexSet11.PRESERVE;
                return true;
            case 2:
                whiteSpaces[0] = IndexSet11.PRESERVE_BREAKS;
                return true;
            default:
                // An unknown token throws, so KeywordValue.parse never gets a false return from
                // this class.
                throw new ArgumentException("value");
        }
    }

    @Override
    public final String format(final IndexSet11 value) {
        switch (((IndexSet11) value).getBits()) {
            case 0:
                return "collapse";
            case 1:
                return "preserve";
            case 2:
                return "preserve-breaks";
            default:
                // Any other bit value has no keyword and throws.
                throw new ArgumentException("value");
        }
    }
}

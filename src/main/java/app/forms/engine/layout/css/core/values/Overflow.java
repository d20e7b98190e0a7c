/*
 * Converts the four overflow keywords to IndexSet16 constants and back: parseInto stores the
 * constant for the token's position in keywords into result[0], and format chooses the text from
 * the value's bits.
 */
package app.forms.engine.layout.css.core.values;

import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.core.common.lang.base.types.StringIndex;
import app.forms.ui.components.core.flags.IndexSet16;

final class Overflow extends KeywordValue<IndexSet16> {
    private static final StringIndex keywords = new StringIndex("auto", "hidden", "scroll", "visible");

    @Override
    public final boolean parseInto(String value, IndexSet16[] result) {
        final IndexSet16[] overflows = (IndexSet16[]) result;
        // Positions follow the table order, so "scroll" is at position 2 and yields
        // IndexSet16.SCROLL.
        switch (keywords.indexOf(StringUtils2.toLower(value))) {
            case 0:
                overflows[0] = IndexSet16.AUTO;
                return true;
            case 1:
                overflows[0] = IndexSet16.HIDDEN;
                return true;
            case 2:
                overflows[0] = IndexSet16.SCROLL;
                return true;
            case 3:
                overflows[0] = IndexSet16.VISIBLE;
                return true;
            default:
                // An unknown token throws rather than returning false.
                throw new ArgumentException("value");
        }
    }

    @Override
    public final String format(final IndexSet16 value) {
        // These labels follow the bit values, not the keyword table, so this switch lists visible
        // first and auto last while the table lists auto first.
        switch (((IndexSet16) value).getBits()) {
            case 0:
                return "visible";
            case 1:
                return "hidden";
            case 2:
                return "scroll";
            case 3:
                return "auto";
            default:
                throw new ArgumentException("value");
        }
    }
}

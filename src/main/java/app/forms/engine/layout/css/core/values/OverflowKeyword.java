/*
 * Converts the two keywords visible and hidden to IndexSet06 constants and back; parseInto stores
 * the match in the first array slot and returns true, and format turns bits 0 and 1 into those
 * words.
 */
package app.forms.engine.layout.css.core.values;

import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.forms.core.common.lang.base.types.StringIndex;
import app.forms.ui.components.core.flags.IndexSet06;
import app.forms.common.runtime.interop.system.core.StringUtils2;

final class OverflowKeyword extends KeywordValue<IndexSet06> {
    private static final StringIndex keywords = new StringIndex("visible", "hidden");

    @Override
    public final boolean parseInto(String value, IndexSet06[] target) {
        IndexSet06[] data = (IndexSet06[])target;

        // Case is folded first, so "HIDDEN" gives index 1 and stores HIDDEN; any other word, such
        // as "scroll", throws ArgumentException.
        switch (keywords.indexOf(StringUtils2.toLower(value))) {
            case 0: /* visible */
                data[0] = IndexSet06.VISIBLE;
                return true;
            case 1: /* hidden */
                data[0] = IndexSet06.HIDDEN;
                return true;
            default: throw new ArgumentException("value");
        }
    }

    @Override
    public final String format(IndexSet06 value) {
        switch (((IndexSet06)value).getBits()) {
            case 0:  return "visible";
            case 1:  return "hidden";
            default: throw new ArgumentException("value");
        }
    }
}

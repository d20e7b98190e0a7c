/*
 * Maps the keywords "ltr" and "rtl" to IndexSet12.ZERO and ONE, and back again. format chooses by
 * getBits: 0 gives "ltr" and 1 gives "rtl".
 */
package app.forms.engine.layout.css.core.values;

import app.forms.core.util.base.StringIndex;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.forms.ui.components.core.flags.IndexSet12;
import app.forms.common.runtime.interop.system.core.StringUtils2;

final class Direction extends KeywordValue<IndexSet12> {

    private static final StringIndex keywords = new StringIndex("ltr","rtl");
    
    // Stores the value matching the keyword in values[0].
    @Override
    public final boolean parseInto(String text, IndexSet12[] flags) {
        var values = (IndexSet12[]) flags;
        // After StringUtils2.toLower, only indexes 0 and 1 match. Any other text throws instead of
        // returning false.
        switch (keywords.indexOf(StringUtils2.toLower(text))) {
            case 0:
                values[0] = IndexSet12.ZERO;
                return true;
            case 1:
                values[0] = IndexSet12.ONE;
                return true;
        }
        throw new ArgumentException("value");
    }

    @Override
    public final String format(IndexSet12 value) {
        switch (((IndexSet12)value).getBits()) {
            case 0:
                return "ltr";
            case 1:
                return "rtl";
        }
        // Any other bit value throws.
        throw new ArgumentException("value");
    }

}

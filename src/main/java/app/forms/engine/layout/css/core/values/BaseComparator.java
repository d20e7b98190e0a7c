/*
 * Converts between the page-orientation keywords auto, landscape and portrait and ConstantsJuliet
 * values: parseInto lower-cases the text, finds its position in a fixed keyword list and stores
 * the matching constant, while format maps a constant's bit value back to its keyword.
 */
package app.forms.engine.layout.css.core.values;

import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.forms.core.common.lang.base.types.StringIndex;
import app.forms.ui.components.core.flags.ConstantsJuliet;
import app.forms.common.runtime.interop.system.core.StringUtils2;

final class BaseComparator extends KeywordValue<ConstantsJuliet> {
    private static final StringIndex keywords = new StringIndex("auto", "landscape", "portrait");

    @Override
    public final boolean parseInto(String value, ConstantsJuliet[] target) {
        ConstantsJuliet[] data = (ConstantsJuliet[])target;

        // Matching ignores case, so "Portrait" lowers to "portrait", index 2, and stores PORTRAIT;
        // any text outside the list throws instead of returning false.
        switch (keywords.indexOf(StringUtils2.toLower(value))) {
            case 0: /* auto */
                data[0] = ConstantsJuliet.AUTO;
                return true;
            case 1: /* landscape */
                data[0] = ConstantsJuliet.LANDSCAPE;
                return true;
            case 2: /* portrait */
                data[0] = ConstantsJuliet.PORTRAIT;
                return true;
            default: throw new ArgumentException("value");
        }
    }

    @Override
    public final String format(ConstantsJuliet value) {
        switch (((ConstantsJuliet)value).getBits()) {
            case 0:  return "auto";
            case 1:  return "landscape";
            case 2:  return "portrait";
            default: throw new ArgumentException("value");
        }
    }
}

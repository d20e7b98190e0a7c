/*
 * Converts the keywords inside and outside to ListStylePosition constants and back. parseInto uses
 * the lowered token's position in the keyword list to pick the constant and stores it in slot 0 of
 * the caller's array. format switches on getBits. Unknown input throws ArgumentException in both
 * methods.
 */
package app.forms.engine.layout.css.core.values;

import app.forms.core.common.lang.base.types.StringIndex;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.html.css.core.values.ListStylePosition;

final class ListPositionType extends KeywordValue<ListStylePosition> {
    private final static StringIndex keywords;

    static {
        keywords = new StringIndex(
                "inside",
                "outside");
    }

    @Override
    public final boolean parseInto(String token, ListStylePosition[] value) {
        ListStylePosition[] typed = (ListStylePosition[]) value;
        // Position 0 (inside) stores INSIDE and position 1 (outside) stores OUTSIDE; any other
        // position throws ArgumentException naming "value".
        switch (keywords.indexOf(StringUtils2.toLower(token))) {
            case 0:
                typed[0] = ListStylePosition.INSIDE;
                return true;
            case 1:
                typed[0] = ListStylePosition.OUTSIDE;
                return true;
            default:
                throw new ArgumentException("value");
        }
    }

    @Override
    public final String format(ListStylePosition value) {
        ListStylePosition typed = (ListStylePosition) value;
        // Bit 0 formats as outside and bit 1 as inside, the reverse of the keyword list, where
        // inside is position 0, so this switch and the parse switch must be edited separately.
        switch (typed.getBits()) {
            case 0:
                return "outside";
            case 1:
                return "inside";
            default:
                throw new ArgumentException("value");
        }
    }
}

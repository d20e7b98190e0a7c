/*
 * Maps the column-fill keywords "balance" and "auto" to Tone2 constants and back: parseInto writes
 * the match into result[0], and format chooses the text from the value's bits.
 */
package app.forms.engine.layout.css.core.values;

import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.core.common.lang.base.types.StringIndex;
import app.forms.ui.components.core.flags.Tone2;

final class ColumnFill
        extends KeywordValue<Tone2> {
    private static final StringIndex keywords = new StringIndex("balance", "auto");

    @Override
    public final boolean parseInto(final String token, final Tone2[] result) {
        final Tone2[] columnFills = (Tone2[]) result;
        switch (keywords.indexOf(StringUtils2.toLower(token))) {
            case 0:
                columnFills[0] = Tone2.BALANCE;
                return true;
            case 1:
                columnFills[0] = Tone2.AUTO;
                return true;
            default:
                // An unmatched token throws ArgumentException, so parseInto never returns false in
                // this class.
                throw new ArgumentException("token");
        }
    }

    @Override
    public final String format(final Tone2 value) {
        switch (((Tone2) value).getBits()) {
            case 0:
                return "balance";
            case 1:
                return "auto";
            default:
                // Bit values other than 0 and 1 have no keyword and are rejected.
                throw new ArgumentException("value");
        }
    }
}

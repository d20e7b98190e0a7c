/*
 * Converts visibility keywords to ConnectionState values and back. parseInto looks up the
 * lowercased token in an alphabetical table and stores a constant in result[0], and format
 * switches on the constant's bit value.
 */
package app.forms.engine.layout.css.core.values;

import app.forms.core.util.base.StringIndex;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.forms.ui.components.core.flags.ConnectionState;
import app.forms.common.runtime.interop.system.core.StringUtils2;

final class VisibilityParser extends KeywordValue<ConnectionState> {
    /**
     * The table is alphabetical while format runs visible, hidden, collapse, so the parse mapping
     * is reversed: index 0, "collapse", gives TWO, and index 2, "visible", gives ZERO.
     */
    private static final StringIndex KEYWORDS = new StringIndex("collapse",
            "hidden", "visible");

    @Override
    public final boolean parseInto(String token, ConnectionState[] result) {
        ConnectionState[] states = (ConnectionState[]) result;
        switch (KEYWORDS.indexOf(StringUtils2.toLower(token))) {
            case 0: {
                states[0] = ConnectionState.TWO;
                return true;
            }
            case 1: {
                states[0] = ConnectionState.ONE;
                return true;
            }
            case 2: {
                states[0] = ConnectionState.ZERO;
                return true;
            }
            default: {
                throw new ArgumentException("value");
            }
        }
    }

    @Override
    public final String format(ConnectionState val) {
        // Bits 0 to 2 map to visible, hidden and collapse; any other value throws.
        switch (((ConnectionState) val).getBits()) {
            case 0: {
                return "visible";
            }
            case 1: {
                return "hidden";
            }
            case 2: {
                return "collapse";
            }
            default: {
                throw new ArgumentException("value");
            }
        }
    }
}

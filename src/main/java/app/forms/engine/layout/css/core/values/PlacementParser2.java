/*
 * Translates the keywords "auto", "start", "end" and "none" to Zone constants and back, as a
 * KeywordValue. parseInto matches the result of StringUtils2.toLower against a fixed table. Table
 * index n selects the Zone named for n (ZERO to THREE), which is written into element 0 of the
 * caller's array. format runs the other way, using the Zone's bits.
 */
package app.forms.engine.layout.css.core.values;

import app.forms.core.common.lang.base.types.StringIndex;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.ui.components.core.flags.Zone;

final class PlacementParser2 extends KeywordValue<Zone> {
    private static final StringIndex keywords;

    static {
        keywords = new StringIndex(new String[] { "auto", "start", "end", "none" });
    }

    @Override
    public final boolean parseInto(final String token, final Zone[] value) {
        final Zone[] array = (Zone[])value;
        // For example, "end" gives index 2 and stores Zone.TWO. Any other index throws
        // ArgumentException("token"), so the method never returns false.
        switch (PlacementParser2.keywords.indexOf(StringUtils2.toLower(token))) {
            case 0: {
                array[0] = Zone.ZERO;
                return true;
            }
            case 1: {
                array[0] = Zone.ONE;
                return true;
            }
            case 2: {
                array[0] = Zone.TWO;
                return true;
            }
            case 3: {
                array[0] = Zone.THREE;
                return true;
            }
            default: {
                throw new ArgumentException("token");
            }
        }
    }

    @Override
    public final String format(final Zone value) {
        // Bits 0 to 3 follow the same order as the keyword table; any other value throws
        // ArgumentException("value").
        switch (((Zone)value).getBits()) {
            case 0: {
                return "auto";
            }
            case 1: {
                return "start";
            }
            case 2: {
                return "end";
            }
            case 3: {
                return "none";
            }
            default: {
                throw new ArgumentException("value");
            }
        }
    }
}

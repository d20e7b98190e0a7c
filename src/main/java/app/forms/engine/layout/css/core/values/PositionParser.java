/*
 * Converts the position keywords "top", "center", "bottom", "left" and "right" to Rank constants
 * and back, as a KeywordValue. parseInto looks up the result of StringUtils2.toLower and stores
 * the Rank matching its table position in element 0 of the caller's array. format maps a Rank's
 * bits back to a keyword. The class and its methods are not final, so a subclass may override
 * either direction.
 */
package app.forms.engine.layout.css.core.values;

import app.forms.core.common.lang.base.types.StringIndex;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.ui.components.core.flags.Rank;

public class PositionParser extends KeywordValue<Rank> {
    private static final StringIndex keywords;

    static {
        // Vertical and horizontal words share one table; position n maps to the Rank named for n,
        // from ZERO to FOUR.
        keywords = new StringIndex(new String[] { "top", "center", "bottom", "left", "right" });
    }

    @Override
    public boolean parseInto(final String keyword, final Rank[] value) {
        // For example, "left" gives index 3 and stores Rank.THREE. The array needs at least one
        // element. An unknown keyword throws ArgumentException("token") rather than returning
        // false.
        switch (PositionParser.keywords.indexOf(StringUtils2.toLower(keyword))) {
            case 0: {
                value[0] = Rank.ZERO;
                return true;
            }
            case 1: {
                value[0] = Rank.ONE;
                return true;
            }
            case 2: {
                value[0] = Rank.TWO;
                return true;
            }
            case 3: {
                value[0] = Rank.THREE;
                return true;
            }
            case 4: {
                value[0] = Rank.FOUR;
                return true;
            }
            default: {
                throw new ArgumentException("token");
            }
        }
    }

    @Override
    public String format(final Rank value) {
        // Bits 0 to 4 mirror the table order; any other value throws ArgumentException("value").
        switch (value.getBits()) {
            case 0: {
                return "top";
            }
            case 1: {
                return "center";
            }
            case 2: {
                return "bottom";
            }
            case 3: {
                return "left";
            }
            case 4: {
                return "right";
            }
            default: {
                throw new ArgumentException("value");
            }
        }
    }
}

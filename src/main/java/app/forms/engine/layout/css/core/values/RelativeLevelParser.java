/*
 * Converts the relative level keywords below, level, above, higher and lower to Pivot values and
 * back. parseInto maps table index n to the Pivot constant for n in result[0], and format maps bit
 * values 0 to 4 back to the same words.
 */
package app.forms.engine.layout.css.core.values;

import app.forms.core.util.base.StringIndex;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.forms.ui.components.core.flags.Pivot;
import app.forms.common.runtime.interop.system.core.StringUtils2;

final class RelativeLevelParser extends KeywordValue<Pivot> {
    /**
     * The index order here matches format's bit order, so parse and format agree when each Pivot's
     * bits equal its position.
     */
    private static final StringIndex KEYWORDS = new StringIndex("below",
            "level", "above", "higher", "lower");

    @Override
    public final boolean parseInto(String token, Pivot[] result) {
        Pivot[] pivots = (Pivot[]) result;
        // The lookup uses the lowercased token, so "Above" yields index 2 and Pivot.TWO. An
        // unknown word throws an ArgumentException naming "token".
        switch (KEYWORDS.indexOf(StringUtils2.toLower(token))) {
            case 0: {
                pivots[0] = Pivot.ZERO;
                return true;
            }
            case 1: {
                pivots[0] = Pivot.ONE;
                return true;
            }
            case 2: {
                pivots[0] = Pivot.TWO;
                return true;
            }
            case 3: {
                pivots[0] = Pivot.THREE;
                return true;
            }
            case 4: {
                pivots[0] = Pivot.FOUR;
                return true;
            }
            default: {
                throw new ArgumentException("token");
            }
        }
    }

    @Override
    public final String format(Pivot val) {
        switch (((Pivot) val).getBits()) {
            case 0: {
                return "below";
            }
            case 1: {
                return "level";
            }
            case 2: {
                return "above";
            }
            case 3: {
                return "higher";
            }
            case 4: {
                return "lower";
            }
            default: {
                throw new ArgumentException("value");
            }
        }
    }
}

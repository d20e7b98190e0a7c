/*
 * Converts the clear keywords both, left, none and right into ClearSide constants and back into
 * keyword text, matching input regardless of letter case. parseInto looks up the lowered token in
 * the static keyword index and writes the matching constant into the first slot of the caller's
 * array. format switches on the constant's bit value instead. Both directions throw
 * ArgumentException for anything outside the four known entries, so parseInto never returns false.
 */
package app.forms.engine.layout.css.core.values;

import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.forms.core.common.lang.base.types.StringIndex;
import app.forms.layout.style.css.constants.ClearSide;
import app.forms.common.runtime.interop.system.core.StringUtils2;

final class ClearParser extends KeywordValue<ClearSide>
{
    /**
     * Built in the static block, so parseInto only ever looks up the four keywords in sorted
     * order. Reordering them shifts every case number in parseInto.
     */
    private static final StringIndex keywords;
    
    @Override
    public final boolean parseInto(final String s, final ClearSide[] array) {
        final ClearSide[] array2 = (ClearSide[])array;
        // Keywords are listed alphabetically; constants follow the order left, right, both, none.
        switch (ClearParser.keywords.indexOf(StringUtils2.toLower(s))) {
            case 0: {
                array2[0] = ClearSide.TWO;
                return true;
            }
            case 1: {
                array2[0] = ClearSide.ZERO;
                return true;
            }
            case 2: {
                array2[0] = ClearSide.THREE;
                return true;
            }
            case 3: {
                array2[0] = ClearSide.ONE;
                return true;
            }
            default: {
                throw new ArgumentException("value");
            }
        }
    }
    
    @Override
    public final String format(final ClearSide bitFlags) {
        switch (((ClearSide)bitFlags).getBits()) {
            case 0: {
                return "left";
            }
            case 1: {
                return "right";
            }
            case 2: {
                return "both";
            }
            case 3: {
                return "none";
            }
            default: {
                throw new ArgumentException("value");
            }
        }
    }
    
    static {
        keywords = new StringIndex("both", "left", "none", "right");
    }
}

/*
 * Maps the keywords none, rows and columns, in any letter case, to GridLines constants and back to
 * their lowercase words. parseInto stores the constant at index 0 of the caller's array and
 * reports success. Unknown text throws ArgumentException naming "token", while format throws with
 * "value" for bit values outside 0 to 2.
 */
package app.forms.engine.layout.css.core.values;

import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.forms.core.common.lang.base.types.StringIndex;
import app.forms.layout.style.css.constants.GridLines;
import app.forms.common.runtime.interop.system.core.StringUtils2;

final class GridParser extends KeywordValue<GridLines>
{
    /**
     * Filled in by the static block below. Its order none, rows, columns is the same order format
     * uses for bit values 0, 1 and 2.
     */
    private static final StringIndex keywords;
    
    @Override
    public final boolean parseInto(final String s, final GridLines[] array) {
        final GridLines[] array2 = (GridLines[])array;
        switch (GridParser.keywords.indexOf(StringUtils2.toLower(s))) {
            case 0: {
                array2[0] = GridLines.ZERO;
                return true;
            }
            case 1: {
                array2[0] = GridLines.ONE;
                return true;
            }
            case 2: {
                array2[0] = GridLines.TWO;
                return true;
            }
            default: {
                throw new ArgumentException("token");
            }
        }
    }
    
    @Override
    public final String format(final GridLines bitFlags) {
        switch (((GridLines)bitFlags).getBits()) {
            case 0: {
                return "none";
            }
            case 1: {
                return "rows";
            }
            case 2: {
                return "columns";
            }
            default: {
                throw new ArgumentException("value");
            }
        }
    }
    
    static {
        keywords = new StringIndex("none", "rows", "columns");
    }
}

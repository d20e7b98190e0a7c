/*
 * Parses the two keywords consider-shifts and disregard-shifts, in any letter case, into ShiftMode
 * constants and formats them back. Index 0 and bit value 0 both stand for consider-shifts, and
 * index 1 and bit value 1 for disregard-shifts, so the two switches mirror each other.
 */
package app.forms.engine.layout.css.core.values;

import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.forms.core.common.lang.base.types.StringIndex;
import app.forms.layout.style.css.constants.ShiftMode;
import app.forms.common.runtime.interop.system.core.StringUtils2;

final class ShiftParser extends KeywordValue<ShiftMode>
{
    private static final StringIndex keywords = new StringIndex("consider-shifts", "disregard-shifts");
    
    @Override
    public final boolean parseInto(final String s, final ShiftMode[] array) {
        final ShiftMode[] array2 = (ShiftMode[])array;
        // Any token that lowers to neither keyword throws ArgumentException naming "token". format
        // throws with "value" for bit values other than 0 and 1.
        switch (ShiftParser.keywords.indexOf(StringUtils2.toLower(s))) {
            case 0: {
                array2[0] = ShiftMode.ZERO;
                return true;
            }
            case 1: {
                array2[0] = ShiftMode.ONE;
                return true;
            }
            default: {
                throw new ArgumentException("token");
            }
        }
    }
    
    @Override
    public final String format(final ShiftMode bitFlags) {
        switch (((ShiftMode)bitFlags).getBits()) {
            case 0: {
                return "consider-shifts";
            }
            case 1: {
                return "disregard-shifts";
            }
            default: {
                throw new ArgumentException("value");
            }
        }
    }
}

/*
 * Parses the float keywords left, none and right, in any letter case, into Code constants, and
 * turns Code bit values back into those words. The keyword index is alphabetical while the bit
 * values follow left, right, none, so the two switches do not use the same order.
 */
package app.forms.engine.layout.css.core.values;

import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.forms.core.common.lang.base.types.StringIndex;
import app.forms.ui.components.core.flags.Code;
import app.forms.common.runtime.interop.system.core.StringUtils2;

final class FloatParser extends KeywordValue<Code>
{
    private static final StringIndex keywords = new StringIndex("left", "none", "right");
    
    @Override
    public final boolean parseInto(final String s, final Code[] array) {
        final Code[] array2 = (Code[])array;
        // Keywords are listed alphabetically; constants follow the order left, right, none.
        switch (FloatParser.keywords.indexOf(StringUtils2.toLower(s))) {
            case 0: {
                array2[0] = Code.ZERO;
                return true;
            }
            // Index 1 is "none", which lands on VALUE_2. format writes bit value 2 as "none", so
            // this round-trips when that constant's bits equal its number.
            case 1: {
                array2[0] = Code.VALUE_2;
                return true;
            }
            case 2: {
                array2[0] = Code.VALUE_1;
                return true;
            }
            default: {
                throw new ArgumentException("value");
            }
        }
    }
    
    @Override
    public final String format(final Code bitFlags) {
        switch (((Code)bitFlags).getBits()) {
            case 0: {
                return "left";
            }
            case 1: {
                return "right";
            }
            case 2: {
                return "none";
            }
            default: {
                throw new ArgumentException("value");
            }
        }
    }
}

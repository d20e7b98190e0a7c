/*
 * Turns the keywords none, both, horizontal and vertical into Direction constants and formats them
 * back. The lowered token's position in the keyword index picks the constant. format maps bit
 * values 0 to 3 onto the same four words in the same order, so a value from parseInto formats back
 * to its keyword when each constant's bits match the number in its name.
 */
package app.forms.engine.layout.css.core.values;

import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.forms.core.common.lang.base.types.StringIndex;
import app.forms.layout.style.css.constants.Direction;
import app.forms.common.runtime.interop.system.core.StringUtils2;

final class DirectionParser extends KeywordValue<Direction>
{
    private static final StringIndex keywords = new StringIndex("none", "both", "horizontal", "vertical");
    
    @Override
    public final boolean parseInto(final String s, final Direction[] array) {
        final Direction[] array2 = (Direction[])array;
        // Lowering first makes "Vertical" match entry 3. Any index outside 0 to 3 throws instead
        // of returning false.
        switch (DirectionParser.keywords.indexOf(StringUtils2.toLower(s))) {
            case 0: {
                array2[0] = Direction.ZERO;
                return true;
            }
            case 1: {
                array2[0] = Direction.ONE;
                return true;
            }
            case 2: {
                array2[0] = Direction.TWO;
                return true;
            }
            case 3: {
                array2[0] = Direction.THREE;
                return true;
            }
            default: {
                throw new ArgumentException("value");
            }
        }
    }
    
    @Override
    public final String format(final Direction bitFlags) {
        switch (((Direction)bitFlags).getBits()) {
            case 0: {
                return "none";
            }
            case 1: {
                return "both";
            }
            case 2: {
                return "horizontal";
            }
            case 3: {
                return "vertical";
            }
            default: {
                throw new ArgumentException("value");
            }
        }
    }
}

/*
 * Translates paper-size keywords into ZoomLevel constants and formats ZoomLevel values back into
 * those names. parseInto lowers the token and uses its position in the eight-entry keyword index
 * to choose the constant written to the first slot of the caller's array. format switches on the
 * constant's bit value, using the same eight names in the same order. Unknown input on either side
 * throws ArgumentException rather than returning false.
 */
package app.forms.engine.layout.css.core.values;

import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.forms.core.common.lang.base.types.StringIndex;
import app.forms.ui.components.core.flags.ZoomLevel;
import app.forms.common.runtime.interop.system.core.StringUtils2;

final class PaperSizeParser extends KeywordValue<ZoomLevel>
{
    /**
     * Entries are lowercase because lookup happens after lowering. Each entry's position, 0 to 7,
     * is its case number in parseInto, so inserting a size in the middle renumbers every later
     * one.
     */
    private static final StringIndex keywords = new StringIndex("a5", "a4",
                                                                "a3", "b5",
                                                                "b4", "letter",
                                                                "legal",
                                                                "ledger");

    @Override
    public final boolean parseInto(String token, ZoomLevel[] array) {
        ZoomLevel[] array2 = (ZoomLevel[]) array;
        switch (PaperSizeParser.keywords.indexOf(StringUtils2.toLower(token))) {
            case 0: {
                array2[0] = ZoomLevel.ZERO;
                return true;
            }
            case 1: {
                array2[0] = ZoomLevel.ONE;
                return true;
            }
            case 2: {
                array2[0] = ZoomLevel.TWO;
                return true;
            }
            case 3: {
                array2[0] = ZoomLevel.THREE;
                return true;
            }
            case 4: {
                array2[0] = ZoomLevel.FOUR;
                return true;
            }
            case 5: {
                array2[0] = ZoomLevel.FIVE;
                return true;
            }
            case 6: {
                array2[0] = ZoomLevel.SIX;
                return true;
            }
            case 7: {
                array2[0] = ZoomLevel.SEVEN;
                return true;
            }
            default: {
                throw new ArgumentException("value");
            }
        }
    }
    
    @Override
    public final String format(final ZoomLevel bitFlags) {
        // Formatting capitalizes the A and B sizes, so bit value 1 gives "A4". Parsing that text
        // lowers it to "a4", which is index 1, so the value round-trips.
        switch (((ZoomLevel)bitFlags).getBits()) {
            case 0: {
                return "A5";
            }
            case 1: {
                return "A4";
            }
            case 2: {
                return "A3";
            }
            case 3: {
                return "B5";
            }
            case 4: {
                return "B4";
            }
            case 5: {
                return "letter";
            }
            case 6: {
                return "legal";
            }
            case 7: {
                return "ledger";
            }
            default: {
                throw new ArgumentException("value");
            }
        }
    }
}

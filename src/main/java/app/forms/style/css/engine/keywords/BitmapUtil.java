/*
 * Maps the four keywords stretch, repeat, round and space to ConstantsHotel values and back.
 * parseInto lowers the text, finds its position in a shared keyword list and stores the matching
 * constant in slot 0 of the caller's array. format reads the value's bits and returns the keyword
 * at that same position, so the list order, the parse cases and the format cases must stay
 * aligned.
 */
package app.forms.style.css.engine.keywords;

import app.forms.engine.layout.css.core.values.KeywordValue;
import app.forms.core.common.lang.base.types.BitFlags;
import app.forms.core.common.lang.base.types.StringIndex;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.forms.ui.components.core.flags.ConstantsHotel;
import app.forms.common.runtime.interop.system.core.StringUtils2;

/**
 * Converts between the stretch/repeat/round/space keywords and their values.
 */
final class BitmapUtil extends KeywordValue<ConstantsHotel> {
    /**
     * Position in this list is both the case number in parseInto and the bit value format expects,
     * so reordering it breaks both methods.
     */
    private static final StringIndex keywords = new StringIndex(
            "stretch",
            "repeat",
            "round",
            "space");

    @Override
    public boolean parseInto(final String text,
                             final ConstantsHotel[] values) {
        final ConstantsHotel[] bitmapLib = (ConstantsHotel[]) values;
        switch (keywords.indexOf(StringUtils2.toLower(text))) {
            case 0:
                bitmapLib[0] = ConstantsHotel.ZERO;
                return true;
            case 1:
                bitmapLib[0] = ConstantsHotel.ONE;
                return true;
            case 2:
                bitmapLib[0] = ConstantsHotel.TWO;
                return true;
            case 3:
                bitmapLib[0] = ConstantsHotel.THREE;
                return true;
            // Unknown text throws rather than returning false, so parseInto never returns false.
            default:
                throw new ArgumentException("value");
        }
    }

    @Override
    public String format(final ConstantsHotel bitFlag) {
        switch (((ConstantsHotel)bitFlag).getBits()) {
            case 0:
                return "stretch";
            case 1:
                return "repeat";
            case 2:
                return "round";
            case 3:
                return "space";
            default:
                throw new ArgumentException("value");
        }
    }

}

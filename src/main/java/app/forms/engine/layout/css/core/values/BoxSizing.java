/*
 * Converts the three box-sizing keywords to LayoutStyle constants and back. parseInto finds the
 * token's position in keywords and stores the matching constant in the first slot of the caller's
 * array. format picks the keyword from the value's bit pattern. KeywordValue.parse calls parseInto
 * with a one-element array.
 */
package app.forms.engine.layout.css.core.values;

import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.core.common.lang.base.types.StringIndex;
import app.forms.ui.components.core.flags.LayoutStyle;

final class BoxSizing extends KeywordValue<LayoutStyle> {
    private static final StringIndex keywords = new StringIndex(
            "content-box", "padding-box", "border-box");

    @Override
    public final boolean parseInto(String value, LayoutStyle[] result) {
        final LayoutStyle[] boxSizings = (LayoutStyle[])result;
        // The table position selects the constant, so reordering the keywords changes which
        // LayoutStyle each token yields; for example "border-box" sits at position 2 and gives
        // BORDER_BOX.
        switch (keywords.indexOf(StringUtils2.toLower(value)))
        {
            case 0:
                boxSizings[0] = LayoutStyle.CONTENT_BOX;  // content-box
                break;
            case 1:
                boxSizings[0] = LayoutStyle.PADDING_BOX; // padding-box
                break;
            case 2:
                boxSizings[0] = LayoutStyle.BORDER_BOX; // border-box
                break;
            default:
                // An unknown token throws here instead of returning false, so the true return
                // below is reached only after a match.
                throw new ArgumentException("value");
        }
        return true;
    }

    @Override
    public final String format(final LayoutStyle value) {
        switch (((LayoutStyle)value).getBits())
        {
            case 0: // content-box
                return "content-box";
            case 1: // padding-box
                return "padding-box";
            case 2: // border-box
                return "border-box";
            default:
                throw new ArgumentException("value");
        }
    }
}

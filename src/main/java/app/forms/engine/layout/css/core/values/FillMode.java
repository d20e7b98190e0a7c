/*
 * Converts the four fill-mode keywords to Lane2 constants and back. parseInto uses the token's
 * position in keywords as the case label and stores the chosen constant in result[0]. format
 * switches on the value's bits 0 to 3 in the same order as the table.
 */
package app.forms.engine.layout.css.core.values;

import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.core.common.lang.base.types.StringIndex;
import app.forms.ui.components.core.flags.Lane2;

final class FillMode
        extends KeywordValue<Lane2>
{
    private static final StringIndex keywords = new StringIndex(
             "none", "forwards", "backwards", "both");

    @Override
    public final boolean parseInto(final String token, final Lane2[] result)
    {
        final Lane2[] fillModes = (Lane2[])result;
        // For example "backwards" sits at position 2, so fillModes[0] becomes Lane2.BACKWARDS and
        // the method returns true.
        switch (keywords.indexOf(StringUtils2.toLower(token)))
        {
            case 0: // none
                fillModes[0] = Lane2.NONE;
                return true;
            case 1: // forwards
                fillModes[0] = Lane2.FORWARDS;
                return true;
            case 2: // backwards
                fillModes[0] = Lane2.BACKWARDS;
                return true;
            case 3: // both
                fillModes[0] = Lane2.BOTH;
                return true;
            default:
                // Any token outside the table throws, so callers never see a false return from
                // this class.
                throw new ArgumentException("token");
        }
    }

    @Override
    public final String format(Lane2 value)
    {
        switch (((Lane2)value).getBits())
        {
            case 0: // none
                return "none";
            case 1: // forwards
                return "forwards";
            case 2: // backwards
                return "backwards";
            case 3: // both
                return "both";
            default:
                throw new ArgumentException("value");
        }
    }
}

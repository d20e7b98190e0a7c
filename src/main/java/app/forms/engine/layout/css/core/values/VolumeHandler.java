/*
 * Converts the five x-weak to x-strong keywords to ConstantsCharlie constants and back, ordered
 * from weakest to strongest. parseInto picks a constant by the keyword's list position, and format
 * picks a keyword by the constant's bit value, so both depend on the list order.
 */
package app.forms.engine.layout.css.core.values;


import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.forms.ui.components.core.flags.ConstantsCharlie;
import app.forms.common.runtime.interop.system.core.StringUtils2;

/***
 Handles the x-weak to x-strong keyword values.
 */
final class VolumeHandler extends KeywordValue<ConstantsCharlie>
{
    /**
     * Position 3 is "strong": parseInto stores ConstantsCharlie.STRONG for it, and format maps bit
     * value 3 back to "strong".
     */
    private static final app.forms.core.util.base.StringIndex keywords = new app.forms.core.util.base.StringIndex(
            "x-weak",
            "weak",
            "medium",
            "strong",
            "x-strong");

    @Override
    public final boolean parseInto(String text, ConstantsCharlie[] values)
    {
        ConstantsCharlie[] volVal = (ConstantsCharlie[]) values;

        // Only volVal[0] is written, so the caller must supply at least one slot.
        switch (keywords.indexOf(StringUtils2.toLower(text)))
        {
            case 0:
                volVal[0] = ConstantsCharlie.X_WEAK;
                return true;

            case 1:
                volVal[0] = ConstantsCharlie.WEAK;
                return true;

            case 2:
                volVal[0] = ConstantsCharlie.MEDIUM;
                return true;

            case 3:
                volVal[0] = ConstantsCharlie.STRONG;
                return true;

            case 4:
                volVal[0] = ConstantsCharlie.X_STRONG;
                return true;
        }

        // Unmatched text throws with the message "token" rather than returning false.
        throw new ArgumentException("token");
    }

    @Override
    public final String format(ConstantsCharlie value)
    {
        ConstantsCharlie sq = (ConstantsCharlie)value;
        switch (sq.getBits())
        {
            case 0:
                return "x-weak";
            case 1:
                return "weak";

            case 2:
                return "medium";

            case 3:
                return "strong";

            case 4:
                return "x-strong";
        }
        // Other bit values are rejected.
        throw new ArgumentException("value");
    }
}

/*
 * Converts the nine font-variant-numeric keywords to Band2 constants and back. parseInto looks the
 * text up in the keyword list and stores the constant whose case matches the keyword's position.
 * format switches on a Band2's bit value and returns the keyword at that same position. Apart from
 * NORMAL, the constants are numbered VALUE_1 to VALUE_8, so the list order is the only link
 * between a number and its keyword.
 */
package app.forms.engine.layout.css.core.values;


import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.forms.ui.components.core.flags.Band2;
import app.forms.common.runtime.interop.system.core.StringUtils2;

/**
 Handles Font-variant-numeric values.
 */
final class FontVariantNumericHandler extends KeywordValue<Band2>
{
    /**
     * Order matters: "tabular-nums" is position 4 and so becomes Band2.VALUE_4, and format turns
     * bit value 4 back into "tabular-nums".
     */
    private static final app.forms.core.util.base.StringIndex keywords = new app.forms.core.util.base.StringIndex(
            "normal",
            "lining-nums",
            "oldstyle-nums",
            "proportional-nums",
            "tabular-nums",
            "diagonal-fractions",
            "stacked-fractions",
            "ordinal",
            "slashed-zero");

    @Override
    public final boolean parseInto(String text, Band2[] values)
    {
        Band2[] fvVal = (Band2[]) values;

        // Only fvVal[0] is set, so the array needs at least one slot.
        switch (keywords.indexOf(StringUtils2.toLower(text)))
        {
            case 0:
                fvVal[0] = Band2.NORMAL;
                return true;

            case 1:
                fvVal[0] = Band2.VALUE_1;
                return true;

            case 2:
                fvVal[0] = Band2.VALUE_2;
                return true;

            case 3:
                fvVal[0] = Band2.VALUE_3;
                return true;

            case 4:
                fvVal[0] = Band2.VALUE_4;
                return true;

            case 5:
                fvVal[0] = Band2.VALUE_5;
                return true;

            case 6:
                fvVal[0] = Band2.VALUE_6;
                return true;

            case 7:
                fvVal[0] = Band2.VALUE_7;
                return true;

            case 8:
                fvVal[0] = Band2.VALUE_8;
                return true;
        }

        // No match means an exception rather than a false result.
        throw new ArgumentException("value");
    }

    @Override
    public final String format(Band2 value)
    {
        Band2 fv = (Band2) value;

        switch (fv.getBits())
        {
            case 0:
                return "normal";
            case 1:
                return "lining-nums";
            case 2:
                return "oldstyle-nums";
            case 3:
                return "proportional-nums";
            case 4:
                return "tabular-nums";
            case 5:
                return "diagonal-fractions";
            case 6:
                return "stacked-fractions";
            case 7:
                return "ordinal";
            case 8:
                return "slashed-zero";
        }
        // Bit values outside 0 to 8 are rejected.
        throw new ArgumentException("value");
    }
}

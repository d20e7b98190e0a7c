/*
 * Maps azimuth keywords to Shade flag values and back. parseInto looks the token up in the keyword
 * index after StringUtils2.toLower and writes the matching Shade into slot 0 of the caller's
 * array. format reads a Shade's bits and returns the keyword text. Both tables use one order, so
 * position n in the keyword list pairs with bits n on the way out.
 */
package app.forms.engine.layout.css.core.values;

import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.core.common.lang.base.types.StringIndex;
import app.forms.ui.components.core.flags.Shade;

final class AzimuthValue extends KeywordValue<Shade>
{
    /**
     * Order matters here: the index a keyword gets in this list is the case number parseInto
     * switches on, so reordering or inserting entries shifts every mapping after it.
     */
    private static final StringIndex keywords = new StringIndex(
        "left-side",
        "far-left",
        "left",
        "center-left",
        "center",
        "center-right",
        "right",
        "far-right",
        "right-side",
        "leftwards",
        "rightwards"
    );

    /**
     * Returns true for any listed keyword. An unlisted token does not give false; it throws. The
     * caller must pass an array with at least one element. For example, "Far-Left" after
     * StringUtils2.toLower is found at index 1, so v[0] becomes Shade.ONE.
     */
    @Override
    public final boolean parseInto(String token, Shade[] value)
    {
        Shade[] v = (Shade[])value;

        switch (keywords.indexOf(StringUtils2.toLower(token)))
        {
            case 0: v[0] = Shade.ZERO; return true;
            case 1: v[0] = Shade.ONE; return true;
            case 2: v[0] = Shade.TWO; return true;
            case 3: v[0] = Shade.THREE; return true;
            case 4: v[0] = Shade.FOUR; return true;
            case 5: v[0] = Shade.FIVE; return true;
            case 6: v[0] = Shade.SIX; return true;
            case 7: v[0] = Shade.SEVEN; return true;
            case 8: v[0] = Shade.EIGHT; return true;
            case 9: v[0] = Shade.NINE; return true;
            case 10: v[0] = Shade.TEN; return true;
            default: throw new ArgumentException("token");
        }
    }

    @Override
    public final String format(Shade value)
    {
        Shade v = (Shade)value;

        // The case numbers are Shade bit values, and any Shade whose bits fall outside 0 to 10
        // throws.
        switch (v.getBits())
        {
            case 0: return "left-side";
            case 1: return "far-left";
            case 2: return "left";
            case 3: return "center-left";
            case 4: return "center";
            case 5: return "center-right";
            case 6: return "right";
            case 7: return "far-right";
            case 8: return "right-side";
            case 9: return "leftwards";
            case 10: return "rightwards";
            default: throw new ArgumentException("value");
        }
    }
}

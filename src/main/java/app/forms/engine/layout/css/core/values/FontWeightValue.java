/*
 * Maps the keyword font weights to Level3 flags and back. The keyword list is alphabetical, but
 * the flags follow a different order. So parseInto and format each carry their own table, and the
 * two must be changed together.
 */
package app.forms.engine.layout.css.core.values;

import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.core.common.lang.base.types.StringIndex;
import app.forms.ui.components.core.flags.Level3;

final class FontWeightValue extends KeywordValue<Level3>
{
    /**
     * The list order fixes only the parse cases. For example, "normal" sits at index 3 here, but
     * it is stored as Level3.ZERO and formatted from bits 0.
     */
    private static final StringIndex keywords = new StringIndex(
        "bold",
        "bolder",
        "lighter",
        "normal"
    );

    /**
     * For example, "Bolder" is found at index 1 after StringUtils2.toLower and stored as
     * Level3.VALUE_2. Unknown tokens throw rather than return false.
     */
    @Override
    public final boolean parseInto(String token, Level3[] value)
    {
        Level3[] v = (Level3[])value;

        switch (keywords.indexOf(StringUtils2.toLower(token)))
        {
            case 0: v[0] = Level3.ONE; return true;
            case 1: v[0] = Level3.VALUE_2; return true;
            case 2: v[0] = Level3.VALUE_3; return true;
            case 3: v[0] = Level3.ZERO; return true;
            default: throw new ArgumentException("token");
        }
    }

    @Override
    public final String format(Level3 value)
    {
        Level3 v = (Level3)value;

        // These case numbers are Level3 bit values, not keyword indices, and bits above 3 throw.
        switch (v.getBits())
        {
            case 0: return "normal";
            case 1: return "bold";
            case 2: return "bolder";
            case 3: return "lighter";
            default: throw new ArgumentException("value");
        }
    }
}

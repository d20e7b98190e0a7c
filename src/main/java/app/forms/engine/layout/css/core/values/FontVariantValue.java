/*
 * Translates font-variant keywords into ConstantsSierra flags and back, with "normal" as ZERO and
 * "small-caps" as ONE. parseInto passes the token through StringUtils2.toLower before the lookup.
 * format switches on the flag's bits and expects 0 for normal and 1 for small-caps.
 */
package app.forms.engine.layout.css.core.values;

import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.core.common.lang.base.types.StringIndex;
import app.forms.ui.components.core.flags.ConstantsSierra;

final class FontVariantValue extends KeywordValue<ConstantsSierra>
{
    private static final StringIndex keywords = new StringIndex(
        "normal",
        "small-caps"
    );

    /**
     * Writes the result into element 0 of the supplied array and returns true. No token yields
     * false, since an unknown one throws. For example, "SMALL-CAPS" after StringUtils2.toLower
     * hits index 1 and stores ConstantsSierra.ONE.
     */
    @Override
    public final boolean parseInto(String token, ConstantsSierra[] value)
    {
        ConstantsSierra[] v = (ConstantsSierra[])value;

        switch (keywords.indexOf(StringUtils2.toLower(token)))
        {
            case 0: v[0] = ConstantsSierra.ZERO; return true;
            case 1: v[0] = ConstantsSierra.ONE; return true;
            default: throw new ArgumentException("token");
        }
    }

    @Override
    public final String format(ConstantsSierra value)
    {
        ConstantsSierra v = (ConstantsSierra)value;

        // Bits other than 0 and 1 throw.
        switch (v.getBits())
        {
            case 0: return "normal";
            case 1: return "small-caps";
            default: throw new ArgumentException("value");
        }
    }
}

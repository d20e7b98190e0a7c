/*
 * Converts the position keywords to ConstantsDelta flags and back. The lookup goes through an
 * alphabetical keyword index, while format switches on the flag bits in the order static,
 * relative, absolute, fixed. The two tables are kept apart, so only a matching edit to both keeps
 * parse and format in step.
 */
package app.forms.engine.layout.css.core.values;

import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.core.common.lang.base.types.StringIndex;
import app.forms.ui.components.core.flags.ConstantsDelta;

final class PositionValue extends KeywordValue<ConstantsDelta>
{
    /**
     * The indices here are alphabetical. For example, "static" is index 3 but maps to
     * ConstantsDelta.ZERO.
     */
    private static final StringIndex keywords = new StringIndex(
        "absolute",
        "fixed",
        "relative",
        "static"
    );

    /**
     * The token goes through StringUtils2.toLower first, so "Fixed" finds index 1 and stores
     * ConstantsDelta.THREE in value[0]. Every other token throws.
     */
    @Override
    public final boolean parseInto(String token, ConstantsDelta[] value)
    {
        ConstantsDelta[] v = (ConstantsDelta[])value;

        switch (keywords.indexOf(StringUtils2.toLower(token)))
        {
            case 0: v[0] = ConstantsDelta.TWO; return true;
            case 1: v[0] = ConstantsDelta.THREE; return true;
            case 2: v[0] = ConstantsDelta.ONE; return true;
            case 3: v[0] = ConstantsDelta.ZERO; return true;
            default: throw new ArgumentException("value");
        }
    }

    @Override
    public final String format(ConstantsDelta value)
    {
        ConstantsDelta v = (ConstantsDelta)value;

        // Bits 0 to 3 each name one keyword, and anything else throws.
        switch (v.getBits())
        {
            case 0: return "static";
            case 1: return "relative";
            case 2: return "absolute";
            case 3: return "fixed";
            default: throw new ArgumentException("value");
        }
    }
}

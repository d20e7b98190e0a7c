/*
 * Handles the vertical-align keywords "normal", "sub" and "super" as Hue flags. parseInto finds
 * the token in a three-entry index after StringUtils2.toLower and writes Hue.ZERO, ONE or TWO into
 * value[0]. format maps bits 0 to 2 back to the same words.
 */
package app.forms.engine.layout.css.core.values;

import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.core.common.lang.base.types.StringIndex;
import app.forms.ui.components.core.flags.Hue;

final class VerticalAlignValue extends KeywordValue<Hue>
{
    private static final StringIndex keywords = new StringIndex(
        "normal",
        "sub",
        "super"
    );

    /**
     * Only true is returned, and any other token throws; "baseline", for instance, is not in the
     * list. For example, "SUB" gives index 1 and Hue.ONE.
     */
    @Override
    public final boolean parseInto(String token, Hue[] value)
    {
        Hue[] v = (Hue[])value;

        switch (keywords.indexOf(StringUtils2.toLower(token)))
        {
            case 0: v[0] = Hue.ZERO; return true;
            case 1: v[0] = Hue.ONE; return true;
            case 2: v[0] = Hue.TWO; return true;
            default: throw new ArgumentException("value");
        }
    }

    @Override
    public final String format(Hue value)
    {
        Hue v = (Hue)value;

        // Hue bits above 2 throw.
        switch (v.getBits())
        {
            case 0: return "normal";
            case 1: return "sub";
            case 2: return "super";
            default: throw new ArgumentException("value");
        }
    }
}

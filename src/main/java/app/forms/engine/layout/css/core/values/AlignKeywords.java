/*
 * Converts between the four alignment keywords and AlignValue constants. parseInto finds a
 * keyword's position in KEYWORDS and stores the matching constant, and format maps getBits() back
 * to the keyword at that position, so both switches must keep the same order.
 */
package app.forms.engine.layout.css.core.values;

import app.forms.core.util.base.StringIndex;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.forms.core.rendering.css.style.values.AlignValue;
import app.forms.common.runtime.interop.system.core.StringUtils2;

final class AlignKeywords extends KeywordValue<AlignValue> {
    
    private static final StringIndex KEYWORDS = new StringIndex("start","end","center","stretch");

    @Override
    public final boolean parseInto(final String value, final AlignValue[] flags)
    {
        // Only f[0] is written, so the caller needs an array of at least one element. For example,
        // "Center" lowers to "center", index 2, which stores AlignValue.CENTER.
        final AlignValue[] f = (AlignValue[])flags;
        switch (KEYWORDS.indexOf(StringUtils2.toLower(value)))
        {
            case 0: f[0] = AlignValue.START; return true;
            case 1: f[0] = AlignValue.END; return true;
            case 2: f[0] = AlignValue.CENTER; return true;
            case 3: f[0] = AlignValue.STRETCH; return true;
            default: throw new ArgumentException("token");
        }
    }
    
    
       //Returns a string indicating the CSS representation of this value.
    @Override
    public final String format(final AlignValue flags)
    {
        switch (((AlignValue)flags).getBits())
        {
            case 0: return "start"; 
            case 1: return "end"; 
            case 2: return "center"; 
            case 3: return "stretch"; 
            default: throw new ArgumentException("value");
        }
    }

}

/*
 * Converts the three speed keywords to Stage2 constants and back, with each keyword's position in
 * KEYWORDS serving as both its parse case and its format bit value.
 */
package app.forms.engine.layout.css.core.values;

import app.forms.core.util.base.StringIndex;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.forms.ui.components.core.flags.Stage2;
import app.forms.common.runtime.interop.system.core.StringUtils2;

final class SpeedKeywords extends KeywordValue<Stage2> {
    
    private static final StringIndex KEYWORDS = new StringIndex("slow","normal","fast");
    
    @Override
    public final boolean parseInto(final String value, final Stage2[] flags)
    {
        // The chosen constant goes into f[0]. For example, "FAST" lowers to "fast", index 2, which
        // gives Stage2.FAST, while an unknown token throws.
        Stage2[] f = (Stage2[])flags;
        switch (KEYWORDS.indexOf(StringUtils2.toLower(value)))
        {
            case 0: f[0] = Stage2.SLOW; return true;
            case 1: f[0] = Stage2.NORMAL; return true;
            case 2: f[0] = Stage2.FAST; return true;
            default: throw new ArgumentException("token");
        }
    }
    
    @Override
    public final String format(final Stage2 flags)
    {
        // Only bits 0 to 2 have keywords, and any other value throws ArgumentException.
        switch (((Stage2) flags).getBits())
        {
            case 0: return "slow";
            case 1: return "normal";
            case 2: return "fast";
            default: throw new ArgumentException("value");
        }
    }
}

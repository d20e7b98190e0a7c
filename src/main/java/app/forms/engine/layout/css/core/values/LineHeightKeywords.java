/*
 * Translates the four line-height keywords to DisplayMode constants and back. parseInto stores the
 * constant chosen by the keyword's position in KEYWORDS into the first slot of the caller's array,
 * and format maps getBits() 0 to 3 back to the keyword at the same position.
 */
package app.forms.engine.layout.css.core.values;

import app.forms.core.util.base.StringIndex;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.forms.ui.components.core.flags.DisplayMode;
import app.forms.common.runtime.interop.system.core.StringUtils2;

final class LineHeightKeywords extends KeywordValue<DisplayMode> {
    
    private static final StringIndex KEYWORDS = new StringIndex("inline-line-height","block-line-height","max-height","grid-height");
    
        
    @Override
    public final boolean parseInto(final String value, final DisplayMode[] flags)
    {
        final DisplayMode[] f = (DisplayMode[])flags;
        // Any input not listed in KEYWORDS matches no case and throws ArgumentException, so
        // parseInto either returns true or fails and never returns false.
        switch (KEYWORDS.indexOf(StringUtils2.toLower(value)))
        {
            case 0: f[0] = DisplayMode.INLINE_LINE_HEIGHT; return true;
            case 1: f[0] = DisplayMode.BLOCK_LINE_HEIGHT; return true;
            case 2: f[0] = DisplayMode.MAX_HEIGHT; return true;
            case 3: f[0] = DisplayMode.GRID_HEIGHT; return true;
            default: throw new ArgumentException("token");
        }
    }
    
    @Override                    
    public final String format(final DisplayMode flags)
    {
        switch (((DisplayMode)flags).getBits())
        {
            case 0: return "inline-line-height"; 
            case 1: return "block-line-height"; 
            case 2: return "max-height"; 
            case 3: return "grid-height"; 
            default: throw new ArgumentException("value");
        }
    }
}

/*
 * Parses and formats twelve keywords as FontWeight constants, the widest mapping in this group.
 * parseInto lower-cases the token, finds its position in KEYWORDS and stores the constant at that
 * position in f[0], and format reads getBits() and returns the keyword at the same position.
 * KEYWORDS and both switches must stay in step, because a reorder in one would make a parsed value
 * format back as a different keyword.
 */
package app.forms.engine.layout.css.core.values;

import app.forms.core.util.base.StringIndex;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.forms.ui.components.core.flags.FontWeight;
import app.forms.common.runtime.interop.system.core.StringUtils2;

final class FontSizeAdjustKeywords extends KeywordValue<FontWeight> {

    private static final StringIndex KEYWORDS = new StringIndex("auto","use-script","no-change","reset-size","alphabetic","hanging","ideographic","mathematical","central","middle","text-after-edge","text-before-edge");
    
    @Override
    public final boolean parseInto(final String value, final FontWeight[] flags)
    {
      
        final FontWeight[] f = (FontWeight[])flags;
        // For example, "Text-Before-Edge" lowers to "text-before-edge", index 11, which stores
        // FontWeight.TEXT_BEFORE_EDGE.
        switch (KEYWORDS.indexOf(StringUtils2.toLower(value)))
        {
            case 0: f[0] = FontWeight.AUTO;return true;
            case 1: f[0] = FontWeight.USE_SCRIPT;return true;
            case 2: f[0] = FontWeight.NO_CHANGE;return true;
            case 3: f[0] = FontWeight.RESET_SIZE;return true;
            case 4: f[0] = FontWeight.ALPHABETIC;return true;
            case 5: f[0] = FontWeight.HANGING;return true;
            case 6: f[0] = FontWeight.IDEOGRAPHIC;return true;
            case 7: f[0] = FontWeight.MATHEMATICAL;return true;
            case 8: f[0] = FontWeight.CENTRAL;return true;
            case 9: f[0] = FontWeight.MIDDLE;return true;
            case 10: f[0] = FontWeight.TEXT_AFTER_EDGE;return true;
            case 11: f[0] = FontWeight.TEXT_BEFORE_EDGE;return true;
            default: throw new ArgumentException("token");
        }
    }
    
    @Override
    public final String format(final FontWeight flags)
    {
        // A bit value outside 0 to 11 has no keyword and throws, so format cannot emit anything
        // parseInto would reject.
        switch (((FontWeight)flags).getBits())
        {
            case 0: return "auto";
            case 1: return "use-script";
            case 2: return "no-change";
            case 3: return "reset-size";
            case 4: return "alphabetic";
            case 5: return "hanging";
            case 6: return "ideographic";
            case 7: return "mathematical";
            case 8: return "central";
            case 9: return "middle";
            case 10: return "text-after-edge";
            case 11: return "text-before-edge";
            default: throw new ArgumentException("value");
        }
    }
    
}

/*
 * Maps the eight baseline keywords to IndexSet19 constants and back, with parseInto and format
 * relying on the same order. A keyword's position in KEYWORDS is both the case it hits when
 * parsing and the bit value that format turns back into it.
 */
package app.forms.engine.layout.css.core.values;

import app.forms.core.util.base.StringIndex;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.forms.ui.components.core.flags.IndexSet19;
import app.forms.common.runtime.interop.system.core.StringUtils2;

final class BaselineKeywords extends KeywordValue<IndexSet19> {

    private static final StringIndex KEYWORDS = new StringIndex("central","middle","after-edge","text-after-edge","ideographic","alphabetic","hanging","mathematical");

    @Override
    public final boolean parseInto(final String value, final IndexSet19[] flags)
    {
        final IndexSet19[] f = (IndexSet19[])flags;
        // Matching is done on the lower-cased value, so "Hanging" and "hanging" both reach index 6
        // and store IndexSet19.HANGING in f[0].
        switch (KEYWORDS.indexOf(StringUtils2.toLower(value)))
        {
            case 0: f[0] = IndexSet19.CENTRAL; return true;
            case 1: f[0] = IndexSet19.MIDDLE; return true;
            case 2: f[0] = IndexSet19.AFTER_EDGE; return true;
            case 3: f[0] = IndexSet19.TEXT_AFTER_EDGE; return true;
            case 4: f[0] = IndexSet19.IDEOGRAPHIC; return true;
            case 5: f[0] = IndexSet19.ALPHABETIC; return true;
            case 6: f[0] = IndexSet19.HANGING; return true;
            case 7: f[0] = IndexSet19.MATHEMATICAL; return true;
            // Unlike the sibling keyword classes, an unknown keyword here raises ArgumentException
            // with "value" rather than "token". Every path either returns true or throws, so
            // parseInto never returns false.
            default: throw new ArgumentException("value");
        }
    }
    
    
       //Returns a string indicating the CSS representation of this value.
    @Override
    public final String format(final IndexSet19 flags)
    {
        switch (((IndexSet19)flags).getBits())
        {
            case 0: return "central"; 
            case 1: return "middle"; 
            case 2: return "after-edge"; 
            case 3: return "text-after-edge"; 
            case 4: return "ideographic"; 
            case 5: return "alphabetic"; 
            case 6: return "hanging"; 
            case 7: return "mathematical"; 
            default: throw new ArgumentException("value");
        }
    }

}

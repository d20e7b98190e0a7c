package app.forms.fonts.core;

import app.forms.runtime.core.CharsetErrors.CacheStorage.FunctionFactory.ResizableList;
import font.encoding.GlyphEncoding;

/**
 * The built-in encoding of a font whose AFM says "FontSpecific" (Symbol, ZapfDingbats): the
 * single-byte codes it defines, in ascending order, and the glyph name of each.
 */
final class FontEncodingTable
{
    private final GlyphEncoding encoding;
    private final ResizableList<Integer> codes = new ResizableList<Integer>();

    FontEncodingTable(GlyphEncoding encoding)
    {
        this.encoding = encoding;
        // Codes are gathered once, in ascending order; codes the encoding gains later are not
        // listed.
        for (int code = 0; code <= 0xFF; code++)
        {
            if (encoding.containsCode(code))
            {
                codes.add(code);
            }
        }
    }

    /**
     * This is the live list, not a copy.
     */
    public final ResizableList<Integer> getCodes()
    {
        return codes;
    }

    /**
     * The name is looked up in the encoding at call time; a code outside the list may give no
     * name.
     */
    public final String getGlyphName(int code)
    {
        return encoding.nameForCode(code);
    }
}

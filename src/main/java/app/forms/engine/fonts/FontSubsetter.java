/*
 * Keeps a set of glyph names for a Type1Font2, filled either from slash-separated raw text or from
 * the glyphs that a string's encoding maps to. allGlyphsUsed checks a string against the set
 * without changing it. addGlyphs extends the set and hands this subsetter to the font descriptor.
 * buildSubsetName turns the set back into a name object for the font.
 */
package app.forms.engine.fonts;

import app.forms.runtime.lang.core.CacheStorage.HashTable2;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.core.util.base.Coercions;
import app.forms.fonts.core.GlyphName;
import app.forms.fonts.core.ValueNode;
import app.forms.pdf.engine.factory.PdfObjectFactory;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfString;

public final class FontSubsetter
{
    private HashTable2 usedNames = new HashTable2();
    private Type1Font2 font;

    public FontSubsetter(Type1Font2 font)
    {
        this.font = font;
    }

    public FontSubsetter(Type1Font2 font, PdfString text)
    {
        this.font = font;
        collectNames(text);
    }

    /**
     * Replaces any earlier set; raw text /A/B/A yields the names A and B once each, and empty
     * pieces are skipped.
     */
    private void collectNames(PdfString text)
    {
        String str = text.getRawText();
        String[] arr = StringUtils2.splitByChars(str, new char[]{'/'});
        usedNames = new HashTable2();
        for (String s : arr)
            if (!s.equals("") && !usedNames.containsKey(s))
                usedNames.put2(s, s);
    }

    public final boolean allGlyphsUsed(PdfString text)
    {
        ValueNode[] defs = font.getEncodingSource().glyphsOf(text);
        for (ValueNode d : defs)
        {
            // Nodes that aren't GlyphName are ignored, so a string with no glyph names counts as
            // fully covered.
            var rd = Coercions.castOrNull(d, GlyphName.class);
            if (rd != null)
            {
                if (!usedNames.containsKey(rd.getName()))
                    return false;
            }
        }
        return true;
    }

    public final void addGlyphs(PdfString text)
    {
        ValueNode[] defs = font.getEncodingSource().glyphsOf(text);
        for (ValueNode d : defs)
        {
            var rd = Coercions.castOrNull(d, GlyphName.class);
            if (rd != null)
            {
                if (!usedNames.containsKey(rd.getName()))
                    usedNames.put2(rd.getName(), rd.getName());
            }
        }
        // The descriptor is updated even when no new name was added.
        font.getFontDescriptor().setSubtype(this);
    }

    public final PdfString buildSubsetName()
    {
        StringBuilder sb = new StringBuilder();
        for (Object name : usedNames.getKeys())
            sb.append(StringUtils2.format("/{0}", (String) name));
        // Each name is written as /name, and every /.notdef occurrence is then removed before the
        // name object is created.
        return PdfObjectFactory.createNameAndDocument(StringUtils2.replace(sb.toString(), "/.notdef", ""), font);
    }


}

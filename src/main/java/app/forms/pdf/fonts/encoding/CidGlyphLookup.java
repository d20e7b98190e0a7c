/*
 * Resolves a character code to a glyph index for a CID-keyed font. The code becomes a glyph name
 * through the owner's glyph list, and that name becomes a code. The index then comes from the
 * first (1, 0) cmap subtable, or else from the post table by name, and is returned as a
 * NumberValue.
 */
package app.forms.pdf.fonts.encoding;

import font.encoding.CodeRangeTable;
import app.forms.fonts.core.CodePageMapper;
import app.forms.fonts.core.NumberValue;
import app.forms.fonts.core.ValueNode;

final class CidGlyphLookup extends AbstractGlyphLookup {

    public CidGlyphLookup(FontEncoding owner) {
        super(owner);
    }

    @Override
    public final ValueNode lookupGlyph(int ch) {
        String ns = owner.getGlyphList().nameForCode(ch);
        int codeFromName = CodeRangeTable.typeFor(5).getCode(ns);
        boolean deriveFromCmap = true;
        // The index stays 0 when neither the cmap nor a post table supplies one.
        int ci = 0;
        // A name that yields code 0 never reaches the cmap and goes straight to the post-table
        // lookup.
        if (codeFromName != 0) {
            CodePageMapper[] codePageMappers = fontProgram.getTables3().getCmap().getSubtables(1, 0);
            if (codePageMappers.length > 0) {
                ci = codePageMappers[0].getCodeLength((char) codeFromName);
                deriveFromCmap = false;
            }
        }
        // Without a (1, 0) cmap hit the glyph is looked up by its name.
        if (deriveFromCmap) {
            if (fontProgram.getTables3().getPost() != null) {
                ci = fontProgram.getTables3().getPost().getGlyphIndex(ns);
            }
        }
        return new NumberValue(ci);
    }
}

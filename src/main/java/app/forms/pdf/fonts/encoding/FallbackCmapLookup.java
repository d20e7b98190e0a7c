/*
 * Resolves a character code to a glyph number through the font program's cmap. It prefers subtable
 * (3, 0), falls back to (1, 0), and yields 0 when neither exists.
 */
package app.forms.pdf.fonts.encoding;

import app.forms.fonts.core.CodePageMapper;
import app.forms.fonts.core.ValueNode;
import app.forms.fonts.core.NumberValue;

final class FallbackCmapLookup extends AbstractGlyphLookup {
    public FallbackCmapLookup(FontEncoding fontEncoding) {
        super(fontEncoding);
    }

    @Override
    public final ValueNode lookupGlyph(int code) {
        CodePageMapper[] subtables = this.fontProgram.getTables3().getCmap().getSubtables(3, 0);
        if (subtables.length != 0) {
            // Only the first subtable returned is consulted; for example, code 0x41 with no direct
            // entry is looked up again as 0xF041.
            int codeLength = subtables[0].getCodeLength((char) code);
            // not found: retry with the code shifted by 0xF000
            return new NumberValue(codeLength == 0 ? subtables[0].getCodeLength((char) (code + 61440)) : codeLength);
        }
        CodePageMapper[] subtables2 = this.fontProgram.getTables3().getCmap().getSubtables(1, 0);
        return new NumberValue(subtables2.length != 0 ? subtables2[0].getCodeLength((char) code) : 0);
    }
}

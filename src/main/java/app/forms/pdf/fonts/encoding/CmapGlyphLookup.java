/*
 * Maps a composite-font character code to a glyph value. It looks the code up in the font's CMap
 * and parses the resulting string as a number. For an SFNT font program with the flag set, the
 * glyph pen turns that number into a glyph; otherwise the number itself is wrapped as the glyph.
 */
package app.forms.pdf.fonts.encoding;

import app.forms.fonts.core.ValueNode;
import app.forms.fonts.core.FontFlags;
import app.forms.fonts.core.NumberValue;
import app.forms.fonts.core.SfntFont;
import app.forms.engine.fonts.ElementContext;
import app.forms.runtime.core.system.IntFormatter;

public final class CmapGlyphLookup extends Type0Encoding {
    public CmapGlyphLookup(ElementContext type0Font) {
        super(type0Font);
    }

    @Override
    public final ValueNode glyphForCode(int code, boolean option) {
        String nameForCode = getCmap().getCMap().getUnicode(code);
        ValueNode glyph = null;
        // An empty string means the CMap had no entry for the code, and the method then returns
        // null instead of a glyph.
        if (!nameForCode.equals("")) {
            int charCode = IntFormatter.parse(nameForCode, 515);
            if (getFont().getStream() instanceof SfntFont) {
                if (app.forms.fonts.core.FontFlags2.hasFlag((SfntFont) getFont().getStream())) {
                    glyph = getFont().getStream().getGlyphPen().charToPoint((char) charCode);
                } else {
                    glyph = new NumberValue(charCode);
                }
            } else {
                glyph = new NumberValue(charCode);
            }
            // The glyph pen can come back with null, and the method then uses glyph 0.
            if (glyph == null) {
                glyph = new NumberValue(0);
            }
        }
        return glyph;
    }
}

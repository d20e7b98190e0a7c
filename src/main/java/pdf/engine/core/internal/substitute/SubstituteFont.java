package pdf.engine.core.internal.substitute;

import app.forms.core.collections.Entry;
import app.forms.fonts.core.Font2;
import app.forms.fonts.core.FontProvider;
import app.forms.fonts.core.Operation;
import font.encoding.GlyphNameUtil;
import pdf.engine.core.common.glyphs.ZapfDingbatsGlyphs;

import java.util.HashMap;
import java.util.Map;

/**
 * A font program standing in for a font the document names but does not embed: the program's
 * definition, and the codes under which the program holds the glyphs of Unicode characters.
 */
public class SubstituteFont {
    private final Operation program;
    private Map<Character, Character> codes;

    public SubstituteFont(Operation program) {
        this.program = program;
    }

    /** The definition of the stand-in program (type and font files). */
    public Operation getOperation() {
        return program;
    }

    /**
     * The code under which the stand-in holds the glyph of the Unicode character c. A program with
     * its own name-to-code table (Type 1, Symbol, ZapfDingbats) is looked up through the glyph names
     * of that table; a character none of its names gives, and a program indexed by Unicode, keep c.
     */
    public char mapCharToGlyph(char c) {
        if (codes == null) {
            codes = readCodes();
        }
        Character code = codes.get(c);
        return code == null ? c : code;
    }

    private Map<Character, Character> readCodes() {
        Map<Character, Character> result = new HashMap<>();
        Object pen = program == null ? null : Font2.create(program).getGlyphPen();
        if (!(pen instanceof FontProvider)) {
            return result;
        }
        ZapfDingbatsGlyphs dingbats = null;
        for (Entry<String, Integer> entry : ((FontProvider) pen).getFontData().entries()) {
            String name = entry.getKey();
            char unicode = GlyphNameUtil.nameToChar(name);
            if (unicode == '\0') {
                // Dingbat names (a1, a2 ...) are not in the standard glyph list.
                if (dingbats == null) {
                    dingbats = new ZapfDingbatsGlyphs();
                }
                unicode = dingbats.getChar(name);
            }
            if (unicode != '\0' && !result.containsKey(unicode)) {
                result.put(unicode, (char) (int) entry.getValue());
            }
        }
        return result;
    }
}

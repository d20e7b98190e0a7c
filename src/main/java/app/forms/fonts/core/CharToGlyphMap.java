package app.forms.fonts.core;

import app.forms.core.util.base.Coercions;
import java.util.Iterator;
import font.encoding.GlyphNameUtil;

public class CharToGlyphMap
implements Codec {
    private char[] reverseMap = null;
    private TrueTypeSubsetFont font;

    CharToGlyphMap(TrueTypeSubsetFont font) {
        this.font = font;
    }

    @Override
    public ValueNode charToPoint(char c) {
        return this.charToOffset(c);
    }

    @Override
    public void setChar(int value, char glyphIndex) {
        this.font.getTables3().getCmap().remapGlyphs(glyphIndex, value);
    }

    @Override
    public char nodeToChar(ValueNode value) {
        NumberValue number = Coercions.castOrNull(value, NumberValue.class);
        if (number != null) {
            CodePageMapper mapper = this.font.getTables3().getCmap() != null ? this.font.getTables3().getCmap().getCmap() : null;
            if (mapper != null && ((mapper.getCodeSpace() & 0xFFFF) != 3 || (mapper.getFallback() & 0xFFFF) != 0)) {
                if (this.reverseMap == null) {
                    this.reverseMap = new char[this.font.getTables3().getMaxp().getNumGlyphs() & 0xFFFF];
                    Iterator<Long> iterator = mapper.newCache().iterator();
                    while (iterator.hasNext()) {
                        int bytes;
                        long point = iterator.next();
                        if ((bytes = mapper.getCodeLength(Coercions.toChar(point, 10))) == 0) continue;
                        this.reverseMap[bytes] = Coercions.toChar(point, 10);
                    }
                }
                if (number.getValue() >= 0 && number.getValue() < (this.font.getTables3().getMaxp().getNumGlyphs() & 0xFFFF)) {
                    return this.reverseMap[number.getValue()];
                }
            } else if (this.font.getTables3().getPost() != null) {
                String glyphName;
                if (!".notdef".equals(glyphName = this.font.getTables3().getPost().getGlyphName(number.getValue()))) {
                    return GlyphNameUtil.nameToChar(glyphName);
                }
            }
        }
        return '\u0000';
    }

    @Override
    public ValueNode charToOffset(char ch) {
        CodePageMapper mapper = this.font.getTables3().getCmap() != null ? this.font.getTables3().getCmap().getCmap() : null;
        if (mapper != null) {
            int code = mapper.getCodeLength(ch);
            if (code < this.font.getGlyphCount()) {
                // symbol fonts map single-byte codes into the 0xF000 range
                if (code == 0 && ch < '\u0100') {
                    code = mapper.getCodeLength((char)(ch + 61440));
                }
            } else {
                code = 0;
            }
            return new NumberValue(code);
        }
        if (this.font.getTables3().getPost() != null) {
            String name = GlyphNameUtil.alternativeName(ch, 0);
            int index = this.font.getTables3().getPost().getGlyphIndex(name);
            if (index != 0) {
                return new NumberValue(index);
            }
        }
        return null;
    }
}

package app.forms.fonts.core;

/**
 * The character map of a CFF font (SfntFont): single-byte codes go to glyph indices through the
 * font's encoding arrays (Metrics); nameMap gives glyph name -> glyph index and codeMap glyph
 * name -> character code, as the font loader puts them.
 */
final class ByteSink implements Codec {
    private final SfntFont font;
    private final StringIntMap names = new StringIntMap();
    private final StringIntMap codes = new StringIntMap();
    private final char[] unicodes = new char[256];

    ByteSink(SfntFont font) {
        this.font = font;
    }

    StringIntMap nameMap() {
        return names;
    }

    StringIntMap codeMap() {
        return codes;
    }

    @Override
    public void setChar(int index, char value) {
        if (index >= 0 && index < unicodes.length) {
            unicodes[index] = value;
        }
    }

    @Override
    public ValueNode charToPoint(char c) {
        return charToOffset(c);
    }

    /** The glyph index of a code; codes past one byte, or unmapped, give glyph 0 (.notdef). */
    @Override
    public ValueNode charToOffset(char c) {
        int[] index = font.getGlyfTable().getMetrics().lookupIndex;
        return new NumberValue(c < index.length ? index[c] : 0);
    }

    /** The character of a glyph index: its Unicode value when set, else the code that selects it. */
    @Override
    public char nodeToChar(ValueNode code) {
        if (code instanceof NumberValue) {
            int glyph = ((NumberValue) code).getValue();
            int[] index = font.getGlyfTable().getMetrics().lookupIndex;
            for (int c = 0; c < index.length; c++) {
                if (index[c] == glyph && glyph != 0) {
                    return unicodes[c] != 0 ? unicodes[c] : (char) c;
                }
            }
        }
        return '\u0000';
    }
}

package app.forms.fonts.core;

public class CharacterMap implements Codec, FontProvider {

    @Override
    public ValueNode charToPoint(char letter) {
        int codePointsCount = this.loadCmap().codeOf(letter);
        for (int i = 0; i < codePointsCount; i++) {
            String name = this.loadCmap().nameOf(letter, i);
            if (this.getFontData().has(name) &&
                this.getFontData().getValue(name) != 0) {
                return new GlyphName(name);
            }
        }
        return GlyphName.NOTDEF;
    }

    @Override
    public StringIntMap getFontData() {
        if (this.reverseMap == null) {
            this.reverseMap = new StringIntMap();
            for (int idx = 0; idx < 256; idx++) {
                if (this.glyphMap.containsKey(idx) &&
                    this.glyphMap.get(idx) != null &&
                    !this.reverseMap.has(this.glyphMap.get(idx))) {
                    this.reverseMap.put(this.glyphMap.get(idx), idx);
                }
            }
        }

        return this.reverseMap;
    }


    @Override
    public void setChar(int code, char unicode) {
        throw new UnsupportedOperationException();
    }

    @Override
    public char nodeToChar(ValueNode value) {
        if (value instanceof GlyphName) {
            return this.loadCmap().charForName(((GlyphName) value).getName());
        } else {
            return '\u0000';
        }
    }


    CharacterMap(FontRecord parent) {
        super();
        this.lock = new Object();
        this.glyphMap = new CodeMap();
    }

    private CodeTable loadCmap() {
        if (this.cmap == null) {
            synchronized (lock) {
                if (this.cmap == null) {
                    this.cmap = LazyTables.getInstance().getCodeTable();
                }
            }
        }
        return this.cmap;
    }

    private CodeTable cmap;
    private StringIntMap reverseMap;
    private Object lock;

    @Override
    public ValueNode charToOffset(char offset) {
        String name = this.glyphMap.containsKey(Integer.valueOf(offset)) ?
                      (this.glyphMap.get((int) offset)) : null;
        return new GlyphName(name);
    }

    private CodeMap glyphMap;

    final CodeMap getCodeMap() {
        return this.glyphMap;
    }

    /** Puts the font's built-in encoding in place of its code map. */
    final void setBaseEncoding(FontEncodingTable encoding) {
        this.glyphMap.clear();
        for (int code : encoding.getCodes()) {
            this.glyphMap.assign(code, encoding.getGlyphName(code));
        }
        this.reverseMap = null;
    }

    final void setCmap(CodeTable value) {
        this.cmap = value;
    }
}

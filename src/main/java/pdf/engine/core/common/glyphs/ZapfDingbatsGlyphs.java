package pdf.engine.core.common.glyphs;

public final class ZapfDingbatsGlyphs extends GlyphListLoader {
    /**
     * Initializes a new instance of the
     * ZapfDingbatsGlyphs class.
     */
    public ZapfDingbatsGlyphs() {
        // The resource name is resolved inside the glyph list folder by GlyphListLoader and loaded
        // while this constructor runs.
        super("ZapfDingbatsToUnicode.txt");
    }
}

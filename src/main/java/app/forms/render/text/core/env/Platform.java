package app.forms.render.text.core.env;

/**
 * Switches that make text layout always take the slower, exact paths: java.awt TextLayout for
 * measuring, glyph vectors for drawing. Both are off by default, so text the font can show
 * directly is measured with the font's own metrics.
 */
public final class Platform {
    /** When true, every multi-character run is measured with TextLayout. */
    public static boolean useTextLayout = false;

    /** When true, every multi-character run is drawn as glyph vectors. */
    public static boolean useGlyphVectors = false;

    /**
     * The private constructor leaves only static use of the switches.
     */
    private Platform() {
    }
}

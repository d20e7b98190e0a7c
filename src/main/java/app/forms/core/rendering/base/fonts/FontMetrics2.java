/*
 * Computes cap height and x-height for a font. Each method first uses the value already stored in
 * FontInfo and otherwise measures the outline of 'X' or 'x'. To measure, it maps the character
 * through a fresh GlyphMapper, builds that mapper's glyph table and takes the vertical extent of
 * the glyph's cells.
 */
package app.forms.core.rendering.base.fonts;

public final class FontMetrics2 {

    public static int getCapHeight(FontInfo fontInfo) {
        int i;
        // A stored value of zero counts as absent and triggers measurement.
        int storedCapHeight = fontInfo.getHeight();
        if (storedCapHeight != 0) {
            return storedCapHeight;
        }
        int max = 0;
        GlyphMapper tableBuilderContext = new GlyphMapper(fontInfo, false);
        // The glyph table is built from this same mapper, so the id it assigns here is the key
        // used to fetch the outline.
        int glyphId = tableBuilderContext.getGlyphId('X');
        lib.runtime.core.internal.compat.system.collections.GenericIterator<Cell> cells = ((TrueTypeFont) tableBuilderContext.getGlyphTable().get(glyphId))
                .getSegments().typedIterator();
        if (cells.hasNext()) {
            max = cells.next().getY();
            int min = max;
            while (cells.hasNext()) {
                int value = cells.next().getY();
                if (value > max) {
                    max = value;
                }
                if (value < min) {
                    min = value;
                }
            }
            i = min;
        } else {
            i = 0;
        }
        // Integer division truncates: Y values from -10 to 705 give 71, and a glyph with no cells
        // gives 0.
        return (max - i) / 10;
    }

    public static int getXHeight(FontInfo fontInfo) {
        int i;
        int storedXHeight = fontInfo.getXHeight();
        if (storedXHeight != 0) {
            return storedXHeight;
        }
        int max = 0;
        GlyphMapper tableBuilderContext = new GlyphMapper(fontInfo, false);
        int glyphId = tableBuilderContext.getGlyphId('x');
        lib.runtime.core.internal.compat.system.collections.GenericIterator<Cell> cells = ((TrueTypeFont) tableBuilderContext.getGlyphTable().get(glyphId))
                .getSegments().typedIterator();
        if (cells.hasNext()) {
            max = cells.next().getY();
            int min = max;
            while (cells.hasNext()) {
                int value = cells.next().getY();
                if (value > max) {
                    max = value;
                }
                if (value < min) {
                    min = value;
                }
            }
            i = min;
        } else {
            i = 0;
        }
        return (max - i) / 10;
    }
}

/*
 * Contract that receives glyph numbers together with a bounds rectangle and two points.
 */
package app.forms.imaging.drawing;

public interface GlyphRenderer {

    void renderGlyphs(Rect2 bounds, int[] glyphs, Point2 start, Point2 end);
}

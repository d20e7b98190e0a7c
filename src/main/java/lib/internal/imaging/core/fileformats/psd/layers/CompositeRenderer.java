/*
 * Draws with each of several renderers in array order into one buffer with identical arguments, so
 * later renderers paint over or blend onto earlier results.
 */
package lib.internal.imaging.core.fileformats.psd.layers;

import app.forms.imaging.drawing.GlyphRenderer;
import app.forms.imaging.drawing.Point2;
import app.forms.imaging.drawing.Rect2;

public class CompositeRenderer implements GlyphRenderer {
    private final GlyphRenderer[] renderers;

    public CompositeRenderer(GlyphRenderer[] renderers) {
        this.renderers = renderers;
    }

    @Override
    public final void renderGlyphs(Rect2 region, int[] buffer, Point2 glyphPos, Point2 charPos) {
        // An empty array leaves the buffer untouched.
        for (GlyphRenderer renderer : renderers) {
            renderer.renderGlyphs(region, buffer, glyphPos, charPos);
        }
    }
}

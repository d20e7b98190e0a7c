/*
 * Forwards every glyph-rendering call unchanged to the GlyphRenderer given at construction.
 */
package imaging.sdk.core.framework.internal.shared.processing;

import app.forms.imaging.drawing.GlyphRenderer;
import app.forms.imaging.drawing.Point2;
import app.forms.imaging.drawing.Rect2;

public class ProcessorDelegate implements GlyphRenderer {
    private final GlyphRenderer delegate;

    public ProcessorDelegate(GlyphRenderer delegate) {
        // The delegate must be non-null, or renderGlyphs throws NullPointerException.
        this.delegate = delegate;
    }

    @Override
    public void renderGlyphs(Rect2 rect2, int[] glyphIDs, Point2 origin, Point2 cursorPos) {
        delegate.renderGlyphs(rect2, glyphIDs, origin, cursorPos);
    }
}

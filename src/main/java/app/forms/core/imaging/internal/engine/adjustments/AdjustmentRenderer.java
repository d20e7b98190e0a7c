package app.forms.core.imaging.internal.engine.adjustments;

import app.forms.imaging.drawing.GlyphRenderer;
import app.forms.imaging.drawing.Point2;
import app.forms.imaging.drawing.Rect2;
import app.forms.psd.layers.AdjustmentLayer;

/**
 * A render chain step that applies an adjustment layer's correction to the pixels beneath it;
 * a layer without a correction leaves them unchanged.
 */
public class AdjustmentRenderer implements GlyphRenderer {
    private final AdjustmentLayer layer;

    public AdjustmentRenderer(AdjustmentLayer layer) {
        this.layer = layer;
    }

    @Override
    public void renderGlyphs(Rect2 bounds, int[] pixels, Point2 start, Point2 end) {
        // The resource is looked up on every call, so the renderer follows whatever the layer
        // holds at render time.
        GlyphRenderer adjustment = layer.getResource();
        if (adjustment != null) {
            adjustment.renderGlyphs(bounds, pixels, start, end);
        }
    }
}

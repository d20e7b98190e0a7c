package app.forms.core.imaging.internal.engine.processors;

import app.forms.imaging.drawing.GlyphRenderer;
import app.forms.imaging.drawing.PixelConverter;
import app.forms.imaging.drawing.RenderSettings;
import app.forms.psd.Visitable.PsdImage;

/**
 * Draws shape and text layers onto the merging canvas. Their pixels come from the layer's own
 * rendering (its content drawn on its surface), so one processor serves every such layer.
 */
public class ShapeLayerProcessor extends RegularLayerProcessor {
    public ShapeLayerProcessor(PsdImage image, RenderSettings settings, PixelConverter clipRegion, GlyphRenderer effectChain) {
        // Passing a null layer lets one instance serve every shape and text layer. getPage returns
        // null for it.
        super(image, settings, clipRegion, effectChain, null);
    }
}

package app.forms.core.imaging.internal.engine.raster;

import app.forms.core.imaging.internal.engine.pixels.PixelCanvas;
import app.forms.imaging.drawing.GlyphRenderer;
import app.forms.imaging.drawing.Point2;
import app.forms.imaging.drawing.Rect2;

/**
 * The last step of a render chain: writes the pixels it receives into a canvas.
 */
public class CanvasWriter implements GlyphRenderer {
    private final PixelCanvas target;

    public CanvasWriter(PixelCanvas target) {
        this.target = target;
    }

    @Override
    public void renderGlyphs(Rect2 bounds, int[] pixels, Point2 start, Point2 end) {
        // Only bounds and pixels are used. Start and end are ignored, and PixelCanvas.process
        // drops pixels that fall outside the canvas.
        target.process(bounds, pixels);
    }
}

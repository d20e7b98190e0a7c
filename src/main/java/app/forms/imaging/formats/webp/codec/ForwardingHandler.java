/*
 * Adapts a Frame to the FrameSource interface. render is passed straight to the frame, drawRegion
 * reads the frame's int pixels for the region and hands them to a GlyphRenderer, and getFill and
 * isDone return fixed values.
 */
package app.forms.imaging.formats.webp.codec;

import app.forms.imaging.drawing.FrameSource;
import app.forms.imaging.drawing.GlyphRenderer;
import app.forms.imaging.drawing.PixelConverter;
import app.forms.imaging.drawing.Point2;
import app.forms.imaging.drawing.Rect2;
import app.forms.imaging.drawing.RenderSettings;
import lib.imaging.engine.core.animation.Frame;

public class ForwardingHandler implements FrameSource {

    private final Frame delegate;
    private boolean closed = false;

    public ForwardingHandler(Frame delegate) {
        this.delegate = delegate;
    }

    @Override
    public RenderSettings getFill() {
        // No fill settings are supplied, so callers get null.
        return null;
    }

    @Override
    public boolean isDone() {
        // Always reports that the source is not done.
        return false;
    }

    @Override
    public void render(Rect2 region, RenderSettings settings, PixelConverter renderer) {
        delegate.render(region, settings, renderer);
    }

    @Override
    public void drawRegion(Rect2 region, GlyphRenderer renderer) {
        // The corners passed are the region's top-left location and the point at its right and
        // bottom edges.
        renderer.renderGlyphs(region, delegate.readIntRegion(region), region.getLocation(), new Point2(region.getRight(), region.getBottom()));
    }
}

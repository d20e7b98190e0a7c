/*
 * Presents a rectangular region as a sized source. Its converted pixels are first drawn from an
 * entry cached by the page renderer and then passed to the next converter. Construction registers
 * the instance with the page renderer and release evicts it, so each instance should be released
 * when done.
 */
package imaging.sdk.core.framework.internal.shared.processing;

import app.core.lib.imaging.internal.impl.renderer.PageRenderer;
import app.forms.imaging.drawing.PaintState;
import app.forms.imaging.drawing.PixelConverter;
import app.forms.imaging.drawing.Point2;
import app.forms.imaging.drawing.RasterImage;
import app.forms.imaging.drawing.Rect2;
import app.forms.imaging.drawing.RenderSettings;
import app.forms.imaging.drawing.SizedSource;

public class TileRenderer implements SizedSource, PixelConverter {
    private final Rect2 bounds = new Rect2();
    private final RenderSettings source;
    private PixelConverter next;

    public TileRenderer(RasterImage guide, Rect2 region, PixelConverter converter, RenderSettings paint) {
        // Copies the region into this tile's own rectangle, which fixes the size and canvas.
        region.copyTo(bounds);
        source = paint;
        PageRenderer.store(this, guide);
        next = converter;
    }

    public void release() {
        PageRenderer.evict(this);
    }

    @Override
    public void convertPixelsWithInfo(Rect2 dirty, byte[] pixels, Point2 offset, Point2 anchor, PaintState state) {
        convertPixels(dirty, pixels, offset, anchor);
    }

    @Override
    public int getHeight() {
        return bounds.getHeight();
    }

    @Override
    public int getWidth() {
        return bounds.getWidth();
    }

    @Override
    public void convertPixels(Rect2 dirty, byte[] pixels, Point2 offset, Point2 anchor) {
        // getCached relies on the store made in the constructor. Drawing comes first so the next
        // converter sees the drawn bytes.
        PageRenderer.getCached(this).drawBytes(this, dirty, pixels, source, null);
        next.convertPixels(dirty, pixels, offset, anchor);
    }

    @Override
    public Rect2 createCanvas() {
        return new Rect2(0 , 0, bounds.getWidth(), bounds.getHeight());
    }
}

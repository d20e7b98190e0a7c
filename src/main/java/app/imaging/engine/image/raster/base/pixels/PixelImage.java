/*
 * Keeps a rectangle of int pixels in a row-major array sized from its bounds, and serves it
 * through the drawing interfaces. Data comes in through process, which pastes the overlapping part
 * of a caller's buffer. It goes out through renderGlyphs, which copies the part of a requested
 * region that lies inside the image. drawRegion chains the two by filling a temporary buffer from
 * this image and handing it to another renderer.
 */
package app.imaging.engine.image.raster.base.pixels;

import app.imaging.engine.image.internal.runtime.exceptions.NotImplementedException;
import imaging.sdk.core.framework.internal.shared.processing.ArrayProcessor;
import app.forms.imaging.drawing.GlyphRenderer;
import app.forms.imaging.drawing.FrameSource;
import app.forms.imaging.drawing.Point2;
import app.forms.imaging.drawing.PixelConverter;
import app.forms.imaging.drawing.Rect2;
import app.forms.imaging.drawing.RenderSettings;
import app.forms.imaging.drawing.SizedSource;
import app.forms.core.exceptions.LoadException;

/**
 * A simple image that works on pixels;
 */
public class PixelImage implements ArrayProcessor, SizedSource, GlyphRenderer, FrameSource {
    private int[] pixels;
    private Rect2 bounds = new Rect2();

    @Override
    public final RenderSettings getFill() {
        return null;
    }

    @Override
    public final boolean isDone() {
        return false;
    }

    @Override
    public final void renderGlyphs(Rect2 region, int[] buffer, Point2 offset, Point2 boundArea) {
        // The buffer must match the requested region exactly, e.g. 12 ints for a 4x3 region, or a
        // LoadException is thrown.
        if (buffer.length != region.getWidth() * region.getHeight())
            throw new LoadException("Pixels array length must bu equal to bounds");
        Rect2 inter = Rect2.intersection(bounds, region);
        RasterOps.copyRegion(pixels, bounds, buffer, inter);
    }

    public PixelImage(int width, int height) {
        setBounds(new Rect2(0, 0, width, height));
        allocatePixels();
    }
    public PixelImage(Rect2 bounds) {
        setBounds(bounds);
        allocatePixels();
    }
    /**
     * Runs after setBounds in both constructors, because the array length is taken from the
     * bounds.
     */
    private void allocatePixels() {
        pixels = new int[getWidth() * getHeight()];
    }
    private void setBounds(Rect2 bounds) {
        this.bounds = bounds.copy();
    }
    @Override
    public final void render(Rect2 area, RenderSettings fill, PixelConverter converter) {
        throw new NotImplementedException();
    }
    @Override
    public final void drawRegion(Rect2 area, GlyphRenderer site) {
        int[] pixels = new int[area.getWidth() * area.getHeight()];
        renderGlyphs(area, pixels, new Point2(bounds.getX(), bounds.getTop()),
                new Point2(bounds.getRight(), bounds.getBottom()));
        site.renderGlyphs(area, pixels, new Point2(area.getX(), area.getTop()),
                new Point2(area.getRight(), area.getBottom()));
    }

    @Override
    public final int getHeight() {
        return bounds.getHeight();
    }

    @Override
    public final int getWidth() {
        return bounds.getWidth();
    }

    @Override
    public final Rect2 createCanvas() {
        return bounds;
    }

    @Override
    public final void process(Rect2 canvasBounds, int[] pixels) {
        // Copies only the overlap with this image's bounds, e.g. bounds (0,0,10,10) and
        // canvasBounds (5,5,10,10) write a 5x5 block starting at index 55.
        RasterOps.pasteRegion(this.pixels,
                bounds,
                pixels,
                canvasBounds);
    }
}

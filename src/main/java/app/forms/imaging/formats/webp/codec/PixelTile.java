/*
 * Wraps one pixel buffer, chosen by index from the given array, as a frame source. Regions are
 * copied out of its row-major int pixel array by extractRegion, then either split into bytes for a
 * pixel converter in render or passed on as ints to a glyph renderer in drawRegion.
 */
package app.forms.imaging.formats.webp.codec;

import app.imaging.engine.image.internal.runtime.exceptions.NotImplementedException;
import lib.imaging.engine.core.animation.Frame;
import app.core.media.video.render.pipeline.image.PixelBuffer;
import app.forms.imaging.drawing.Point2;
import app.forms.imaging.drawing.PixelConverter;
import app.forms.imaging.drawing.GlyphRenderer;
import app.forms.imaging.drawing.Rect2;
import app.forms.imaging.drawing.RenderSettings;
import app.forms.imaging.drawing.FrameSource;

public class PixelTile implements FrameSource {
    private int[] pixels;
    private int width;
    private int height;
    private int rotation;
    private boolean compressed;
    private boolean ready;
    private int bitsPerPixel;

    /**
     * Keeps the buffer's pixel array reference together with its size, rotation and alpha flag as
     * read here; bitsPerPixel is fixed at 32.
     */
    public PixelTile(Frame frame, PixelBuffer[] buffers, int index) {
        PixelBuffer buffer = buffers[index];
        pixels = buffer.getPixels();
        width = buffer.getWidth();
        height = buffer.getHeight();
        rotation = buffer.getRotation();
        compressed = buffer.hasAlpha();
        ready = false;
        bitsPerPixel = 32;
    }

    // Copies the rows of the region out of the row-major pixel array.
    private int[] extractRegion(Rect2 region) {
        int tileWidth = width;
        int regionWidth = region.getWidth();
        int regionHeight = region.getHeight();
        int[] out = new int[regionWidth * regionHeight];
        // Start index is top row times tile width plus left column; e.g. width 10 with a region at
        // x 2, top 3 gives 32, and each row adds 10. The region must lie inside the tile or
        // arraycopy throws.
        int offset = region.getTop() * tileWidth + region.getX();
        int[] src = pixels;
        int bottom = region.getBottom();
        int row = region.getTop();
        int dst = 0;
        while (row < bottom) {
            System.arraycopy(src, offset, out, dst, regionWidth);
            dst += regionWidth;
            offset += tileWidth;
            row++;
        }
        return out;
    }

    @Override
    public RenderSettings getFill() {
        throw new NotImplementedException();
    }

    @Override
    public boolean isDone() {
        return false;
    }

    public int getHeight() {
        return height;
    }

    public int getBitsPerPixel() {
        return bitsPerPixel;
    }

    public int getWidth() {
        return width;
    }

    @Override
    public void render(Rect2 region, RenderSettings settings, PixelConverter converter) {
        int[] values = extractRegion(region.copy());
        // Four bytes per pixel, most significant first: 0x11223344 becomes 0x11, 0x22, 0x33, 0x44.
        byte[] bytes = new byte[values.length << 2];
        int o = 0;
        for (int pixel : values) {
            bytes[o++] = (byte) (pixel >> 24);
            bytes[o++] = (byte) (pixel >> 16);
            bytes[o++] = (byte) (pixel >> 8);
            bytes[o++] = (byte) pixel;
        }
        // The converter receives the region, the bytes, its top-left location and its bottom-right
        // corner.
        converter.convertPixels(region, bytes, region.getLocation(), new Point2(region.getRight(), region.getBottom()));
    }

    @Override
    public void drawRegion(Rect2 region, GlyphRenderer renderer) {
        Point2 topLeft = new Point2(region.getX(), region.getTop());
        Point2 bottomRight = new Point2(region.getRight(), region.getBottom());
        // Nothing is drawn when the buffer supplied no pixel array.
        if (pixels != null) {
            renderer.renderGlyphs(region.copy(), extractRegion(region.copy()), topLeft.duplicate(), bottomRight.duplicate());
        }
    }

    public boolean isCompressed() {
        return compressed;
    }

    public int getStride() {
        return rotation;
    }
}

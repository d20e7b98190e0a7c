/*
 * Serves a rectangle of a row-major int array in one of two ways: as ints to a glyph renderer, or
 * as bytes to a pixel converter. Both ways first copy the region row by row through copyRegion.
 * Width is the row stride and no height is kept, so a region reaching past the array makes
 * System.arraycopy throw.
 */
package app.forms.imaging.surfaces;

import app.forms.imaging.drawing.FrameSource;
import app.forms.imaging.drawing.GlyphRenderer;
import app.forms.imaging.drawing.PixelConverter;
import app.forms.imaging.drawing.Point2;
import app.forms.imaging.drawing.Rect2;
import app.forms.imaging.drawing.RenderSettings;

/** Row-major ARGB pixels of a decoded frame, one int per pixel. */
public final class PixelFrame implements FrameSource {
    private final int[] pixels;
    private final int width;

    public PixelFrame(int[] pixels, int width) {
        this.pixels = pixels;
        this.width = width;
    }

    private int[] copyRegion(Rect2 region) {
        int w = region.getWidth();
        int h = region.getHeight();
        int[] out = new int[w * h];
        for (int row = 0; row < h; row++) {
            // Row r of the region starts at (top + r) * width + x. With width 10 and a region at x
            // 2, top 3, row 0 starts at index 32.
            System.arraycopy(pixels, (region.getTop() + row) * width + region.getX(), out, row * w, w);
        }
        return out;
    }

    @Override
    public void drawRegion(Rect2 region, GlyphRenderer renderer) {
        renderer.renderGlyphs(region.copy(), copyRegion(region),
                new Point2(region.getX(), region.getTop()), new Point2(region.getRight(), region.getBottom()));
    }

    @Override
    public RenderSettings getFill() {
        return null;
    }

    @Override
    public boolean isDone() {
        // All pixels are given at construction, so nothing is pending.
        return true;
    }

    @Override
    public void render(Rect2 region, RenderSettings settings, PixelConverter converter) {
        int[] values = copyRegion(region);
        // four bytes a pixel, high byte first (A, R, G, B)
        byte[] bytes = new byte[values.length << 2];
        // The index o moves four bytes a pixel, so 0x80FF0010 gives 0x80, 0xFF, 0x00, 0x10.
        int o = 0;
        for (int pixel : values) {
            bytes[o++] = (byte) (pixel >> 24);
            bytes[o++] = (byte) (pixel >> 16);
            bytes[o++] = (byte) (pixel >> 8);
            bytes[o++] = (byte) pixel;
        }
        // The converter gets the region, its top-left location and its right-bottom corner.
        converter.convertPixels(region, bytes, region.getLocation(), new Point2(region.getRight(), region.getBottom()));
    }
}

package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.lLi;

import app.forms.imaging.drawing.SizedSource;
import app.forms.core.internal.common.cache.CachedEntry;
import app.forms.imaging.drawing.Rect2;
import app.forms.imaging.drawing.RenderSettings;
import app.forms.imaging.drawing.Segmented;

/**
 * Draws a one-bit raster, centred on the target image, over the pixels of a region of it: every
 * pixel under a set bit is blended half way to grey. Without a raster (the built-in mark images
 * stand nowhere in the tree) it draws what the first commit falls back to when no mark fits: the
 * target's two diagonals, in black and white segments of eight pixels. It leaves the pixels while
 * the entry of the source is disabled (being processed).
 */
public class RingPainter {
    private final RasterSource raster;

    public RingPainter() {
        this(null);
    }

    public RingPainter(RasterSource raster) {
        this.raster = raster;
    }

    public void renderInts(int[] data, Rect2 bounds, SizedSource target, Segmented layer, CachedEntry entry) {
        if (!active(data, bounds, target, entry)) return;
        // Stops at the shorter of the array and the region, so a short array is never overrun.
        int count = Math.min(data.length, bounds.getWidth() * bounds.getHeight());
        for (int i = 0; i < count; i++) {
            if (covered(i, bounds, target)) {
                int p = data[i];
                // Alpha is always kept. Without a raster the colour becomes white or black by
                // segment. With one, each channel moves halfway to 128, e.g. 255 becomes 191.
                data[i] = raster == null ? p & 0xFF000000 | (white(i, bounds) ? 0xFFFFFF : 0)
                        : p & 0xFF000000 | half(p >> 16 & 255, 128) << 16 | half(p >> 8 & 255, 128) << 8 | half(p & 255, 128);
            }
        }
    }

    public void renderLongs(long[] data, Rect2 bounds, SizedSource target, Segmented layer, CachedEntry entry) {
        if (!active(data, bounds, target, entry)) return;
        int count = Math.min(data.length, bounds.getWidth() * bounds.getHeight());
        for (int i = 0; i < count; i++) {
            if (covered(i, bounds, target)) {
                long p = data[i];
                if (raster == null) {
                    data[i] = p & 0xFFFF000000000000L | (white(i, bounds) ? 0xFFFFFFFFFFFFL : 0L);
                    continue;
                }
                // For 16-bit channels the grey is 0x8000, so 0xFFFF becomes 0xBFFF.
                long r = half((int) (p >> 32 & 0xFFFF), 0x8000);
                long g = half((int) (p >> 16 & 0xFFFF), 0x8000);
                long b = half((int) (p & 0xFFFF), 0x8000);
                data[i] = p & 0xFFFF000000000000L | r << 32 | g << 16 | b;
            }
        }
    }

    /** Bytes hold whole pixels of equal size, as many bytes a pixel as the region leaves. */
    public void renderBytes(byte[] data, RenderSettings settings, Rect2 bounds, SizedSource target, CachedEntry entry, Object owner) {
        if (!active(data, bounds, target, entry)) return;
        int pixels = bounds.getWidth() * bounds.getHeight();
        if (pixels <= 0) return;
        // Bytes per pixel come from the array length, e.g. 1200 bytes over 400 pixels gives 3. The
        // minimum of 1 keeps the step from being 0.
        int size = Math.max(1, data.length / pixels);
        // The second test stops before a pixel whose bytes would run past the end of the array.
        for (int i = 0; i < pixels && (i + 1) * size <= data.length; i++) {
            if (covered(i, bounds, target)) {
                for (int k = 0; k < size; k++) {
                    data[i * size + k] = (byte) (raster == null ? (white(i, bounds) ? 255 : 0) : half(data[i * size + k] & 255, 128));
                }
            }
        }
    }

    private boolean active(Object data, Rect2 bounds, SizedSource target, CachedEntry entry) {
        return data != null && bounds != null && target != null
                && (entry == null || entry.isEnabled());
    }

    // The pixel at index i of the region, in the raster's own coordinates.
    private boolean covered(int i, Rect2 bounds, SizedSource target) {
        if (raster == null) {
            return onDiagonal(bounds.getX() + i % bounds.getWidth(), bounds.getY() + i / bounds.getWidth(),
                    target.getWidth(), target.getHeight());
        }
        // This shifts region coordinates so the raster sits at the centre of the target, e.g. a
        // target 100 wide and a raster 20 wide give an offset of 40, so x 40 is raster x 0.
        int x = bounds.getX() + i % bounds.getWidth() - (target.getWidth() - raster.getWidth()) / 2;
        int y = bounds.getY() + i / bounds.getWidth() - (target.getHeight() - raster.getHeight()) / 2;
        return raster.isSet(x, y);
    }

    // Whether (x, y) lies on the line from (0, 0) to (w - 1, h - 1) or from (w - 1, 0) to (0, h - 1),
    // stepping along the longer side so the lines have no gaps.
    private static boolean onDiagonal(int x, int y, int w, int h) {
        if (w <= 0 || h <= 0 || x < 0 || y < 0 || x >= w || y >= h) return false;
        int mx = w - 1 - x;
        if (w >= h) {
            // At least 1, so a target one pixel wide does not divide by zero.
            int span = Math.max(1, w - 1);
            return y == Math.round((float) x * (h - 1) / span) || y == Math.round((float) mx * (h - 1) / span);
        }
        // Here h > w, so h - 1 is at least 1. E.g. w 3, h 5: y 2 gives round(2 * 2 / 4) = 1, the
        // middle column.
        int lx = Math.round((float) y * (w - 1) / (h - 1));
        return x == lx || mx == lx;
    }

    // The segment colour along a diagonal: white and black in turn every eight pixels.
    private static boolean white(int i, Rect2 bounds) {
        int x = bounds.getX() + i % bounds.getWidth();
        int y = bounds.getY() + i / bounds.getWidth();
        // The larger coordinate sets the segment, so the colour flips every eight pixels along
        // either diagonal: 0 to 7 white, 8 to 15 black.
        return (Math.max(x, y) / 8 & 1) == 0;
    }

    private static int half(int value, int grey) {
        // The halfway blend uses integer division and rounds down.
        return (value + grey) / 2;
    }
}

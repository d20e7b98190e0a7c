package app.forms.core.imaging.internal.engine.pixels;

import app.forms.imaging.drawing.FrameSource;
import app.forms.imaging.drawing.GlyphRenderer;
import app.forms.imaging.drawing.PixelConverter;
import app.forms.imaging.drawing.PixelFormat;
import app.forms.imaging.drawing.Point2;
import app.forms.imaging.drawing.Rect2;
import app.forms.imaging.drawing.RenderSettings;

/**
 * An in-memory ARGB canvas that layers are composited onto. Reads hand out the pixels of the
 * requested region (clipped to the canvas); process writes pixels into a region. Pixels outside
 * the canvas are transparent on reading and dropped on writing.
 */
public class PixelCanvas implements FrameSource {
    private final int width;
    private final int height;
    private final int[] pixels;

    public PixelCanvas(int width, int height) {
        // Negative sizes become 0, so the pixel array is never allocated with a negative length.
        this.width = Math.max(0, width);
        this.height = Math.max(0, height);
        this.pixels = new int[this.width * this.height];
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /** The canvas bounds, at the origin. */
    public Rect2 createCanvas() {
        return new Rect2(0, 0, width, height);
    }

    /** Writes the pixels of the region (row by row, region width a row) into the canvas. */
    public void process(Rect2 region, int[] source) {
        int w = region.getWidth();
        for (int y = 0; y < region.getHeight(); y++) {
            int cy = region.getTop() + y;
            if (cy < 0 || cy >= height) {
                continue;
            }
            for (int x = 0; x < w; x++) {
                int cx = region.getLeft() + x;
                // The source index is relative to the region, so a row keeps its full region width
                // even where the canvas clips it.
                int index = y * w + x;
                // A source shorter than the region only writes what it has. The rest of the canvas
                // stays as it was.
                if (cx >= 0 && cx < width && index < source.length) {
                    pixels[cy * width + cx] = source[index];
                }
            }
        }
    }

    /** Reads the pixels of the region (row by row, region width a row). */
    public int[] readPixels(Rect2 region) {
        int w = region.getWidth();
        // New arrays are all zeros, so pixels outside the canvas read as 0 (alpha 0).
        int[] result = new int[w * region.getHeight()];
        for (int y = 0; y < region.getHeight(); y++) {
            int cy = region.getTop() + y;
            if (cy < 0 || cy >= height) {
                continue;
            }
            for (int x = 0; x < w; x++) {
                int cx = region.getLeft() + x;
                if (cx >= 0 && cx < width) {
                    result[y * w + x] = pixels[cy * width + cx];
                }
            }
        }
        return result;
    }

    @Override
    public RenderSettings getFill() {
        RenderSettings settings = new RenderSettings();
        settings.setTint(PixelFormat.getRgba32());
        // Set to width * 4, for example 400 for a 100-pixel-wide canvas.
        settings.setQuality(width << 2);
        return settings;
    }

    @Override
    public boolean isDone() {
        // All pixels are already in memory, so there is never anything left to load.
        return true;
    }

    /** Hands the region to the converter as R, G, B, A bytes. */
    @Override
    public void render(Rect2 region, RenderSettings settings, PixelConverter converter) {
        int[] argb = readPixels(region);
        byte[] bytes = new byte[argb.length * 4];
        for (int i = 0; i < argb.length; i++) {
            // Reorders ARGB into R, G, B, A bytes. For example, 0x80FF0000 becomes FF 00 00 80.
            // The unsigned shift takes the alpha from the top byte.
            bytes[i * 4] = (byte) (argb[i] >> 16);
            bytes[i * 4 + 1] = (byte) (argb[i] >> 8);
            bytes[i * 4 + 2] = (byte) argb[i];
            bytes[i * 4 + 3] = (byte) (argb[i] >>> 24);
        }
        converter.convertPixels(region, bytes, region.getLocation(), new Point2(region.getRight(), region.getBottom()));
    }

    @Override
    public void drawRegion(Rect2 region, GlyphRenderer renderer) {
        // The renderer gets a fresh copy of the pixels. Its changes reach the canvas only through
        // a writer such as CanvasWriter.
        renderer.renderGlyphs(region, readPixels(region), region.getLocation(), new Point2(region.getRight(), region.getBottom()));
    }
}

package app.core.lib.imaging.codec.impl.raster;

import app.forms.imaging.drawing.Rect2;

/**
 * Rescales a pixel buffer from an input image size to an output size by rational ratios (output
 * = input * numerator / denominator, set apart for the two directions), by bilinear interpolation.
 * Only a part of the output is made at a time: createRegion tells which part of the input it needs.
 */
public class TileGrid {
    private final int inWidth;
    private final int inHeight;
    private final int outWidth;
    private final int outHeight;
    private int xNumerator;
    private int xDenominator;
    private int yNumerator;
    private int yDenominator;

    public TileGrid(int inWidth, int inHeight, int outWidth, int outHeight) {
        this.inWidth = inWidth;
        this.inHeight = inHeight;
        this.outWidth = outWidth;
        this.outHeight = outHeight;
        // The default ratios map the input size onto the output size; Math.max keeps sourceX and
        // sourceY from dividing by zero when a size is 0.
        this.xNumerator = Math.max(1, outWidth);
        this.xDenominator = Math.max(1, inWidth);
        this.yNumerator = Math.max(1, outHeight);
        this.yDenominator = Math.max(1, inHeight);
    }

    /** Horizontal ratio: output width = input width * numerator / denominator. */
    public void setTileSize(int numerator, int denominator) {
        if (numerator <= 0 || denominator <= 0) {
            throw new IllegalArgumentException("ratio terms must be positive");
        }
        xNumerator = numerator;
        xDenominator = denominator;
    }

    /** Vertical ratio: output height = input height * numerator / denominator. */
    public void setInset(int numerator, int denominator) {
        if (numerator <= 0 || denominator <= 0) {
            throw new IllegalArgumentException("ratio terms must be positive");
        }
        yNumerator = numerator;
        yDenominator = denominator;
    }

    /** The part of the input needed to make the given part of the output (one pixel margin). */
    public Rect2 createRegion(Rect2 output) {
        // One pixel before and two after the mapped span, so the bilinear neighbour of the last
        // column is inside; clipped to the input.
        int left = Math.max(0, (int) Math.floor(sourceX(output.getLeft())) - 1);
        int top = Math.max(0, (int) Math.floor(sourceY(output.getTop())) - 1);
        // Takes getRight() - 1 as the last output column; the result's width is right - left.
        int right = Math.min(inWidth, (int) Math.ceil(sourceX(output.getRight() - 1)) + 2);
        int bottom = Math.min(inHeight, (int) Math.ceil(sourceY(output.getBottom() - 1)) + 2);
        return new Rect2(left, top, Math.max(0, right - left), Math.max(0, bottom - top));
    }

    /**
     * Makes the output part outRect into output (sized to it) from input, which holds the input
     * part inRect (as createRegion gave it).
     */
    public void fillLevel(Rect2 inRect, PixelBuffer input, Rect2 outRect, PixelBuffer output) {
        int w = outRect.getWidth();
        int h = outRect.getHeight();
        // The output is sized and zeroed first, so a missing or empty input leaves it black.
        output.allocate(h, w, null);
        if (input == null || input.getTop() == 0 || input.getWidth() == 0) {
            return;
        }
        byte[] src = input.getPixels();
        byte[] dst = output.getPixels();
        int maxX = input.getWidth() - 1;
        int maxY = input.getTop() - 1;
        int ps = input.getPixelStride();
        int rs = input.getStride();
        for (int oy = 0; oy < h; oy++) {
            // Position relative to inRect, clamped to its edges so edge pixels repeat instead of
            // reading outside.
            double fy = sourceY(outRect.getTop() + oy) - inRect.getTop();
            fy = Math.max(0, Math.min(maxY, fy));
            int y0 = (int) fy;
            // On the last row y1 equals y0, so that row is repeated.
            int y1 = Math.min(maxY, y0 + 1);
            double wy = fy - y0;
            for (int ox = 0; ox < w; ox++) {
                double fx = sourceX(outRect.getLeft() + ox) - inRect.getLeft();
                fx = Math.max(0, Math.min(maxX, fx));
                int x0 = (int) fx;
                int x1 = Math.min(maxX, x0 + 1);
                double wx = fx - x0;
                int d = oy * output.getStride() + ox * output.getPixelStride();
                for (int ch = 0; ch < 3; ch++) {
                    double top = (src[y0 * rs + x0 * ps + ch] & 0xff) * (1 - wx)
                            + (src[y0 * rs + x1 * ps + ch] & 0xff) * wx;
                    double bottom = (src[y1 * rs + x0 * ps + ch] & 0xff) * (1 - wx)
                            + (src[y1 * rs + x1 * ps + ch] & 0xff) * wx;
                    // Values 0 and 200 across with wx 0.25 give 50 on that row before the vertical
                    // blend.
                    dst[d + ch] = (byte) Math.round(top * (1 - wy) + bottom * wy);
                }
            }
        }
    }

    public int getOutputWidth() {
        return outWidth;
    }

    public int getOutputHeight() {
        return outHeight;
    }

    /** Input x under the centre of output column x. */
    private double sourceX(int x) {
        // Maps pixel centres: at half size (numerator 1, denominator 2), output x 0 gives 0.5 * 2
        // - 0.5 = 0.5, between inputs 0 and 1.
        return (x + 0.5) * xDenominator / xNumerator - 0.5;
    }

    private double sourceY(int y) {
        return (y + 0.5) * yDenominator / yNumerator - 0.5;
    }
}

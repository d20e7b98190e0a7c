package app.core.lib.imaging.codec.impl.raster;

import app.forms.imaging.drawing.Rect2;
import app.imaging.engine.image.raster.base.bitmap.PixelStorage;
import app.imaging.engine.image.raster.base.bitmap.SampleSet;

/**
 * A colour image of three interleaved bytes a pixel (blue, green, red at offsets 0, 1, 2), rows
 * one after another, width * 3 bytes a row: the colour sibling of the one-byte SampleSet. As a
 * PixelStorage it keeps its row count in top and its 3 bytes a pixel in the height field, as
 * SampleSet keeps 1 there.
 */
public class PixelBuffer extends PixelStorage {

    public PixelBuffer() {
        // The 3 is the bytes a pixel, kept in the height field; the buffer starts with no rows and
        // an empty array.
        super(3, 0, 1, 2, true);
        setPixels(new byte[0]);
    }

    /**
     * Sizes the buffer to rows x columns; fill (0xRRGGBB) colours every pixel, else all bytes are
     * zero.
     */
    public PixelBuffer allocate(int rows, int columns, Integer fill) {
        // Negative sizes clamp to 0, giving an empty array.
        setTop(Math.max(0, rows));
        setWidth(Math.max(0, columns));
        int n = getTop() * getWidth() * 3;
        byte[] data = getPixels();
        // An array of the right length is reused and cleared, so allocating again at one size
        // creates no garbage.
        if (data == null || data.length != n) {
            data = new byte[n];
            setPixels(data);
        } else {
            java.util.Arrays.fill(data, (byte) 0);
        }
        if (fill != null) {
            for (int i = 0; i < n; i += 3) {
                // Fill 0xRRGGBB has blue in its low byte: 0x336699 gives blue 0x99, green 0x66,
                // red 0x33.
                data[i + getBlueOffset()] = (byte) fill.intValue();
                data[i + getGreenOffset()] = (byte) (fill >> 8);
                data[i + getRedOffset()] = (byte) (fill >> 16);
            }
        }
        return this;
    }

    /** Takes the given interleaved bytes (rows * columns * 3) as this buffer's pixels. */
    public PixelBuffer wrap(byte[] bytes, int rows, int columns) {
        // A longer array is accepted; only its first rows * columns * 3 bytes are pixels.
        if (bytes.length < rows * columns * 3) {
            throw new IllegalArgumentException("buffer smaller than rows * columns * 3");
        }
        setPixels(bytes);
        setTop(rows);
        setWidth(columns);
        return this;
    }

    /** Bytes from one row to the next. */
    @Override
    public int getStride() {
        return getWidth() * 3;
    }

    /** Bytes from one pixel to the next. */
    public int getPixelStride() {
        return 3;
    }

    public int getBlueOffset() {
        return 0;
    }

    public int getGreenOffset() {
        return 1;
    }

    public int getRedOffset() {
        return 2;
    }

    /**
     * Gamma-corrects every pixel by the given factor (0.1 to 10): each channel value v becomes
     * 255 * (v / 255)^(1 / gamma), rounded; a factor within a thousandth of 1 changes nothing.
     */
    public void applyScale(double gamma) {
        byte[] table = correctionTable(gamma);
        if (table == null) {
            return;
        }
        byte[] data = getPixels();
        // Only rows * stride bytes are corrected, so bytes past that in a wrapped array stay as
        // they are.
        int n = getTop() * getStride();
        for (int i = 0; i < n; i++) {
            data[i] = table[data[i] & 0xff];
        }
    }

    /**
     * Paints color (ARGB, alpha ignored) through the gray levels of mask, placed with its first
     * sample at (x, y) in this buffer: a sample of level l covers the pixel by l / (levels - 1).
     */
    public void drawSamples(SampleSet mask, int x, int y, int color) {
        // At least 2, so blend never divides by a zero max.
        int levels = Math.max(2, mask.getGrayLevels());
        int[] channels = {color & 0xff, (color >> 8) & 0xff, (color >> 16) & 0xff};
        byte[] dst = getPixels();
        byte[] src = mask.getPixels();
        if (src == null) {
            return;
        }
        for (int r = 0; r < mask.getTop(); r++) {
            int ty = y + r;
            if (ty < 0 || ty >= getTop()) {
                continue;
            }
            int s = mask.rowOffset(r);
            for (int c = 0; c < mask.getWidth(); c++) {
                int tx = x + c;
                // Samples above levels - 1 count as full cover.
                int level = Math.min(levels - 1, src[s + c] & 0xff);
                // Pixels outside this buffer are clipped, and level 0 leaves a pixel untouched.
                if (tx < 0 || tx >= getWidth() || level == 0) {
                    continue;
                }
                int d = ty * getStride() + tx * 3;
                blend(dst, d, channels, level, levels - 1);
            }
        }
    }

    /**
     * Paints the pixels of source, which covers the full image reduced by sourceReduction, through
     * mask, which covers region of the full image reduced by reduction; region's origin is at
     * this buffer's origin. The source colours are gamma-corrected by gamma on the way.
     */
    public void drawScaled(SampleSet mask, PixelBuffer source, int sourceReduction, int reduction, Rect2 region, double gamma) {
        // Checks the gamma range first, so a bad factor throws even when nothing would be painted.
        byte[] table = correctionTable(gamma);
        int levels = Math.max(2, mask.getGrayLevels());
        byte[] dst = getPixels();
        byte[] src = mask.getPixels();
        byte[] fg = source.getPixels();
        if (src == null || fg == null || source.getWidth() == 0 || source.getTop() == 0) {
            return;
        }
        // Mask and this buffer share the origin; only their overlap is painted.
        int rows = Math.min(mask.getTop(), getTop());
        int columns = Math.min(mask.getWidth(), getWidth());
        int[] channels = new int[3];
        for (int r = 0; r < rows; r++) {
            // Full-image row is (region top + r) * reduction; dividing by sourceReduction gives
            // the source row, clamped to its last: top 10, reduction 2, sourceReduction 4 gives
            // row 5.
            int sy = Math.min(source.getTop() - 1, (region.getTop() + r) * reduction / sourceReduction);
            int s = mask.rowOffset(r);
            for (int c = 0; c < columns; c++) {
                int level = Math.min(levels - 1, src[s + c] & 0xff);
                if (level == 0) {
                    continue;
                }
                int sx = Math.min(source.getWidth() - 1, (region.getLeft() + c) * reduction / sourceReduction);
                int f = sy * source.getStride() + sx * 3;
                for (int ch = 0; ch < 3; ch++) {
                    int v = fg[f + ch] & 0xff;
                    channels[ch] = (table == null) ? v : table[v] & 0xff;
                }
                blend(dst, r * getStride() + c * 3, channels, level, levels - 1);
            }
        }
    }

    private static void blend(byte[] dst, int d, int[] channels, int level, int max) {
        for (int ch = 0; ch < 3; ch++) {
            int old = dst[d + ch] & 0xff;
            // Moves old toward the colour by level / max, rounded: old 0, colour 255, level 1 of
            // max 2 gives 256 / 2 = 128.
            dst[d + ch] = (byte) (old + ((channels[ch] - old) * level + max / 2) / max);
        }
    }

    /** The 256-entry gamma table for the factor, or null when it changes nothing. */
    private static byte[] correctionTable(double gamma) {
        if (gamma < 0.1 || gamma > 10.0) {
            throw new IllegalArgumentException("gamma must be between 0.1 and 10");
        }
        // Callers take null to mean no correction.
        if (gamma > 0.999 && gamma < 1.001) {
            return null;
        }
        byte[] table = new byte[256];
        for (int i = 0; i < 256; i++) {
            // For gamma 2, i = 64 gives 255 * sqrt(64 / 255) + 0.5 = 128.25, so 128.
            table[i] = (byte) Math.floor(255.0 * Math.pow(i / 255.0, 1.0 / gamma) + 0.5);
        }
        // Black and white always map to themselves.
        table[0] = 0;
        table[255] = (byte) 255;
        return table;
    }
}

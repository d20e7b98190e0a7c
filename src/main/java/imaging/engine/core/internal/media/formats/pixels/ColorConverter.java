package imaging.engine.core.internal.media.formats.pixels;

import app.core.lib.imaging.codec.impl.raster.PixelBuffer;

/** Pixel addressing and the wavelet codec's YCbCr to RGB conversion on a PixelBuffer. */
public final class ColorConverter {

    private ColorConverter() {
    }

    /** Index in the buffer's data of the pixel at (row, column). */
    public static int blockOffset(PixelBuffer buffer, int row, int column) {
        // Example: stride 300, pixel stride 3, row 2 and column 5 give 2 * 300 + 5 * 3 = 615.
        return row * buffer.getStride() + column * buffer.getPixelStride();
    }

    /**
     * Converts count pixels from position[0] on: each holds signed Y, Cb, Cr in channels 0, 1, 2
     * and gets blue, green, red; position[0] is left after the last pixel.
     */
    public static void applyRow(PixelBuffer buffer, int count, int[] position) {
        byte[] d = buffer.getPixels();
        int o0 = buffer.getBlueOffset();
        int o1 = buffer.getGreenOffset();
        int o2 = buffer.getRedOffset();
        int step = buffer.getPixelStride();
        int pos = position[0];
        for (int i = 0; i < count; i++, pos += step) {
            // Bytes are read signed, so Y, Cb and Cr lie in -128..127; the + 128 below moves Y to
            // 0..255.
            int y = d[pos + o0];
            int b = d[pos + o1];
            int r = d[pos + o2];
            // The shifts give R = Y + 1.5 Cr, G = Y - Cb/4 - 0.75 Cr and B = Y + 1.75 Cb, each
            // plus 128, rounding down. Y = Cb = Cr = 0 gives gray 128.
            int t1 = b >> 2;
            int t2 = r + (r >> 1);
            int t3 = y + 128 - t1;
            int tr = y + 128 + t2;
            int tg = t3 - (t2 >> 1);
            int tb = t3 + (b << 1);
            // Results outside 0..255 are clamped, then stored back as bytes over the Y, Cb and Cr
            // they came from.
            d[pos + o2] = (byte) clamp(tr);
            d[pos + o1] = (byte) clamp(tg);
            d[pos + o0] = (byte) clamp(tb);
        }
        position[0] = pos;
    }

    private static int clamp(int v) {
        return v < 0 ? 0 : (v > 255 ? 255 : v);
    }
}

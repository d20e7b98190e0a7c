package app.forms.core.media.codec.decoder.block;

/**
 * Copies a block whose source area may reach past a plane's edges: every pixel outside the plane
 * takes the value of the nearest edge pixel (edge emulation for motion compensation).
 */
final class BorderExtender {
    private BorderExtender() {
    }

    /**
     * Fills blockWidth x blockHeight pixels of dst (row stride dstStride, from index 0) with the
     * source area whose top-left pixel is (x, y) in a width x height plane; srcOffset is that
     * pixel's index in src (y * srcStride + x for a plane starting at index 0), even when it lies
     * outside the plane.
     */
    static void extend(byte[] dst, int srcOffset, byte[] src, int dstStride, int srcStride, int blockWidth,
            int blockHeight, int x, int y, int width, int height) {
        // base is the index of the plane's (0, 0). For example, x = -3, y = -2 and srcStride 64
        // give srcOffset -131 and base 0.
        int base = srcOffset - y * srcStride - x;
        for (int row = 0; row < blockHeight; row++) {
            // Clamping needs width and height of at least 1; it is done per pixel, so every index
            // read lies in the plane.
            int sy = Math.min(Math.max(y + row, 0), height - 1);
            int rowStart = base + sy * srcStride;
            int out = row * dstStride;
            for (int col = 0; col < blockWidth; col++) {
                int sx = Math.min(Math.max(x + col, 0), width - 1);
                dst[out + col] = src[rowStart + sx];
            }
        }
    }
}

package app.imaging.engine.image.raster.base.bitmap;

/**
 * Reads a region of a PixelStorage as opaque ARGB values. PixelStorage keeps its rows bottom-up
 * (row 0 is the bottom of the image; getTop() gives the row count), so the image's top row y is
 * storage row getTop() - 1 - y. Each pixel takes getHeight() bytes; the red, green and blue bytes
 * sit at getResolution(), getDepth() and getBufferSize() within it, and packArgb turns them into
 * one value (a gray-level SampleSet looks its single byte up in its palette instead).
 */
final class DctTransform {

    private DctTransform() {
    }

    /**
     * Fills pixels with the w by h region whose top left corner is (x, y), one output row of w
     * values per image row, starting at offset and scansize values apart.
     */
    static void endIndex(int x, int y, int w, int h, int[] pixels, int offset, int scansize, PixelStorage storage) {
        byte[] data = storage.getPixels();
        int bytesPerPixel = storage.getHeight();
        int red = storage.getResolution();
        int green = storage.getDepth();
        int blue = storage.getBufferSize();
        int yrev = storage.getTop() - y;
        for (int row = yrev - 1; row >= yrev - h; row--, offset += scansize) {
            int j = storage.rowOffset(row) + bytesPerPixel * x;
            for (int i = offset, k = 0; k < w; k++, i++, j += bytesPerPixel) {
                pixels[i] = storage.packArgb(data[j + red], data[j + green], data[j + blue]);
            }
        }
    }
}

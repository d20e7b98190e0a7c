/*
 * Keeps a one-bit raster in memory, with width, height and the packed bytes set independently, so
 * isSet checks coordinates against the size and the bit index against the array.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.lLi;

/**
 * The plain in-memory one-bit raster.
 */
public class SolidLayer implements RasterSource {
    private byte[] pixels = new byte[0];
    private int width;
    private int height;

    public byte[] getPixels() {
        return pixels;
    }

    public void setPixels(byte[] pixels) {
        // A null array is stored as an empty one, so pixels never holds null.
        this.pixels = pixels == null ? new byte[0] : pixels;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public boolean isSet(int x, int y) {
        if (x < 0 || y < 0 || x >= width || y >= height) {
            return false;
        }
        // Example: width 10, pixel (3, 2) is bit 23, which is byte 2, bit 7.
        int bit = y * width + x;
        int index = bit >> 3;
        return index < pixels.length && (pixels[index] >> (bit & 7) & 1) != 0;
    }
}

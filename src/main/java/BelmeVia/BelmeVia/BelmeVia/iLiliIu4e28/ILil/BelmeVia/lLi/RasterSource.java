package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.lLi;

/**
 * A one-bit raster: pixels packed eight to a byte, bit 0 first, row after row.
 */
public interface RasterSource {
    /**
     * In SolidLayer, pixel (x, y) is bit y * width + x.
     */
    byte[] getPixels();

    void setPixels(byte[] pixels);

    int getWidth();

    void setWidth(int width);

    int getHeight();

    void setHeight(int height);

    /** True when the bit of the pixel at x, y is set; false outside the raster. */
    boolean isSet(int x, int y);
}

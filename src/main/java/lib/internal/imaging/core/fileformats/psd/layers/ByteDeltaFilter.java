package lib.internal.imaging.core.fileformats.psd.layers;

import app.forms.imaging.drawing.SizeF;

/**
 * Delta-encodes byte-plane data on store and decodes it on retrieval using
 * an underlying {@link ZipCodec}.
 */
public class ByteDeltaFilter extends ByteRaster {
    /**
     * The inner pixel buffer wrapper.
     */
    private ZipCodec inner;
    /**
     * Initializes a new instance.
     * @param data Initialization data.
     * @param bounds Image size.
     */
    public ByteDeltaFilter(byte[] data, SizeF bounds) {
        // Both this raster and the inner decoder are created with 32 bits per pixel, which is why
        // the code below steps 4 bytes per pixel.
        super(bounds, 32);
        this.inner = new ZipCodec(data, bounds, 32);
    }
    /**
     * @return Always {@code false}.
     */
    @Override
    protected final boolean isCopyOnWrite() {
        return false;
    }

    /**
     * Gets the image bytes held by the inner buffer.
     * @return The image bytes.
     */
    @Override
    public byte[] getPixels() {
        return this.inner.getPixels();
    }
    /**
     * Creates copy of the byte source in planar manner, delta-encoding each row.
     * @param source Byte source.
     * @return Copy of the byte source in planar manner.
     */
    private byte[] createCopyByteArray(byte[] source) {
        byte[] compressed = new byte[source.length];
        int height = getBounds().getHeight();
        int width = getBounds().getWidth();
        int bytesPerPixel = getBytesPerPixel();
        // Each row is split into four planes of width bytes, with channel k at offset k * width;
        // for width 3, row bytes R0G0B0A0... become R0R1R2 G0G1G2 ...
        for (int y = 0, sourceIndex = 0; y < height; y++, sourceIndex += bytesPerPixel) {
            int rowStart = y * width * 4;
            for (int x = 0, pixelIndex = 0; x < width * 4; x += 4, pixelIndex++) {
                compressed[pixelIndex + sourceIndex] = source[rowStart + x];
                compressed[pixelIndex + (width * 1) + sourceIndex] = source[rowStart + x + 1];
                compressed[pixelIndex + (width * 2) + sourceIndex] = source[rowStart + x + 2];
                compressed[pixelIndex + (width * 3) + sourceIndex] = source[rowStart + x + 3];
            }
            // Differences run from the last byte down to the first so each subtraction still sees
            // its unmodified left neighbour; byte 0 of the block is kept as is. Results wrap
            // modulo 256.
            for (int p = bytesPerPixel - 1; p > 0; p--) {
                compressed[p + sourceIndex] = (byte) ((compressed[p + sourceIndex] & 0xFF) - (compressed[p + sourceIndex - 1] & 0xFF));
            }
        }
        return compressed;
    }

    /**
     * Creates non planar copy of byte source, undoing the row deltas in place.
     * @param source Byte source.
     * @param result Non planar copy of byte source.
     */
    private void createNonCopyByteArray(byte[] source, byte[] result) {
        int height = getBounds().getHeight();
        int width = getBounds().getWidth();

        for (int y = 0, index = 0, pixelIndex = 0; y < height; y++) {
            int rowEnd = getBytesPerPixel() + index;
            // Decoding runs forwards so each byte adds the already restored left neighbour,
            // reversing the backward delta above.
            for (int p = index + 1; p < rowEnd; p++) {
                source[p] = (byte) ((source[p] & 0xFF) + (source[p - 1] & 0xFF));
            }
            int resultEnd = width * 4 + pixelIndex;
            for (int x = 0; pixelIndex < resultEnd; pixelIndex += 4, x++) {
                // Planes are written back in reverse byte order within each 4-byte pixel, so plane
                // 0 lands at offset 3.
                result[pixelIndex + 3] = source[index + x + (0 * width)];
                result[pixelIndex + 2] = source[index + x + (1 * width)];
                result[pixelIndex + 1] = source[index + x + (2 * width)];
                result[pixelIndex] = source[index + x + (3 * width)];
            }
            index = rowEnd;
        }
    }

    /**
     * Stores the image bytes in the inner buffer.
     * @param value The image bytes.
     */
    @Override
    public void storePixels(byte[] value ) {
        // Empty input is ignored and leaves the inner buffer unchanged.
        if (value.length == 0) {
            return ;
        }

        byte[] result = this.createCopyByteArray(value);
        this.inner.storePixels(result);
    }
    /**
     * Writes bytes to the specified byte array
     * @param result Array to be written to.
     */
    @Override
    public void writePixels(byte[] result) {
        // An empty target is returned untouched without reading from the inner buffer.
        if (result.length == 0) {
            return ;
        }
        // A scratch buffer is used because decoding modifies the planar data in place before it is
        // interleaved into result.
        byte[] source = new byte[result.length];

        this.inner.writePixels(source);

        this.createNonCopyByteArray(source, result);
    }
}

package app.imaging.psd.internal.engine.core.text;

/**
 * Transforms row of pixels.
 */
public interface PixelRowTransform {
    /**
     * Transforms row of 32-bit pixel values and writes the result to the buffer.
     * @param rowIndex The index of the row.
     * @param values The raw 32-bit values of the row.
     * @param width The number of elements in the row.
     * @param channelsCount The number of channels.
     * @param buffer The buffer to write the data.
     * @param bufferOffset The offset in the buffer.
     * @param itemLength The number of bytes in one pixel in the buffer.
     */
    void transform(int rowIndex, int[] values, int width, int channelsCount, byte[] buffer, int bufferOffset, int itemLength);
}

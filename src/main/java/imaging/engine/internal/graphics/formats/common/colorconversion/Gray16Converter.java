/*
 * Turns two-byte grayscale samples into 16-bit packed pixels. Only the first byte of each sample
 * is read; it is passed to packRgbBytes as red, green and blue alike, and the packed value is
 * written low byte first.
 */
package imaging.engine.internal.graphics.formats.common.colorconversion;

class Gray16Converter extends ColorConverter {
    @Override
    protected final void convertLine(
        byte[] src,
        int startIndex,
        int startBit,
        int count,
        int lineIndex,
        byte[] dst,
        int offset,
        int availableColorSlots) {
        for (int row = 0; row < lineIndex; row++) {
            int srcIndex = (sourceLineSize * row) + startIndex;
            int dstIndex = (row * availableColorSlots) + offset;
            for (int col = 0; col < count; col++) {
                byte value = src[srcIndex];
                int packedRgb555 = Rgb555Utils.packRgbBytes(value, value, value);
                dst[dstIndex++] = (byte) packedRgb555;
                dst[dstIndex++] = (byte) ((packedRgb555 >> 8) & 0xFF);
                // Steps past the second byte of the two-byte sample.
                srcIndex += 2;
            }
        }
    }
}

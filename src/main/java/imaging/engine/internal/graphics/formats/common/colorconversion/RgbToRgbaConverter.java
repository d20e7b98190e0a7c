/*
 * Expands one-byte grey pixels to four bytes: the value repeated in the first three and 255 in the
 * fourth, row by row using both strides.
 */
package imaging.engine.internal.graphics.formats.common.colorconversion;

class RgbToRgbaConverter extends ColorConverter {
    @Override
    protected final void convertLine(byte[] sourceData, int srcStart, int srcX, int width, int height,
                                     byte[] destData, int destStart, int destLineSize) {
        for (int line = 0; line < height; ++line) {
            int rowStart = srcStart + line * sourceLineSize;
            int destIndex = destStart + line * destLineSize;

            for (int x = 0; x < width; ++x) {
                // Source rows advance one byte per pixel, destination rows four.
                byte val = sourceData[rowStart++];
                destData[destIndex++] = val;
                destData[destIndex++] = val;
                destData[destIndex++] = val;
                destData[destIndex++] = (byte) 255;
            }
        }
    }
}

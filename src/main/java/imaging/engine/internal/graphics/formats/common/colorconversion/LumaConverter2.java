/*
 * Converts three-byte pixels to one grey byte per pixel with integer luma weights, writing rows
 * stride bytes apart.
 */
package imaging.engine.internal.graphics.formats.common.colorconversion;

class LumaConverter2 extends ColorConverter {
    // Source pixels are in B, G, R order.
    @Override
    protected final void convertLine(byte[] source, int sourceOffset, int sourceBitOffset, int pixelCount, int lineCount, byte[] dest, int destOffset, int stride) {
        for (int y = 0; y < lineCount; y++) {
            int sourceOffset2 = sourceOffset + (sourceLineSize * y);
            int destOffset2 = destOffset + (y * stride);
            for (int x = 0; x < pixelCount; x++) {
                int sourceOffset3 = sourceOffset2 + 1;
                int b = source[sourceOffset2] & 255;
                int sourceOffset4 = sourceOffset3 + 1;
                int g = source[sourceOffset3] & 255;
                sourceOffset2 = sourceOffset4 + 1;
                int r = source[sourceOffset4] & 255;
                // Pure red (b = 0, g = 0, r = 255) gives 2126 × 255 / 10000 = 54, because integer
                // division drops the fraction.
                int s = ((2126 * r) + (7152 * g) + (722 * b)) / 10000;
                dest[destOffset2] = (byte) s;
                destOffset2++;
            }
        }
    }
}

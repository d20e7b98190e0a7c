/*
 * Reduces two-byte samples to one byte and writes it three times per pixel, so dest needs three
 * bytes per pixel.
 */
package imaging.engine.internal.graphics.formats.common.colorconversion;

class StrideTwoConverter extends ColorConverter {
    @Override
    protected final void convertLine(byte[] source, int sourceOffset, int sourceBitOffset, int pixelCount, int lineCount, byte[] dest, int destOffset, int stride) {
        for (int y = 0; y < lineCount; y++) {
            int sourceOffset2 = sourceOffset + (sourceLineSize * y);
            int destOffset2 = destOffset + (y * stride);
            for (int x = 0; x < pixelCount; x++) {
                byte sample = source[sourceOffset2];
                int destOffset3 = destOffset2 + 1;
                dest[destOffset2] = sample;
                int destOffset4 = destOffset3 + 1;
                dest[destOffset3] = sample;
                destOffset2 = destOffset4 + 1;
                dest[destOffset4] = sample;
                // The second byte of each source sample is skipped, so a source row spans 2 ×
                // pixelCount bytes.
                sourceOffset2 += 2;
            }
        }
    }
}

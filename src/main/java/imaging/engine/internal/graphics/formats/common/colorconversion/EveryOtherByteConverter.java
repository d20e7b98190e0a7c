/*
 * Reduces two-byte samples to one byte per pixel and writes rows stride bytes apart in dest.
 */
package imaging.engine.internal.graphics.formats.common.colorconversion;

/**
 * Copies every second source byte, pixelCount per row for lineCount rows.
 */
class EveryOtherByteConverter extends ColorConverter {
    @Override
    protected final void convertLine(byte[] source, int sourceOffset, int sourceBitOffset, int pixelCount, int lineCount, byte[] dest, int destOffset, int stride) {
        for (int y = 0; y < lineCount; y++) {
            int sourceOffset2 = sourceOffset + (sourceLineSize * y);
            int destOffset2 = destOffset + (y * stride);
            for (int x = 0; x < pixelCount; x++) {
                dest[destOffset2] = source[sourceOffset2];
                // Skipping the second byte means each source row must hold 2 × pixelCount bytes
                // from its start.
                sourceOffset2 += 2;
                destOffset2++;
            }
        }
    }
}

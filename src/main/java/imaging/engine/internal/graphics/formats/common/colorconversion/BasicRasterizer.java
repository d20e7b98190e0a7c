package imaging.engine.internal.graphics.formats.common.colorconversion;

/**
 * Converts packed three-channel R, G, B pixels of any equal sample size (8 bits for 24-bit, 12 bits
 * for 36-bit pixels) to three bytes a pixel, keeping the top 8 bits of each sample. A destination of
 * the same color model keeps the R, G, B order; any other (the B, G, R formats) gets it reversed.
 */
class BasicRasterizer extends ColorConverter {
    @Override
    protected final void convertLine(byte[] source, int sourceOffset, int sourceBitOffset, int pixelCount, int lineCount, byte[] dest, int destOffset, int stride) {
        final int sampleBits = srcBitsPerPixel / 3;
        final boolean sameOrder = pixelFormat.getColorModelType() == sourceFormat.getColorModelType();
        final int[] rgb = new int[3];
        for (int y = 0; y < lineCount; y++) {
            // Bit position from the row's first byte; pixels of 36 bits may start mid-byte.
            long bit = ((long) sourceOffset + (long) sourceLineSize * y) * 8 + (sourceBitOffset & 7);
            int out = destOffset + y * stride;
            for (int x = 0; x < pixelCount; x++) {
                for (int c = 0; c < 3; c++) {
                    int sample = 0;
                    for (int k = 0; k < sampleBits; k++, bit++) {
                        sample = (sample << 1) | ((source[(int) (bit >>> 3)] >> (7 - (int) (bit & 7))) & 1);
                    }
                    rgb[c] = sampleBits >= 8 ? sample >> (sampleBits - 8) : sample * 255 / ((1 << sampleBits) - 1);
                }
                dest[out++] = (byte) (sameOrder ? rgb[0] : rgb[2]);
                dest[out++] = (byte) rgb[1];
                dest[out++] = (byte) (sameOrder ? rgb[2] : rgb[0]);
            }
        }
    }
}

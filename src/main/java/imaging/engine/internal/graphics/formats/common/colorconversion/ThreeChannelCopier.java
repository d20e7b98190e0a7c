/*
 * Packs four-byte source pixels into three-byte output pixels, writing rows stride bytes apart.
 */
package imaging.engine.internal.graphics.formats.common.colorconversion;

class ThreeChannelCopier extends ColorConverter {
    // Copies the first three of every four source bytes.
    @Override
    protected final void convertLine(byte[] source, int sourceOffset, int sourceBitOffset, int pixelCount, int lineCount, byte[] dest, int destOffset, int stride) {
        for (int y = 0; y < lineCount; y++) {
            int sourceOffset2 = sourceOffset + (sourceLineSize * y);
            int destOffset2 = destOffset + (y * stride);
            for (int x = 0; x < pixelCount; x++) {
                int sourceOffset3 = sourceOffset2 + 1;
                byte c0 = source[sourceOffset2];
                int sourceOffset4 = sourceOffset3 + 1;
                byte c1 = source[sourceOffset3];
                // The fourth source byte of each pixel is skipped, so source rows span 4 ×
                // pixelCount bytes.
                sourceOffset2 = sourceOffset4 + 1 + 1;
                byte c2 = source[sourceOffset4];
                int destOffset3 = destOffset2 + 1;
                dest[destOffset2] = c0;
                int destOffset4 = destOffset3 + 1;
                dest[destOffset3] = c1;
                destOffset2 = destOffset4 + 1;
                dest[destOffset4] = c2;
            }
        }
    }
}

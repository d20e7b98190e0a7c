/*
 * Expands two-byte samples into three identical bytes. The first byte of each sample is repeated
 * and the second is skipped, with rows taken at sourceLineSize and availableColorSlots strides.
 */
package imaging.engine.internal.graphics.formats.common.colorconversion;

class GrayToRgbConverter2 extends ColorConverter {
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
        for (int i = 0; i < lineIndex; i++) {
            int srcIndex = (sourceLineSize * i) + startIndex;
            int dstIndex = (i * availableColorSlots) + offset;
            for (int j = 0; j < count; j++) {
                byte b = src[srcIndex++];
                // Skips the sample's second byte.
                srcIndex++;
                dst[dstIndex++] = b;
                dst[dstIndex++] = b;
                dst[dstIndex++] = b;
            }
        }
    }
}

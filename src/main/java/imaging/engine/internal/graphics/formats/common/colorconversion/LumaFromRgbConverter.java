/*
 * Converts three-byte pixels to one luma byte each, weighting the third byte by 2126, the second
 * by 7152 and the first by 722, out of 10000. For example, bytes 0, 255, 0 give 1823760 / 10000 =
 * 182.
 */
package imaging.engine.internal.graphics.formats.common.colorconversion;

class LumaFromRgbConverter extends ColorConverter {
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
                int r = src[srcIndex++] & 0xFF;
                int g = src[srcIndex++] & 0xFF;
                int b = src[srcIndex++] & 0xFF;
                dst[dstIndex++] = (byte) (((b * 2126) + (g * 7152) +
                                                (r * 722)) / 10000);
            }
        }
    }
}

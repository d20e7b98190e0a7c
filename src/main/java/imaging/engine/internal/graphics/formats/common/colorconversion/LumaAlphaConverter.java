/*
 * Converts three-byte pixels, read as blue, green and red, into a weighted luma byte followed by
 * 0xFF. The weights sum to 10000, so white gives 2550000 / 10000 = 255, and integer division
 * rounds down: red alone at 255 gives 54.
 */
package imaging.engine.internal.graphics.formats.common.colorconversion;

class LumaAlphaConverter extends ColorConverter {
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
            int srcIndex = startIndex + (sourceLineSize * row);
            int dstIndex = offset + (row * availableColorSlots);
            for (int col = 0; col < count; col++) {
                int b = src[srcIndex++] & 0xFF;
                int g = src[srcIndex++] & 0xFF;
                int r = src[srcIndex++] & 0xFF;
                dst[dstIndex++] = (byte) ((r * 2126 + g * 7152 +
                                                b * 722) / 10000);
                dst[dstIndex++] = -1;
            }
        }
    }
}

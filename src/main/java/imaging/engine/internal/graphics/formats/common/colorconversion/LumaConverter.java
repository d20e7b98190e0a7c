/*
 * Converts four-byte pixels to one luma byte each, skipping the fourth byte. The weight 2126 goes
 * to the third byte and 722 to the first, so bytes 0, 0, 255 give 542130 / 10000 = 54, while bytes
 * 255, 0, 0 give 18.
 */
package imaging.engine.internal.graphics.formats.common.colorconversion;

class LumaConverter extends ColorConverter {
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
                byte r = src[srcIndex++];
                byte g = src[srcIndex++];
                byte b = src[srcIndex++];
                srcIndex++;
                dst[dstIndex++] = (byte) (((b & 0xFF) * 2126 + (g & 0xFF) * 7152 +
                                                (r & 0xFF) * 722) / 10000);
            }
        }
    }
}

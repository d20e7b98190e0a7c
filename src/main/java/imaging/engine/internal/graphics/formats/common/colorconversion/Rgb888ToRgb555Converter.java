/*
 * Packs four-byte pixels into 16-bit values, scaling each of the first three bytes to five bits.
 * The first byte fills bits 0-4, the second bits 5-9 and the third bits 10-14, and the result is
 * written low byte first.
 */
package imaging.engine.internal.graphics.formats.common.colorconversion;

import app.forms.core.common.lang.base.types.Conversions;

class Rgb888ToRgb555Converter extends ColorConverter {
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
            int srcIndex = (sourceLineSize * row) + startIndex;
            int dstIndex = (row * availableColorSlots) + offset;
            for (int col = 0; col < count; col++) {
                // Pixels are addressed as col * 4 from the row start, so srcIndex itself never
                // moves and the fourth byte is never read.
                int packedIndex = (col << 2) + srcIndex;
                byte r = src[packedIndex];
                byte g = src[packedIndex + 1];
                byte b = src[packedIndex + 2];
                // Before the integer conversion, 255 gives 31.5 and 128 gives about 16.06; & 0x1F
                // then keeps five bits of each result.
                int rgb555 = (Conversions.doubleToInt((255 & r) / 8.225806451612904 + 0.5) & 0x1F) |
                        ((Conversions.doubleToInt((255 & g) / 8.225806451612904 + 0.5) & 0x1F) << 5) |
                        ((Conversions.doubleToInt((255 & b) / 8.225806451612904 + 0.5) & 0x1F) << 10);
                dst[dstIndex++] = (byte) rgb555;
                dst[dstIndex++] = (byte) ((rgb555 >> 8) & 0xFF);
            }
        }
    }
}

/*
 * Turns four-byte pixels into 16-bit packed pixels. Each byte is inverted (0x00 becomes 255 and
 * 0xFF becomes 0), the four values go to Rgb555Utils.Rgb.blendWithAlpha, which fills three
 * components, and packRgb packs those into a value written low byte first.
 */
package imaging.engine.internal.graphics.formats.common.colorconversion;

class InvertedCmykConverter extends ColorConverter {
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
        // These scratch arrays are allocated once per call and overwritten for every pixel.
        int[] cmyk = new int[3];
        int[] cmykParts = new int[4];
        for (int row = 0; row < lineIndex; row++) {
            int srcIndex = (sourceLineSize * row) + startIndex;
            int dstIndex = (row * availableColorSlots) + offset;
            for (int col = 0; col < count; col++) {
                cmykParts[0] = 0xFF - (src[srcIndex++] & 0xFF);
                cmykParts[1] = 0xFF - (src[srcIndex++] & 0xFF);
                cmykParts[2] = 0xFF - (src[srcIndex++] & 0xFF);
                cmykParts[3] = 0xFF - (src[srcIndex++] & 0xFF);
                Rgb555Utils.Rgb.blendWithAlpha(cmykParts, cmyk);
                int packedRgb555 = Rgb555Utils.packRgb(cmyk[0], cmyk[1], cmyk[2]);
                dst[dstIndex++] = (byte) packedRgb555;
                dst[dstIndex++] = (byte) ((packedRgb555 >> 8) & 0xFF);
            }
        }
    }
}

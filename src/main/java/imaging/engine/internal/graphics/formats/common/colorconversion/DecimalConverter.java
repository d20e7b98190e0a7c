/*
 * Packs three-byte pixels into little-endian 15-bit values, scaling each channel to 5 bits. The
 * first source byte goes to bits 10 to 14, the second to bits 5 to 9 and the third to bits 0 to 4.
 */
package imaging.engine.internal.graphics.formats.common.colorconversion;

import app.forms.core.common.lang.base.types.Conversions;

class DecimalConverter extends ColorConverter {
    @Override
    protected final void convertLine(byte[] srcData, int srcStart, int srcX, int width, int height,
                                     byte[] destData, int destStart, int destLineSize) {
        for (int line = 0; line < height; line++) {
            int ri = srcStart + sourceLineSize * line;
            int wi = destStart + destLineSize * line;

            for (int x = 0; x < width; x++, ri += 3) {
                int r = (srcData[ri] & 255);
                int g = (srcData[ri + 1] & 255);
                int b = (srcData[ri + 2] & 255);

                // 255 / 31: scales each 8-bit channel down to 5 bits
                double m = 8.225806451612904;
                // The 0.5 offset makes 255 become 31.5 before conversion, and the mask keeps the
                // result within 5 bits.
                int r8 = Conversions.doubleToInt(r / m + 0.5) & 31;
                int g8 = Conversions.doubleToInt(g / m + 0.5) & 31;
                int b8 = Conversions.doubleToInt(b / m + 0.5) & 31;
                int pixel = g8 << 5 | b8 | r8 << 10;

                destData[wi++] = (byte) pixel;
                destData[wi++] = (byte) ((pixel >> 8) & 0xFF);
            }
        }
    }
}

/*
 * Converts three-byte Y, Cb, Cr pixels to two-byte 5-5-5 pixels. The constructor precomputes
 * fixed-point contributions from the BT.601 weights, so each pixel needs only table reads,
 * additions and a shift. convertLine then clamps each channel, scales it to 5 bits and packs the
 * result.
 */
package imaging.engine.internal.graphics.formats.common.colorconversion;

import app.forms.core.common.lang.base.types.Conversions;

public class YuvToRgb555 extends YccConverter {

    // Seven 256-entry sections of 16.16 fixed-point contributions: Y for R, G, B, then Cr->R, Cb->G, Cr->G, Cb->B
    private int[] lookupTable;
    /**
     * These are the BT.601 luma weights. The constructor derives the chroma factors from them, for
     * example 2 - 2 * 0.299 = 1.402 for Cr into red.
     */
    private double redWeight = 0.299;
    private double greenWeight = 0.587;
    private double blueWeight = 0.114;

    public YuvToRgb555() {
        double rToR = (2 - 2 * redWeight);
        double gToB = blueWeight * (2 - 2 * blueWeight) / greenWeight;
        double gToR = redWeight * (2 - 2 * redWeight) / greenWeight;
        double bToB = (2 - 2 * blueWeight);
        
        lookupTable = new int[256 * 7];
        for (int i = 0; i < 256; i++) {
            lookupTable[i] = (65536 * (i));
            lookupTable[i+256] = (65536 * (i));
            lookupTable[i+512] = (65536 * (i));
            // Chroma entries are centred on 128, so a neutral Cb or Cr of 128 adds nothing.
            lookupTable[i+768] = (toFixed(rToR) * (i - 128));
            lookupTable[i+1024] = (-toFixed(gToB) * (i - 128));
            lookupTable[i+1280] = (-toFixed(gToR) * (i - 128));
            lookupTable[i+1536] = (toFixed(bToB) * (i - 128));
        }
    }

    /**
     * Scales a value to 16.16 fixed point, adding 0.5 before the conversion; 1.402 gives 91881.
     */
    private static int toFixed(double value) {
        return Conversions.doubleToInt(value * 0x10000 + 0.5);
    }

    @Override
    protected final void convertLine(byte[] data, int sourceOffset, int line, int width, int count, byte[] result, int offset, int bytesPerLine)  {
        for (int ii = 0; ii < count; ii++){
            int iTarget = (ii * bytesPerLine) + offset;
            int yPtr = sourceOffset + ii * sourceLineSize;
            for (int x = 0; x < width; x++) {
                int y = data[yPtr] & 0xff;
                int cb = data[yPtr+1] & 0xff;
                int cr = data[yPtr+2] & 0xff;
                int r = (lookupTable[y] + lookupTable[cr + 768]) >> 16;
                int g = (lookupTable[y + 256] + lookupTable[cb + 1024] + lookupTable[cr + 1280]) >> 16;
                int b = (lookupTable[y + 512] + lookupTable[cb + 1536]) >> 16;

                // Chroma can push a channel outside 0..255: Y 128, Cb 128, Cr 255 gives red 128 +
                // 178 = 306, which is clamped to 255.
                if (r < 0) r = 0; else if (r > 255) r = 255;
                if (g < 0) g = 0; else if (g > 255) g = 255;
                if (b < 0) b = 0; else if (b > 255) b = 255;

                // Scale each 8-bit channel down to 5 bits
                r = Conversions.doubleToInt(r / 8.225806451612904 + 0.5);
                // The divisor equals 255 / 31, which maps the clamped range 0..255 onto 0..31.
                g = Conversions.doubleToInt(g / 8.225806451612904 + 0.5);
                b = Conversions.doubleToInt(b / 8.225806451612904 + 0.5);

                // Red goes to bits 10-14, green to 5-9 and blue to 0-4, stored low byte first. Red
                // 31 alone gives 0x7C00, written as 0x00 then 0x7C.
                int v555 = (r & 0x1f) << 10 | (g & 0x1f) << 5 | b & 0x1f;
                result[iTarget++] = (byte)(0xff & v555);
                result[iTarget++] = (byte)((v555 >> 8) & 0xff);
                // The pointer advances once per pixel because the reads above use fixed offsets
                // from it.
                yPtr += 3;
            } 
        }
    }
}

/*
 * Expands three-byte Y, Cb, Cr pixels into four output bytes through a shared byte table. Each
 * output channel is read from palette at the luma plus paletteOffset plus a per-channel offset.
 * That offset comes from the crToR, cbToG/crToG or cbToB tables, and alpha is fixed at 0xFF.
 */
package imaging.engine.internal.graphics.formats.common.colorconversion;

import app.forms.core.imaging.media.image.jpeg.IntMath;

public class LookupArgbConverter extends YccConverter {
    @Override
    protected final void convertLine(byte[] source, int sourceOffset, int sourceBitOffset, int pixelCount, int lineCount, byte[] dest, int destOffset, int stride) {
        // paletteOffset is added to every index, so each lookup is shifted by the buffer's
        // reported size.
        int paletteOffset = paletteBuffer.getSize();
        byte[] palette = paletteBuffer.getBytes();
        for (int y = 0; y < lineCount; y++) {
            int sourceOffset2 = sourceOffset + (sourceLineSize * y);
            int destOffset2 = destOffset + (y * stride);
            for (int x = 0; x < pixelCount; x++) {
                int y2 = source[sourceOffset2] & 255;
                int sourceOffset3 = sourceOffset2 + 1;
                int cb = source[sourceOffset3] & 255;
                int sourceOffset4 = sourceOffset3 + 1;
                int cr = source[sourceOffset4] & 255;
                int base = y2 + paletteOffset;
                int destOffset3 = destOffset2 + 1;
                dest[destOffset2] = palette[crToR[cr] + base];
                int destOffset4 = destOffset3 + 1;
                // The green offset is the sum of two table entries shifted right by 16, so those
                // entries hold values scaled by 65536.
                dest[destOffset3] = palette[IntMath.shiftRight(cbToG[cb] + crToG[cr], 16) + base];
                int destOffset5 = destOffset4 + 1;
                dest[destOffset4] = palette[base + cbToB[cb]];
                destOffset2 = destOffset5 + 1;
                // The fourth output byte is always 0xFF.
                dest[destOffset5] = -1;
                sourceOffset2 = sourceOffset4 + 1;
            }
        }
    }
}

/*
 * Converts rows of packed palette indices by table lookup. onInitialized derives the index mask,
 * the pixels per source byte and the output bytes per pixel. The first convertLine call asks the
 * subclass's buildPalette for a 256-entry table that maps each possible source byte to the
 * converted bytes of every pixel packed in it. Each row then copies one table run per source byte,
 * trimmed to the requested pixels.
 */
package imaging.engine.internal.graphics.formats.common.colorconversion;

import app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException;
import app.forms.common.runtime.interop.system.core.MathUtils;

abstract class BeginPathRecord extends ColorConverter {
    protected int indexMask;
    private byte[][] paletteCache;
    protected int bytesPerEntry;
    protected int pixelsPerByte2;

    @Override
    protected final void onInitialized() {
        if (sourceBuffer == null)
            throw new ArgumentNullException("SourcePalette");

        int srcBpp = srcBitsPerPixel;
        // For 4-bit indices this gives mask 15 and two pixels per byte; a bitsPerSample of 16
        // gives two output bytes per pixel.
        indexMask = (1 << srcBpp) - 1;
        pixelsPerByte2 = 8 / srcBpp;
        bytesPerEntry = bitsPerSample / 8;
    }

    @Override
    protected final void convertLine(byte[] srcData, int srcStart, int srcX, int width, int height,
                                     byte[] destData, int destStart, int destLineSize) {
        // Built on first use only, so the palette held by sourceBuffer at that moment is what the
        // table reflects from then on.
        if (paletteCache == null) {
            paletteCache = buildPalette(
                ensureCapacity(sourceBuffer, srcBitsPerPixel).getOffsets());
        }

        for (int line = 0; line < height; line++) {
            // srcX is a bit position: with srcX 4, width 3 and 4-bit pixels the row spans bits 4
            // to 15, so two bytes are read.
            int lineStart = srcX;
            int lineEnd = lineStart + width * srcBitsPerPixel;
            int firstByte = lineStart / 8;
            int lastByte = (lineEnd - 1) / 8;
            int byteCount = lastByte - firstByte + 1;

            int bitOffset = lineStart % 8;
            // Skips the output of pixels before srcX in the first byte; in the example one pixel
            // is skipped, so copying starts at entry byte 2.
            int startIdx = (bitOffset / srcBitsPerPixel) * bytesPerEntry;

            int x = lineStart;
            int destIdx = 0;

            // each source byte maps to a precomputed run of converted pixels
            for (int i = 0; i < byteCount; i++) {
                // srcStart is treated as the byte holding the first pixel of each row.
                int srcByteIdx = i + srcStart + sourceLineSize * line;
                byte[] color = paletteCache[srcData[srcByteIdx] & 255];

                int nextByteBoundary = (x + 8) / 8 * 8;
                // Counts the whole pixels left before either the byte or the row ends; the example
                // yields 1, then 2.
                int pixelsInByte = (MathUtils.minInt(nextByteBoundary, lineEnd) - x) / srcBitsPerPixel;
                int bytesToCopy = bytesPerEntry * pixelsInByte;

                System.arraycopy(color, startIdx, destData, destStart + destIdx, bytesToCopy);

                x += pixelsInByte * srcBitsPerPixel;
                destIdx += bytesToCopy;
                startIdx = 0;
            }

            destStart += destLineSize;
        }
    }

    protected abstract byte[][] buildPalette(int[] sourcePalette);
}

/*
 * Turns two-byte pixels into four-byte pixels by repeating the first byte three times and adding
 * 0xFF; the second source byte is never read.
 */
package imaging.engine.internal.graphics.formats.common.colorconversion;

class SkipPixelConverter extends ColorConverter {
    @Override
    protected final void convertLine(byte[] sourceData, int srcStart, int srcX, int width, int height,
                                     byte[] destData, int destStart, int destLineSize) {
        for (int line = 0; line < height; ++line) {
            int ri = srcStart + line * sourceLineSize;
            int wi = destStart + line * destLineSize;

            // ri steps by two, so each pixel's second byte is passed over.
            for (int x = 0, v; x < width; ++x, ri += 2) {
                v = sourceData[ri];
                destData[wi++] = (byte) v;
                destData[wi++] = (byte) v;
                destData[wi++] = (byte) v;
                destData[wi++] = -1;
            }
        }
    }
}

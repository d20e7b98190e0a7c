/*
 * Maps four-byte pixels to three bytes through lookupTable. Each output channel sums three
 * entries, indexed by the first three source bytes in separate 256-entry sections, and keeps bits
 * 16 to 23.
 */
package imaging.engine.internal.graphics.formats.common.colorconversion;

class LookupRgbConverter extends YccLookupTables {
    @Override
    protected final void convertLine(byte src[], int srcOff, int x, int width, int height,
                                     byte dst[], int dstOff, int dstAdj) {
        for (int y = 0; y < height; y++) {
            int i = srcOff + y * sourceLineSize;
            int d = dstOff + y * dstAdj;
            for (int x2 = 0; x2 < width; x2++) {
                // Rows start at the source line stride, and i advances four bytes per pixel across
                // these reads and the skip below.
                int r = src[i++] & 0xff;
                int g = src[i++] & 0xff;
                int b = src[i++] & 0xff;

                dst[d++] = (byte) ((lookupTable[r] +
                        lookupTable[256 + g] +
                        lookupTable[512 + b]) >> 16); // R

                // Skip the fourth source byte.
                ++i;

                dst[d++] = (byte) ((lookupTable[768 + r] +
                        lookupTable[1024 + g] +
                        lookupTable[1280 + b]) >> 16); // G

                dst[d++] = (byte) ((lookupTable[1280 + r] +
                        lookupTable[1536 + g] +
                        lookupTable[1792 + b]) >> 16); // B
            }
        }
    }
}

/*
 * Reduces four-byte pixels to three bytes by copying the first three bytes of each pixel and
 * skipping the fourth, row by row.
 */
package imaging.engine.internal.graphics.formats.common.colorconversion;

class DropAlphaConverter extends ColorConverter {
    @Override
    protected final void convertLine(byte src[], int srcOff, int x, int width, int height,
                                     byte dst[], int dstOff, int dstAdj) {
        for (int y = 0; y < height; y++) {
            int i = srcOff + y * sourceLineSize;
            int d = dstOff + y * dstAdj;
            for (int x2 = 0; x2 < width; x2++) {
                dst[d++] = src[i++];
                dst[d++] = src[i++];
                dst[d++] = src[i++];
                // Skipping the fourth byte keeps the next pixel aligned to a four-byte boundary in
                // the source.
                ++i;
            }
        }
    }
}

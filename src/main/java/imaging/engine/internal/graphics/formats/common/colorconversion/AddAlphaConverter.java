/*
 * Expands three-byte pixels to four bytes by copying each triple and appending an opaque 0xff
 * byte.
 */
package imaging.engine.internal.graphics.formats.common.colorconversion;

class AddAlphaConverter extends ColorConverter {
    @Override
    protected final void convertLine(byte src[], int srcOff, int x, int width, int height,
                                     byte dst[], int dstOff, int dstAdj) {
        for (int y = 0; y < height; y++) {
            // Each row starts at the source line stride and at the caller's dstAdj stride, so
            // padding in either buffer is stepped over.
            int i = srcOff + y * sourceLineSize;
            int d = dstOff + y * dstAdj;
            for (int x2 = 0; x2 < width; x2++) {
                dst[d++] = src[i++];
                dst[d++] = src[i++];
                dst[d++] = src[i++];
                dst[d++] = (byte) 0xff;
            }
        }
    }
}

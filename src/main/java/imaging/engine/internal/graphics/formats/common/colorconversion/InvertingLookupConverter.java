/*
 * Converts four-byte pixels to three bytes. Each source byte is inverted, and
 * Rgb555Utils.Rgb.blendWithAlpha reduces the four values to three. Each output channel is the sum
 * of three lookupTable entries, one per reduced channel, shifted down 16 bits.
 */
package imaging.engine.internal.graphics.formats.common.colorconversion;

/**
 * Inverts four-channel pixels, reduces them to three channels and maps them through lookup tables.
 */
class InvertingLookupConverter extends YccLookupTables {
    @Override
    protected final void convertLine(byte src[], int srcOff, int x, int width, int height,
                                     byte dst[], int dstOff, int dstAdj) {
        final int outc[] = new int[3];
        final int rb[] = new int[4];

        final int srcAdj = sourceFormat.getBitsPerPixel() / 8;

        for (int y = 0; y < height; y++) {
            int i = srcOff + y * sourceLineSize;
            int d = dstOff + y * dstAdj;

            for (int x2 = 0; x2 < width; x2++) {
                // The pixel start comes from the column and srcAdj, the byte stride derived from
                // the source bit depth; for example, 32 bits gives 4.
                int p = i + x2 * srcAdj;
                rb[0] = 255 - (src[p++] & 0xff);
                rb[1] = 255 - (src[p++] & 0xff);
                rb[2] = 255 - (src[p++] & 0xff);
                rb[3] = 255 - (src[p] & 0xff);

                Rgb555Utils.Rgb.blendWithAlpha(rb, outc);

                // Each input value 0..255 indexes its own 256-entry section chosen by the offset,
                // and the low byte of the shifted sum is kept.
                dst[d++] = (byte) ((lookupTable[outc[0]] +
                        lookupTable[256 + outc[1]] +
                        lookupTable[512 + outc[2]]) >> 16); // Red

                dst[d++] = (byte) ((lookupTable[768 + outc[0]] +
                        lookupTable[1024 + outc[1]] +
                        lookupTable[1280 + outc[2]]) >> 16); // Green

                dst[d++] = (byte) ((lookupTable[1280 + outc[0]] +
                        lookupTable[1536 + outc[1]] +
                        lookupTable[1792 + outc[2]]) >> 16); // Blue
            }
        }
    }
}

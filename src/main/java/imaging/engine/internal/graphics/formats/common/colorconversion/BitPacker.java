package imaging.engine.internal.graphics.formats.common.colorconversion;

/**
 * Packs palette-indexed pixels into destination bytes that hold several pixels each.
 */
class BitPacker extends IndexedPaletteConverter {
    /**
     * Destination byte being assembled from packed pixels.
     */
    private byte bitOffset;

    @Override
    protected final void convertLine(byte src[], int srcOff, int x, int width, int height,
                                     byte dst[], int dstOff, int dstAdj) {
        // Source bytes touched by the run, counted from the byte holding x to the byte holding its
        // last bit. With x = 3, 4 bits per pixel and width 5, bits 3 to 22 span bytes 0 to 2, so 3
        // bytes.
        final int srcByteCount = (x + srcBitsPerPixel * width - 1) / 8 - x / 8 + 1;
        final int dstCpb = srcBitsPerPixel / bitsPerSample;
        final int startBix = x % (dstCpb << 3) / 8;

        // A trailing partial byte is only flushed when the run ends where the line ends.
        final boolean composite =
                ((x + srcBitsPerPixel * width - 1) / 8) == ((this.width * srcBitsPerPixel - 1) / 8);

        for (int y = 0; y < height; y++) {
            int i = srcOff + y * sourceLineSize;
            int d = dstOff + y * dstAdj;
            int bitOff = startBix;

            for (int bix = 0; bix < srcByteCount; bix++) {
                int pixels = expandedTable[src[i++] & 0xff];
                // Each source byte fills one slot of the destination byte, shifted right by its
                // slot position.
                bitOffset |= (pixels & 0xff) >> (bitOff * (8 / dstCpb));
                if (++bitOff == dstCpb) {
                    dst[d++] = bitOffset;
                    bitOffset = 0;
                    bitOff = 0;
                }
            }

            // A partial byte is written only at the end of the line; otherwise its bits carry into
            // the next call through the field.
            if (composite && bitOff > 0) {
                dst[d] = bitOffset;
                bitOffset = 0;
            }
        }
    }
}

/*
 * Converts rows of three-byte R, G, B pixels into packed palette indices, several indices per
 * output byte. Each pixel is turned into an opaque ARGB value and looked up with
 * palette2.getSpacing. Lookups above valueMask are replaced by transparency. The result is OR-ed
 * into pendingBits at a falling shift, and the byte is written once the shift runs out or the row
 * ends.
 */
package imaging.engine.internal.graphics.formats.common.colorconversion;

class BitPackEncoder extends BitPackedConverter {
    /**
     * Holds the output byte being filled; it is cleared after every flush, so each row starts from
     * zero.
     */
    private byte pendingBits;

    // Maps each RGB pixel to its palette index and packs the indices into bytes.
    @Override
    protected final void convertPacked(byte[] source, int sourceOffset, int pixelCount, int lineCount, byte[] dest, int destOffset, int stride, int firstShift) {
        for (int y = 0; y < lineCount; y++) {
            int sourceOffset2 = sourceOffset + (sourceLineSize * y);
            int destOffset2 = destOffset + (y * stride);
            int shift = firstShift;
            for (int x = 0; x < pixelCount; x++) {
                int sourceOffset3 = sourceOffset2 + 1;
                // Adding 256 and masking with 255 reads the signed byte as 0–255; the green and
                // blue bytes that follow are read the same way.
                int r = ((source[sourceOffset2] + 256) & 255) << 16;
                int sourceOffset4 = sourceOffset3 + 1;
                // OR-ing -16777216 sets the alpha byte to 0xFF, so every value passed to the
                // lookup is opaque.
                int argb = r | ((((source[sourceOffset3] + 256) & 255) << 8) | -16777216) | ((source[sourceOffset4] + 256) & 255);
                sourceOffset2 = sourceOffset4 + 1;
                int idx = palette2.getSpacing(argb);
                // Lookup results that do not fit in the index mask fall back to the transparency
                // index.
                if (idx > this.valueMask) {
                    idx = this.transparency;
                }
                this.pendingBits = (byte) ((this.pendingBits + 256) & 255 | ((idx << shift) & 255));
                shift -= this.bitsPerSample;
                // With firstShift 7 and bitsPerSample 1, pixels land at shifts 7 down to 0, and
                // the ninth step gives -1, which flushes. A row that ends part-way still flushes,
                // so the low bits of its last byte stay zero.
                if (shift < 0 || x + 1 == pixelCount) {
                    shift = this.bitShift;
                    dest[destOffset2] = this.pendingBits;
                    this.pendingBits = (byte) 0;
                    destOffset2++;
                }
            }
        }
    }
}

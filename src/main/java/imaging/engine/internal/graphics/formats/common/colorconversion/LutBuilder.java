/*
 * Builds a 256-entry lookup table for packed palette indices. For each byte value, the table holds
 * the expanded four-byte colour of every pixel packed in it. A converter can then expand a whole
 * source byte with one table read.
 */
package imaging.engine.internal.graphics.formats.common.colorconversion;

class LutBuilder extends BeginPathRecord {
    // Builds, for every possible packed byte, the expanded colour bytes of all its pixels.
    @Override
    protected final byte[][] buildPalette(int[] palette) {
        byte[][] lut = new byte[256][];
        // Each entry has room for pixelsPerByte2 pixels of bytesPerEntry bytes, and the loop below
        // writes four bytes per pixel.
        int entrySize = this.bytesPerEntry * this.pixelsPerByte2;
        for (int index = 0; index < 256; index++) {
            lut[index] = new byte[entrySize];
            int writeIndex = 0;
            for (int bit = 0; bit < this.pixelsPerByte2; bit++) {
                // Pixels are taken from the high bits first. With srcBitsPerPixel 2 and
                // pixelsPerByte2 4, the shifts are 6, 4, 2 and 0.
                int shift = 8 - ((bit + 1) * this.srcBitsPerPixel);
                int argb = palette[(index >> shift) & this.indexMask];
                byte[] destEntry = lut[index];
                int writeIndex2 = writeIndex + 1;
                // Each pixel's ARGB value is stored in the order R, G, B, then A.
                destEntry[writeIndex] = (byte) (argb >> 16);
                int writeIndex3 = writeIndex2 + 1;
                destEntry[writeIndex2] = (byte) (argb >> 8);
                int writeIndex4 = writeIndex3 + 1;
                destEntry[writeIndex3] = (byte) argb;
                destEntry[writeIndex4] = (byte) (argb >> 24);
                writeIndex = writeIndex4 + 1;
            }
        }
        return lut;
    }
}

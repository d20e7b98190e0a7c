/*
 * Reads y, cb and cr from the first three bytes of each pixel and builds each of three output
 * bytes by summing one lookupTable entry per component. The table is split into 256-entry bands at
 * multiples of 0x100, and each component indexes the band chosen for that output; the first output
 * byte uses cr in band 0, cb at 0x100 and y at 0x200.
 */
package imaging.engine.internal.graphics.formats.common.colorconversion;

/**
 * Converts four-byte pixels to three output bytes using the inherited lookup table.
 */
class YuvTableConverter extends YccLookupTables {
    /**
     * Converts the given rows; the fourth byte of each source pixel is skipped.
     */
    @Override
    protected final void convertLine(
        byte[] src,
        int startIndex,
        int startBit,
        int count,
        int lineIndex,
        byte[] dst,
        int offset,
        int availableColorSlots) {
        for (int row = 0; row < lineIndex; row++) {
            int srcIndex = startIndex + (sourceLineSize * row);
            int dstIndex = offset + (row * availableColorSlots);
            for (int col = 0; col < count; col++) {
                int y = src[srcIndex++] & 0xFF;
                int cb = src[srcIndex++] & 0xFF;
                int cr = src[srcIndex++] & 0xFF;
                srcIndex++;

                // Shifting the sum right by 16 and casting keeps bits 16 to 23 of the sum as the
                // output byte.
                dst[dstIndex++] = (byte) ((lookupTable[cr] + lookupTable[cb + 0x100] + lookupTable[y + 0x200]) >> 16);
                dst[dstIndex++] = (byte) ((lookupTable[cr + 0x300] + lookupTable[cb + 0x400] +
                                           lookupTable[y + 0x500]) >> 16);
                dst[dstIndex++] = (byte) ((lookupTable[cr + 0x500] + lookupTable[cb + 0x600] +
                                           lookupTable[y + 0x700]) >> 16);
            }
        }
    }
}

/*
 * Builds a table that expands any packed index byte into pixelsPerByte2 colour entries of three
 * bytes each, taken from val and written low byte first.
 */
package imaging.engine.internal.graphics.formats.common.colorconversion;

class PaletteTableBuilder2 extends BeginPathRecord {
    @Override
    protected final byte[][] buildPalette(int[] val) {
        byte[][] dst = new byte[256][];

        int subPixelsPerByte = pixelsPerByte2 * bytesPerEntry;
        for (int valIdx = 0; valIdx < 256; valIdx++) {
            dst[valIdx] = new byte[subPixelsPerByte];
            int subImageIdx = 0;
            int palIdx = 0;
            while (subImageIdx < pixelsPerByte2) {
                // Incrementing before the shift makes the first pixel use shift 8 -
                // srcBitsPerPixel, which selects the top bits. With 4-bit indices and a mask of
                // 15, byte 0x3A reads val[3] and then val[10].
                subImageIdx++;
                int index = val[(valIdx >> 8 - (subImageIdx * srcBitsPerPixel)) & indexMask];
                dst[valIdx][palIdx++] = (byte) index;
                dst[valIdx][palIdx++] = (byte) (index >> 8);
                dst[valIdx][palIdx++] = (byte) (index >> 16);
            }
        }
        return dst;
    }
}

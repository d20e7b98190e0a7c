package imaging.engine.internal.graphics.formats.common.colorconversion;

/**
 * Builds, for every possible source byte, the RGB bytes of all pixels packed in it.
 */
class LookupTableBuilder extends BeginPathRecord {
    @Override
    protected final byte[][] buildPalette(int argb[]) {
        byte[][] table = new byte[256][];

        // One entry holds bytesPerEntry bytes for each of the pixelsPerByte2 pixels packed in a
        // source byte.
        int arrayLen = bytesPerEntry * pixelsPerByte2;

        for (int v = 0; v < 256; v++) {
            table[v] = new byte[arrayLen];
            int arrayPos = 0;

            for (int i = 0; i < pixelsPerByte2; i++) {
                // Shift binds tighter than the mask, so pixel i is taken from the high bits
                // downward. With 2 bits per pixel, pixel 0 is (v >> 6) & mask.
                int rgb = argb[v >> 8 - srcBitsPerPixel * (i + 1) & indexMask];
                table[v][arrayPos++] = (byte) (rgb >> 16);
                table[v][arrayPos++] = (byte) (rgb >> 8);
                table[v][arrayPos++] = (byte) rgb;
            }
        }
        return table;
    }
}

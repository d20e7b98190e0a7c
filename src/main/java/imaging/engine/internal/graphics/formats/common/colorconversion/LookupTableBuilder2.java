/*
 * Builds a 256-row table with one row for each possible packed source byte. Each row holds the
 * colorsTable entries for all the pixels in that byte, so a byte expands with a single lookup.
 */
package imaging.engine.internal.graphics.formats.common.colorconversion;

class LookupTableBuilder2 extends BeginPathRecord {

    @Override
    protected final byte[][] buildPalette(int[] colorsTable){

        byte[][] lookupTable = new byte[256][];
        int entrBytes = bytesPerEntry * pixelsPerByte2;

        for (int i = 0; i < 256; i++)
        {
            lookupTable[i] = new byte[entrBytes];
            int currentByte = 0;
            for (int j = 0; j < pixelsPerByte2; j++)
            {
                // Pixels are taken from the most significant bits first: with 2 bits per pixel, j
                // = 0 shifts by 6 and j = 3 shifts by 0.
                int index = (i >> (8 - srcBitsPerPixel * (j + 1))) & indexMask;
                int val = colorsTable[index];
                // Each color takes four bytes, written low byte first.
                lookupTable[i][currentByte++] = (byte)val;
                lookupTable[i][currentByte++] = (byte)(val >> 8);
                lookupTable[i][currentByte++] = (byte)(val >> 16);
                lookupTable[i][currentByte++] = (byte)(val >> 24);
            }
        }

        return lookupTable;
    }



}

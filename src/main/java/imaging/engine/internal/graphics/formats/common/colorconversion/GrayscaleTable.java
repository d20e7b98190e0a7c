/*
 * Builds a 256-entry lookup from a source byte to gray pixels: for each byte value it unpacks
 * every palette index packed in that byte and writes that color's luma three times.
 */
package imaging.engine.internal.graphics.formats.common.colorconversion;

class GrayscaleTable extends BeginPathRecord {

    @Override
    protected final byte[][] buildPalette(int[] palette){
        byte[][] table = new byte[256][];

        int len = bytesPerEntry * pixelsPerByte2;
        for (int i = 0; i < 256; i++) {
            table[i] = new byte[len];

            byte lum;
            int rgb;
            int pos = 0;
            for (int k = 0; k < pixelsPerByte2; k++) {
                rgb = palette[(i >> (8 - (srcBitsPerPixel * (k + 1)))) & indexMask];

                // The weights sum to 10000, so white (255,255,255) maps to exactly 255.
                lum = (byte) ((2126 * ((rgb >> 16) & 0xff) +
                	                      7152 * ((rgb >> 8) & 0xff) +
                	                       722 * (rgb & 0xff)) / 10000);

                table[i][pos++] = lum;
                table[i][pos++] = lum;
                table[i][pos++] = lum;
            }
        }

        return table;
    }
}

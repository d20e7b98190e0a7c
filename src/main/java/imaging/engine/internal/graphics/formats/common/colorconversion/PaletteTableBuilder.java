/*
 * Builds the lookup table for BeginPathRecord. For each of the 256 byte values it turns every
 * packed palette index into a two-byte, little-endian 15-bit colour, in pixel order.
 */
package imaging.engine.internal.graphics.formats.common.colorconversion;

import app.forms.core.common.lang.base.types.Conversions;

class PaletteTableBuilder extends BeginPathRecord {
    @Override
    protected final byte[][] buildPalette(int[] sourcePalette) {
        byte[][] paletteCache = new byte[256][];
        int entrySize = bytesPerEntry * pixelsPerByte2;

        for (int c255 = 0; c255 < 256; c255++) {
            paletteCache[c255] = new byte[entrySize];

            for (int x = 0, color, r, g, b, writeIndex = 0; x < pixelsPerByte2; x++) {
                // Pixels are taken from the most significant bits down; with 4-bit indices, byte
                // 0x3A gives index 3, then index 10.
                int colorIndex = (c255 >> (8 - (srcBitsPerPixel * (x + 1)))) & indexMask;
                color = sourcePalette[colorIndex];

                // 255 / 31: scales each 8-bit channel down to 5 bits
                double m = 8.225806451612904;
                // The colour's low byte goes to bits 0 to 4, the next byte to bits 5 to 9, and the
                // third to bits 10 to 14.
                r = Conversions.doubleToInt(((color) & 255) / m + 0.5) & 31;
                g = Conversions.doubleToInt(((color >> 8) & 255) / m + 0.5) & 31;
                b = Conversions.doubleToInt(((color >> 16) & 255) / m + 0.5) & 31;
                int bytes888 = r | (g << 5) | (b << 10);

                paletteCache[c255][writeIndex++] = (byte) bytes888;
                paletteCache[c255][writeIndex++] = (byte) ((bytes888 >> 8) & 255);
            }
        }

        return paletteCache;
    }
}

/*
 * Converts colors to and from a four-byte red, green, blue, padding record, and always returns an
 * opaque packed ARGB int when reading.
 */
package app.forms.graphics.metafile.core.codec;

import app.forms.port.system.core.io.BinaryReader;
import app.forms.port.system.core.io.BinaryWriter;

public final class ColorIo {
    public static int readColor(BinaryReader r) {
        int red = r.readRawByte() & 255;
        int green = r.readRawByte() & 255;
        int blue = r.readRawByte() & 255;
        r.readRawByte();
        // The constant sets alpha to 0xFF, so bytes 0x10, 0x20, 0x30 give 0xFF102030.
        return red << 16 | -16777216 | green << 8 | blue;
    }

    public static void writeColor(BinaryWriter w, int color) {
        w.writeByte((byte) (color >> 16));
        w.writeByte((byte) (color >> 8));
        w.writeByte((byte) color);
        // Alpha is not written, so only the padding byte follows the colour.
        w.writeByte((byte) 0);
    }
}

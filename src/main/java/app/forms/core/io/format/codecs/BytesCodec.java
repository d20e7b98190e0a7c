package app.forms.core.io.format.codecs;

import app.forms.port.system.core.io.BinaryReader;
import app.forms.port.system.core.io.BinaryWriter;

/**
 * EMF+ ARGB colour values: blue, green, red and alpha bytes, which read as one little-endian int
 * give 0xAARRGGBB.
 */
public final class BytesCodec {

    /**
     * The four bytes come back as one int already in 0xAARRGGBB order, so no channel reshuffling
     * follows.
     */
    public static int read(BinaryReader reader) {
        return reader.readInt32();
    }

    public static void write(int argb, BinaryWriter writer) {
        writer.writeInt32(argb);
    }

    /** Reads count colours; the count itself is not in the stream here. */
    public static int[] read(int count, BinaryReader reader) {
        // A count of zero returns an empty array without reading; a negative count throws
        // NegativeArraySizeException before anything is consumed.
        int[] colors = new int[count];
        for (int i = 0; i < count; i++) {
            colors[i] = read(reader);
        }
        return colors;
    }

    /** Writes the colours one after another, without their count. */
    public static void write(int[] colors, BinaryWriter writer) {
        for (int argb : colors) {
            write(argb, writer);
        }
    }
}

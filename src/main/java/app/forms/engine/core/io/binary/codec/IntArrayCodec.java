/*
 * Reads and writes a tagged int array: a 16-bit tag, a 16-bit count, then that many 32-bit values.
 * Reading turns each value into an opaque ARGB colour, while writing emits the stored ints
 * unchanged.
 */
package app.forms.engine.core.io.binary.codec;

import app.forms.port.system.core.io.BinaryReader;
import app.forms.port.system.core.io.BinaryWriter;
import app.forms.imaging.records.TagIndex;

public final class IntArrayCodec {

    public static void writeInts(BinaryWriter writer, int[] values) {
        for (int cursor2 = 0; cursor2 < values.length; ++cursor2) {
            writer.writeInt32(values[cursor2]);
        }
    }

    public static TagIndex readIntArrayRecord(BinaryReader reader) {
        final TagIndex tagIndex = new TagIndex();
        tagIndex.setTag(reader.readInt16());
        // The count, read after the tag, sizes the array; a negative 16-bit count makes the
        // allocation throw.
        tagIndex.setIndices(readInts(reader, reader.readInt16()));
        return tagIndex;
    }

    public static void writeIntArrayRecord(BinaryWriter writer, TagIndex tagIndex) {
        writer.writeInt16Raw(tagIndex.getTag());
        // The length is narrowed to 16 bits, so it must fit in a short.
        writer.writeInt16Raw((short) tagIndex.getIndices().length);
        writeInts(writer, tagIndex.getIndices());
    }

    // Swaps the low and high bytes of each value and forces a fully opaque alpha.
    public static int[] readInts(BinaryReader reader, int count) {
        final int[] values = new int[count];
        for (int cursor2 = 0; cursor2 < count; ++cursor2) {
            final int argb = reader.readInt32();
            final int red = argb & 0xFF;
            final int green = argb >> 8 & 0xFF;
            final int blue = argb >> 16 & 0xFF;
            // Example: an input of 0x00332211 gives red 0x11, green 0x22 and blue 0x33, which
            // produces 0xFF112233.
            values[cursor2] = -16777216 | red << 16 | blue << 0 | green << 8;
        }
        return values;
    }
}

/*
 * Writes and reads a model record: four ints with a colour after the third, then an int array with
 * a count prefix. computeSize predicts the byte length that writeModel emits. A null or empty
 * array is written as a lone zero count and read back as no array at all, because readModel sets
 * the array only for a positive count.
 */
package app.forms.engine.core.io.binary.codec;

import java.util.Arrays;

import app.forms.port.system.core.io.BinaryReader;
import app.forms.port.system.core.io.BinaryWriter;
import app.forms.graphics.metafile.core.codec.ColorIo;
import app.forms.imaging.records.IntArrayRecord;

public final class ModelCodec {

    public static void writeModel(BinaryWriter writer, IntArrayRecord model) {
        writer.writeInt32(model.getCapacity());
        writer.writeInt32(model.getThirdInt());
        writer.writeInt32(model.getFirstInt());
        ColorIo.writeColor(writer, model.getLevel());
        writer.writeInt32(model.getFourthInt());
        final int[] quads = model.getIntArray();
        if (quads == null || quads.length <= 0) {
            writer.writeInt32(0);
            return;
        }
        writer.writeInt32(quads.length);
        for (int cursor2 = 0; cursor2 < quads.length; ++cursor2) {
            writer.writeInt32(quads[cursor2]);
        }
    }

    // Five fixed ints plus the length prefix and the array entries, four bytes each.
    public static int computeSize(IntArrayRecord model) {
        final int[] quads = model.getIntArray();
        // Example: three entries give (3 + 1) * 4 + 20 = 36 bytes, and a null array gives 4 + 20 =
        // 24.
        final int quadsCount = quads == null || quads.length <= 0 ? 1 : quads.length + 1;
        return (quadsCount << 2) + 20;
    }

    public static IntArrayRecord readModel(BinaryReader reader) {
        final IntArrayRecord model = new IntArrayRecord();
        model.setCapacity(reader.readInt32());
        model.setThirdInt(reader.readInt32());
        model.setFirstInt(reader.readInt32());
        model.setLevel(ColorIo.readColor(reader));
        model.setFourthInt(reader.readInt32());
        final int quadCount = reader.readInt32();
        if (quadCount > 0) {
            // The array grows as entries are read, so its size follows the data actually present.
            int[] quads = new int[Math.min(quadCount, 1024)];
            for (int cursor = 0; cursor < quadCount; ++cursor) {
                if (cursor == quads.length) {
                    quads = Arrays.copyOf(quads, (int) Math.min((long) quadCount, (long) quads.length << 1));
                }
                quads[cursor] = reader.readInt32();
            }
            model.setIntArray(quads);
        }
        return model;
    }
}

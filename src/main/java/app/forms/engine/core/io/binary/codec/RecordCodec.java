/*
 * Reads and writes an ItemHolder as an int level, a point through PointCodec and a colour through
 * ColorIo, in the same order in both directions.
 */
package app.forms.engine.core.io.binary.codec;

import app.forms.port.system.core.io.BinaryReader;
import app.forms.port.system.core.io.BinaryWriter;
import app.forms.graphics.metafile.core.codec.ColorIo;
import app.forms.graphics.metafile.core.codec.PointCodec;
import app.forms.imaging.records.ItemHolder;

public final class RecordCodec {

    public static ItemHolder readRecord(final BinaryReader reader) {
        final ItemHolder holder = new ItemHolder();
        holder.setLevel(reader.readInt32());
        // The decoded point is passed to copyBufferTo, and writing takes it back through
        // getBuffer.
        holder.copyBufferTo(PointCodec.readPoint(reader));
        // The colour is stored through setCapacity, and writeRecord reads it back from
        // getCapacity.
        holder.setCapacity(ColorIo.readColor(reader));
        return holder;
    }

    public static void writeRecord(BinaryWriter writer, ItemHolder holder) {
        writer.writeInt32(holder.getLevel());
        PointCodec.writePoint(writer, holder.getBuffer());
        ColorIo.writeColor(writer, holder.getCapacity());
    }
}

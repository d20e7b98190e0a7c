/*
 * Serializes Frame records to and from binary streams as four 32-bit fields, a transform handled
 * by TransformCodec, three more 32-bit fields and an optional ASCII name. Both methods use the
 * same field order, so changing one means changing the other.
 */
package app.forms.graphics.metafile.core.codec;

import app.forms.port.system.core.io.BinaryReader;
import app.forms.port.system.core.io.BinaryWriter;
import app.forms.runtime.compat.system.text.Encoding;
import app.forms.core.records.Frame;

public final class RecordCodec {

    // Reads a record; the bytes its size (the third field) leaves after the fixed fields are
    // decoded as its name.
    public static Frame readRecord(BinaryReader reader) {
        // The count field is measured from 8 bytes before the current position, so the caller must
        // already have consumed those bytes.
        long start = reader.getBaseStream().getPosition() - 8L;
        Frame record = new Frame();
        record.setMagic(reader.readInt32());
        record.setFormat(reader.readInt32());
        record.setCount(reader.readInt32());
        record.setCapacity(reader.readInt32());
        record.setHeader(TransformCodec.readTransform(reader));
        record.setSize(reader.readInt32());
        record.setFlags(reader.readInt32());
        record.setIndex(reader.readInt32());
        // Example: if the fixed fields end 60 bytes past start and count is 72, the last 12 bytes
        // are the name; zero or less means no name.
        int remaining = (int) (record.getCount() - (reader.getBaseStream().getPosition() - start));
        if (remaining > 0) {
            byte[] buffer = reader.readBytes(remaining);
            record.setName(Encoding.getAscii().getString(buffer));
        }
        return record;
    }

    // Writes a record to the stream, followed by its encoded name if there is one.
    public static void writeRecord(BinaryWriter writer, Frame record) {
        writer.writeInt32(record.getMagic());
        writer.writeInt32(record.getFormat());
        writer.writeInt32(record.getCount());
        writer.writeInt32(record.getCapacity());
        TransformCodec.writeTransform(writer, record.getHeader());
        writer.writeInt32(record.getSize());
        writer.writeInt32(record.getFlags());
        writer.writeInt32(record.getIndex());

        // Count is written as stored, not recomputed, so it must already include the name length
        // for readRecord to find the name again.
        byte[] bytes = Encoding.getAscii().encodeString(record.getName());
        if (bytes != null) {
            writer.write(bytes, 0, bytes.length);
        }
    }
}

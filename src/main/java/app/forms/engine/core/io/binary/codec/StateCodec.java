/*
 * Reads and writes a state record: five 32-bit ints, eight single bytes, a 64-byte label, then
 * padding to an 8-byte boundary. readState and writeState walk the fields in the same order, so
 * the two must change together. On reading, four of the bytes pass through Conversions.toByte, and
 * the last byte is wrapped in a PackedByte that writing turns back into a byte with pack().
 */
package app.forms.engine.core.io.binary.codec;

import app.forms.port.system.core.io.BinaryReader;
import app.forms.port.system.core.io.BinaryWriter;
import app.forms.graphics.metafile.core.codec.StreamUtils;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.imaging.records.ByteRecord;
import app.forms.core.records.PackedByte;

public final class StateCodec {

    public static ByteRecord readState(BinaryReader reader) {
        final ByteRecord state = new ByteRecord();
        state.setHeaderLength(reader.readInt32());
        state.setPayloadSize(reader.readInt32());
        state.setSourceIndex(reader.readInt32());
        state.setExtraCount(reader.readInt32());
        state.setChecksum(reader.readInt32());
        // The byte slots are read sixth, fifth, second, third, seventh, first, fourth, then the
        // packed state, so the setter names do not follow stream order.
        state.setSixthByte(reader.readRawByte());
        state.setFifthByte(reader.readRawByte());
        state.setSecondByte(reader.readRawByte());
        state.setThirdByte(Conversions.toByte(reader.readRawByte(), 6));
        state.setSeventhByte(Conversions.toByte(reader.readRawByte(), 6));
        state.setFirstByte(Conversions.toByte(reader.readRawByte(), 6));
        state.setFourthByte(Conversions.toByte(reader.readRawByte(), 6));
        state.setState(new PackedByte(reader.readRawByte()));
        // Fixed 64-byte label field, followed by padding to an 8-byte boundary.
        state.setLabel(StreamUtils.decodeString(reader.readBytes(64)));
        StreamUtils.alignReader(reader, 8);
        return state;
    }

    public static void writeState(BinaryWriter writer, ByteRecord state) {
        writer.writeInt32(state.getHeaderLength());
        writer.writeInt32(state.getPayloadSize());
        writer.writeInt32(state.getSourceIndex());
        writer.writeInt32(state.getExtraCount());
        writer.writeInt32(state.getChecksum());
        writer.writeByte(state.getSixthByte());
        writer.writeByte(state.getFifthByte());
        writer.writeByte(state.getSecondByte());
        writer.writeByte(state.getThirdByte());
        writer.writeByte(state.getSeventhByte());
        writer.writeByte(state.getFirstByte());
        writer.writeByte(state.getFourthByte());
        writer.writeByte(state.getState().pack());
        // readState always consumes 64 label bytes, so a buffer of any other length would shift
        // every field read after it.
        final byte[] labelBuffer = StreamUtils.toFixedBytes(state.getLabel());
        writer.writeBytes(labelBuffer);
        StreamUtils.alignWriter(writer, 8);
    }
}

package app.imaging.lib.core.format.internal.codecs;

import app.forms.internal.psd.model.Transform;
import app.forms.port.system.core.io.BinaryReader;
import app.forms.port.system.core.io.BinaryWriter;
import app.forms.core.io.format.codecs.BitFieldCodec;
import app.forms.core.io.format.codecs.ChunkCodec;

/**
 * Reads and writes an EMF+ string format object: version, flags, language, string and line
 * alignment, digit substitution and language, first tab offset, hotkey prefix, leading and
 * trailing margins, tracking, trimming, the tab stop and character range counts, then the tab
 * stops and character ranges themselves.
 */
public final class TransformCodec {
    /** Reads a string format. */
    public static Transform read(BinaryReader reader) {
        Transform format = new Transform();
        format.setOwner(BitFieldCodec.encode(reader));
        format.setStamp(reader.readUInt32());
        // A language identifier takes a 32-bit field; its value fits the low 16 bits.
        format.setCode((short) reader.readInt32());
        format.setAlign(reader.readInt32());
        format.setBlockAlign(reader.readInt32());
        format.setId(reader.readInt32());
        // Narrowed to 16 bits like the language, and written back zero-extended.
        format.setKind((short) reader.readInt32());
        format.setWeight(reader.readFloat());
        format.setLevel(reader.readInt32());
        format.setLeftMargin(reader.readFloat());
        format.setRightMargin(reader.readFloat());
        format.setOffset(reader.readFloat());
        format.setDepth(reader.readInt32());
        format.setWeightCount(reader.readInt32());
        format.setVertexCount(reader.readInt32());
        // The tab stops and ranges follow the counts in the stream, so this read stays last.
        format.setBuffers(ChunkCodec.read(format, reader));
        return format;
    }

    /** Writes a string format in the layout read by {@link #read}. */
    public static void write(Transform format, BinaryWriter writer) {
        BitFieldCodec.decode(format.getOwner(), writer);
        writer.writeUInt32(format.getStamp());
        // & 0xFFFF writes the short unsigned, e.g. a stored -1 goes out as 65535.
        writer.writeInt32(format.getCode() & 0xFFFF);
        writer.writeInt32(format.getAlign());
        writer.writeInt32(format.getBlockAlign());
        writer.writeInt32(format.getId());
        writer.writeInt32(format.getKind() & 0xFFFF);
        writer.writeFloat(format.getWeight());
        writer.writeInt32(format.getLevel());
        writer.writeFloat(format.getLeftMargin());
        writer.writeFloat(format.getRightMargin());
        writer.writeFloat(format.getOffset());
        writer.writeInt32(format.getDepth());
        writer.writeInt32(format.getWeightCount());
        writer.writeInt32(format.getVertexCount());
        // Fields carry no tags, so this order must match read exactly.
        ChunkCodec.write(format.getBuffers(), format, writer);
    }
}

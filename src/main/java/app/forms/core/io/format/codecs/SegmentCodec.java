/*
 * Reads and writes a Shader2 as flags, an int32 type, a pen record and a brush record, in that
 * order, and both directions keep this order.
 */
package app.forms.core.io.format.codecs;

import app.forms.core.codec.internal.BaseHolder.Counter;
import app.forms.port.system.core.io.BinaryReader;
import app.forms.port.system.core.io.BinaryWriter;
import app.forms.internal.psd.model.Shader2;

public final class SegmentCodec {
    public static Shader2 readSegment(final int size, final BinaryReader reader) {
        // The start position lets the reader work out how many bytes the brush may use. With size
        // 60 and 40 bytes consumed by flags, type and pen, the brush gets 20.
        final long startPosition = reader.getBaseStream().getPosition();
        final Shader2 shader2 = new Shader2();
        shader2.setFlags(BitFieldCodec.encode(reader));
        shader2.setType(reader.readInt32());
        shader2.setJoint(PenRecordCodec.readPen(reader));
        // The brush record takes the bytes left of the object size.
        shader2.setProperty(BrushRecordCodec.readBrush((size - (int)(reader.getBaseStream().getPosition() - startPosition)), reader));
        return shader2;
    }
    
    public static void writeSegment(final Shader2 shader2, final BinaryWriter writer, final Counter counter) {
        BitFieldCodec.decode(shader2.getFlags(), writer);
        writer.writeInt32(shader2.getType());
        PenRecordCodec.writePen(shader2.getJoint(), writer);
        // Only the brush writer receives the shared counter.
        BrushRecordCodec.writeBrush(shader2.getProperty(), writer, counter);
    }
}

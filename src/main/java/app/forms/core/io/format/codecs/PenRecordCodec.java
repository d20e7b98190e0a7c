/*
 * Reads and writes a pen as int32 flags, an int32 style and a float weight. These are followed by
 * optional fields whose presence OptionalFieldsCodec derives from the flags.
 */
package app.forms.core.io.format.codecs;

import app.forms.internal.psd.model.Joint;
import app.forms.port.system.core.io.BinaryReader;
import app.forms.port.system.core.io.BinaryWriter;

/** 画笔记录存储器 */
public final class PenRecordCodec {
    /** 从输入流读取画笔记录 */
    public static Joint readPen(
        BinaryReader reader
    )
    {
        // Allocate
        Joint pen = new Joint();
        // Deserialize
        pen.setFlags(reader.readInt32() );
        pen.setStyle(reader.readInt32() );
        pen.setWeight(reader.readFloat() );
        // The flags must already be set here, since they decide which optional fields are read.
        // The writer passes the same flags so both sides agree.
        pen.setPose( OptionalFieldsCodec.readOptionalFields(pen.getFlags(), reader) );

        return pen;
    }

    /** 将画笔写入输出流 */
    public static void writePen(
        Joint pen,
        BinaryWriter writer
    )
    {
        //写画笔标志
        writer.writeInt32(pen.getFlags() );
        //写画笔样式
        writer.writeInt32(pen.getStyle() );
        //写画笔宽度
        writer.writeFloat(pen.getWeight() );
        //写可选字段
        OptionalFieldsCodec.writeOptionalFields(pen.getPose(), pen.getFlags(), writer);
    }
}

/*
 * Decodes and encodes a brush property as a bit field, an int32 type code and a record specific to
 * that type. Both directions dispatch the same codes, 0 to 4, to the same family of codecs. Any
 * other code raises FieldException, with the type named through BrushTypeRegistry. Only the range
 * and shape records receive the shared counter when writing.
 */
package app.forms.core.io.format.codecs;

import app.forms.internal.psd.model.Property;
import app.forms.internal.psd.model.Renderable;
import app.forms.internal.psd.model.Rect2;
import app.forms.internal.psd.model.Handle;
import app.forms.internal.psd.model.IntValueNode;
import app.forms.internal.psd.model.FrameState;
import app.forms.port.system.core.io.BinaryReader;
import app.forms.port.system.core.io.BinaryWriter;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.core.codec.internal.BaseHolder.Counter;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.imaging.core.BitFlags;
import app.forms.core.drawing.emfplus.BrushTypeRegistry;
import app.forms.core.exceptions.FieldException;

/** 笔刷记录存储器 */
public final class BrushRecordCodec {
    /** 从输入流获取Brush笔刷内容 */
    public static Property readBrush(
        int length,
        BinaryReader reader
    )
    {
        // Allocate
        Property brush = new Property();
        // Deserialize
        brush.setBitField( BitFieldCodec.encode(reader) );
        brush.setType(reader.readInt32() );

        // The size handed on is the caller's length minus 8, and only the range case (type 2) uses
        // it. For example, a length of 40 gives RangeCodec a budget of 32.
        int mem = length - 8;
        switch (brush.getType() )
        {
            case 0x0000: brush.setRecord( ElementContext.read(reader) ); break;
            case 0x0001: brush.setRecord( PointCodec2.read(reader) ); break;
            case 0x0002: brush.setRecord( RangeCodec.read(mem, reader) ); break;
            case 0x0003: brush.setRecord( ShapeRecordCodec.readShape(reader) ); break;
            case 0x0004: brush.setRecord( RecordCodec.encode(reader) ); break;
            default: throw new FieldException( StringUtils2.concatAll("Unknown brush type: ", BitFlags.nameOf(BrushTypeRegistry.class, brush.getType() ) ) );
        }
        return brush;
    }

    /** 写Property的字节流 */
    public static void writeBrush(
        Property brush,
        BinaryWriter writer,
        Counter counter
    )
    {
        //写位字段
        BitFieldCodec.decode(brush.getBitField(), writer);
        //写入笔刷类型
        writer.writeInt32(brush.getType() );
        // These cases must stay in step with readBrush, because the type code written just above
        // is what selects the decoder when reading back.
        switch (brush.getType() )
        {//写入对象
            case 0x0000: ElementContext.write( Conversions.castNullable( brush.getValue(), IntValueNode.class), writer); break;
            case 0x0001: PointCodec2.write( Conversions.castNullable( brush.getValue(), Rect2.class), writer); break;
            case 0x0002: RangeCodec.write( Conversions.castNullable( brush.getValue(), Handle.class), writer, counter); break;
            case 0x0003: ShapeRecordCodec.writeShape( Conversions.castNullable( brush.getValue(), Renderable.class), writer, counter); break;
            case 0x0004: RecordCodec.decode( Conversions.castNullable( brush.getValue(), FrameState.class), writer); break;
            default: throw new FieldException( StringUtils2.concatAll("Unknown brush type: ", BitFlags.nameOf(BrushTypeRegistry.class, brush.getType() ) ) );
        }
    }
}

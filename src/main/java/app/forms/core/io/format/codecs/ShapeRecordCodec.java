/*
 * Reads and writes a shape record field by field in a fixed order. The fields are flags, a
 * parameter, a BytesCodec value, point pairs, an int32 item count with that many index entries, a
 * section, and optional trailing data. Bit 1 of the flags picks the section format: a
 * length-prefixed ColorSection through BlobRecordCodec, or a ChannelList. FlagCodec decides from
 * the flags whether the trailing block is present. The writer mirrors the reader step for step.
 */
package app.forms.core.io.format.codecs;

import app.forms.internal.psd.model.Renderable;
import app.forms.internal.psd.model.ColorSection;
import app.forms.internal.psd.model.ChannelList;
import app.forms.port.system.core.io.BinaryReader;
import app.forms.port.system.core.io.BinaryWriter;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.core.codec.internal.BaseHolder.Counter;
import app.forms.core.exceptions.FieldException;

/** 形状记录存储器 */
public final class ShapeRecordCodec {
    public static Renderable readShape(BinaryReader reader )
    {
        Renderable shape = new Renderable();
        shape.setFlags(reader.readInt32() );
        shape.setParameter(reader.readInt32() );

        shape.setValue( BytesCodec.read(reader) );

        shape.copyPointTo( PairArrayCodec.read(reader) );
        int itemCount = reader.readInt32();
        // A negative count is rejected before it can be used to size the index read.
        if (itemCount < 0){throw new FieldException("Invalid shape item count.");}
        shape.setIndices( BytesCodec.read(itemCount, reader) );

        if ((shape.getFlags() & 1) == 1){shape.setSection( BlobRecordCodec.readBlob(reader) );}
        else{shape.setSection( ListCodec3.read(reader) );}

        if (FlagCodec.hasUnknownFlags(shape.getFlags()) ){shape.setBinding( FlagCodec.readFlagged(shape.getFlags(), reader) );}

        return shape;
    }

    public static void writeShape(Renderable shape, BinaryWriter writer, Counter counter)
    {
        //写标志
        writer.writeInt32(shape.getFlags() );

        writer.writeInt32(shape.getParameter() );

        BytesCodec.write(shape.getValue(), writer);
        //写成对数组
        PairArrayCodec.write(shape.getPoint(), writer);

        // The count written is the index array length, which matches the prefix that readShape
        // checks and uses to size its read.
        writer.writeInt32(shape.getIndices().length);
        //写数组
        BytesCodec.write(shape.getIndices(), writer);

        //按标志写入数据
        if ((shape.getFlags() & 1) == 1){BlobRecordCodec.writeBlob( Conversions.castNullable( shape.getSection(), ColorSection.class), writer);}
        else{ListCodec3.write( Conversions.castNullable( shape.getSection(), ChannelList.class), writer);}

        //写附加标志数据
        if (FlagCodec.hasUnknownFlags(shape.getFlags()) ){FlagCodec.writeFlagged(shape.getGradient(), shape.getFlags(), writer);}
    }
}

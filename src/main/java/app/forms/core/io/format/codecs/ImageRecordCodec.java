/*
 * Decodes and encodes an image record whose int32 type selects empty, bitmap or object content.
 * Given null, readImage starts a fresh record by reading the bit field and type. Otherwise it
 * continues an existing Slot and passes that slot's current content to the bitmap or object codec.
 * writeImage writes the header and then dispatches on the same three codes.
 */
package app.forms.core.io.format.codecs;

import app.forms.internal.psd.model.Slot;
import app.forms.internal.psd.model.Blob;
import app.forms.internal.psd.model.ImageHeader;
import app.forms.internal.psd.model.BinaryChunk;
import app.forms.port.system.core.io.BinaryReader;
import app.forms.port.system.core.io.BinaryWriter;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.core.codec.internal.BaseHolder.Counter;
import app.forms.core.codec.internal.BaseHolder.LayerState;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.imaging.core.BitFlags;
import app.forms.core.drawing.emfplus.ImageDataTypeRegistry;
import app.forms.core.exceptions.FieldException;

/** 图像记录存储器 */
public final class ImageRecordCodec {
    /** 从输入流创建对象 */
    public static Slot readImage(
        Slot image,
        int length,
        int Length2,
        BinaryReader reader,
        LayerState context
    )
    {
        BinaryChunk content;
        if (image == null){
            image = new Slot();
            image.setBitField(BitFieldCodec.encode(reader) );
            image.setType(reader.readInt32() );
            // The header just read is charged to both lengths. For example, a length of 100 leaves
            // 92 bytes for the content.
            length -= 8;
            Length2 -= 8;
            content = null;
        }else{
            content = image.getContent();
            //已有记录时第二长度取第一长度
            Length2 = length;
        }

        BinaryChunk data = null;
        switch (image.getType() ){
            // An empty record has nothing to decode, so its remaining length bytes are skipped and
            // the content becomes null.
            case 0x0000:{reader.getBaseStream().seek(length, 1);break;} //空值
            case 0x0001:{data = BitmapCodec.readObject((ImageHeader) content, length, Length2, reader, context);break;} //位图
            case 0x0002:{data = ObjectCodec.read((Blob) content, length, Length2, reader, context);break;} //对象

            default: throw new FieldException( StringUtils2.concatAll("Unknown image data type: ", BitFlags.nameOf(ImageDataTypeRegistry.class, image.getType() ) ) );
        }

        // For an existing slot, this replaces the previous content with whatever the codec
        // returned.
        image.setContent(data);
        return image;
    }

    /** 将图像记录写入输出流 */
    public static void writeImage(
        Slot image,
        BinaryWriter writer,
        Counter counter
    )
    {
        //写入位标识字段值
        BitFieldCodec.decode(image.getBitField(), writer);
        //写入图像数据类型
        writer.writeInt32(image.getType() );

        switch (image.getType())
        {
            // An empty record writes nothing after its type, and the counter is set to 2 for the
            // caller.
            case 0x0000:{counter.count = 2;break;} //空值
            case 0x0001:{BitmapCodec.writeObject( Conversions.castNullable( image.getContent(), ImageHeader.class), writer, counter);break;} //位图
            case 0x0002:{ObjectCodec.write( Conversions.castNullable( image.getContent(), Blob.class), writer, counter);break;} //对象
            default: throw new FieldException( StringUtils2.concatAll("Unknown image data type: ", BitFlags.nameOf(ImageDataTypeRegistry.class, image.getType() ) ) );
        }
    }
}

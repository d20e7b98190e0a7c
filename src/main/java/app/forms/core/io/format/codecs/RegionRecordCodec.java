/*
 * Reads and writes a region as an optional header, present when bit 2 of the flags is set,
 * followed by an optional image record. Reading decides on the image by the bytes left over, and
 * writing by whether a source is set.
 */
package app.forms.core.io.format.codecs;

import app.forms.internal.psd.model.Binding2;
import app.forms.port.system.core.io.BinaryReader;
import app.forms.port.system.core.io.BinaryWriter;
import app.forms.core.codec.internal.BaseHolder.Counter;

/** Region记录存储器 */
public final class RegionRecordCodec {
    /** 从输入流中创建一个Region */
    public static Binding2 readRegion(
        int flags,
        int length,
        BinaryReader reader
    )
    {
        long position = reader.getBaseStream().getPosition();

        Binding2 reg = new Binding2();
        if ((flags & 2) > 0){reg.setTarget( HeaderCodec3.read(reader) );}

        // For example, a length of 100 with a 16-byte header leaves 84. Anything over 24 means a
        // fresh image record follows, and readImage then subtracts 8 for its own header.
        int readAmount = length - (int)(reader.getBaseStream().getPosition() - position);

        if (readAmount > 24){reg.setSource(ImageRecordCodec.readImage(null, readAmount, readAmount, reader, null) );}

        return reg;
    }

    /** 在输出流中写入RegionInfo */
    public static void writeRegion(
        Binding2 region,
        int flags,
        BinaryWriter writer,
        Counter counter
    )
    {
        //写Region头
        if ((flags & 2) > 0){ HeaderCodec3.write(region.getTarget(), writer);}
        //写Region图像
        if (region.getSource() != null){ ImageRecordCodec.writeImage(region.getSource(), writer, counter);}
    }
}

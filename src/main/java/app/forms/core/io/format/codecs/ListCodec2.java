/*
 * Serializes an IntBuffer2 as one 32-bit count, then that many floats, then a data block read or
 * written by BytesCodec using the same count.
 */
package app.forms.core.io.format.codecs;

import app.forms.runtime.platform.core.diagnostics.Logger2;
import app.forms.port.system.core.io.BinaryReader;
import app.forms.port.system.core.io.BinaryWriter;
import app.forms.graphics.metafile.core.codec.StreamUtils;
import app.forms.internal.psd.model.IntBuffer2;

public final class ListCodec2
{
    public static IntBuffer2 readList(final BinaryReader binaryReader) {
        final IntBuffer2 intBuffer2 = new IntBuffer2();
        // One count governs both arrays: a count of 3 reads three floats and then passes 3 to
        // BytesCodec.read.
        final int int32 = binaryReader.readInt32();
        intBuffer2.setValues(StreamUtils.readFloats(int32, binaryReader));
        intBuffer2.setData(BytesCodec.read(int32, binaryReader));
        return intBuffer2;
    }
    
    public static void writeList(final IntBuffer2 intBuffer2, final BinaryWriter binaryWriter) {
        // Only one count is written, so values and data must have equal lengths for readList to
        // restore both.
        Logger2.check(intBuffer2.getValues().length == intBuffer2.getData().length);
        binaryWriter.writeInt32(intBuffer2.getValues().length);
        StreamUtils.writeFloats(intBuffer2.getValues(), binaryWriter);
        BytesCodec.write(intBuffer2.getData(), binaryWriter);
    }
}

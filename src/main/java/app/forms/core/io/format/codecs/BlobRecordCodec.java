/*
 * Reads and writes a length-prefixed color section. The reader takes an int32 byte count, decodes
 * the color data through LayerSectionCodec, and rejects the record if decoding ran past that
 * count. The writer encodes into a memory buffer first so the count can be written ahead of the
 * payload.
 */
package app.forms.core.io.format.codecs;

import app.forms.internal.psd.model.ColorSection;
import app.forms.port.system.core.io.BinaryReader;
import app.forms.port.system.core.io.BinaryWriter;
import app.forms.runtime.platform.io.ByteArraySource;
import app.forms.core.exceptions.FieldException;
import app.imaging.lib.core.format.internal.codecs.LayerSectionCodec;

/** Blob存储记录 */
public final class BlobRecordCodec {
    public static ColorSection readBlob(BinaryReader reader)
    {
        // Allocate
        ColorSection blob = new ColorSection();
        // Deserialize
        int length = reader.readInt32();
        // The start is taken after the count is read, so the bound check measures only payload
        // bytes.
        long position = reader.getBaseStream().getPosition();
        blob.setColorData( LayerSectionCodec.read(reader, false) );
        //检测是否超出对象边界
        if ((int)(reader.getBaseStream().getPosition() - position) > length){throw new FieldException("Stream position is out of object bounds.");}

        return blob;
    }

    public static void writeBlob(ColorSection blob, BinaryWriter writer) {
        // Serialize
        byte[] buffer;
        ByteArraySource ms = new ByteArraySource();
        try
        {
            //写字典值
            BinaryWriter Bwriter = new BinaryWriter(ms);
            try { LayerSectionCodec.write(blob.getColorData(), Bwriter, false); }
            finally { Bwriter.dispose(); }
            buffer = ms.toByteArray();
        }
        finally { ms.dispose(); }

        // This prefix is the buffered byte count that readBlob later compares against the bytes it
        // actually consumed.
        writer.writeInt32(buffer.length);
        writer.write(buffer, 0, buffer.length);
    }
}

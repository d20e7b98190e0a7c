package app.forms.core.io.format.codecs;

import app.forms.port.system.core.io.BinaryReader;
import app.forms.port.system.core.io.BinaryWriter;
import app.forms.internal.psd.model.Link2;
import app.imaging.lib.core.format.internal.codecs.TypedElementCodec;
import app.forms.runtime.platform.io.ByteArraySource;

public final class RectCodec
{
    /**
     * The element is read straight from the outer stream; the length prefix does not bound it.
     */
    public static Link2 readRectEntry(final BinaryReader binaryReader) {
        final Link2 link2 = new Link2();
        // Byte length of the nested block, not needed for reading.
        binaryReader.readInt32();
        link2.setElement(TypedElementCodec.read(binaryReader));
        return link2;
    }
    
    public static void writeRectEntry(final Link2 link2, final BinaryWriter binaryWriter) {
        // The target is serialized into a buffer first so its length can be written ahead of it.
        final ByteArraySource byteArraySource = new ByteArraySource();
        final BinaryWriter binaryWriter2 = new BinaryWriter(byteArraySource);
        try {
            TypedElementCodec.write(link2.getElement(), binaryWriter2);
        }
        finally {
            binaryWriter2.dispose();
        }
        // Reading skips this length prefix, so the element codec must read back exactly the bytes
        // written here.
        final byte[] byteArray = byteArraySource.toByteArray();
        binaryWriter.writeInt32(byteArray.length);
        binaryWriter.write(byteArray, 0, byteArray.length);
    }
}

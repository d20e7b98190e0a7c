/*
 * Reads and writes an Offset as two 32-bit integers, top first and then left; both methods must
 * keep this order so that a written offset reads back unchanged.
 */
package app.forms.core.io.format.codecs;

import app.forms.port.system.core.io.BinaryReader;
import app.forms.port.system.core.io.BinaryWriter;
import app.forms.internal.psd.model.Offset;

public final class Encoding
{
    public static Offset read(final BinaryReader binaryReader) {
        final Offset offset = new Offset();
        offset.setTop(binaryReader.readInt32());
        offset.setLeft(binaryReader.readInt32());
        return offset;
    }
    
    public static void write(final Offset offset, final BinaryWriter binaryWriter) {
        binaryWriter.writeInt32(offset.getTop());
        binaryWriter.writeInt32(offset.getLeft());
    }
}

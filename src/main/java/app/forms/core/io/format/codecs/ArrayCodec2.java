/*
 * Reads and writes a LinkArray as a flags field, an int32 holding the link count minus one, then
 * each link through OperandCodec. Reading is bounded by both that count and the object size.
 */
package app.forms.core.io.format.codecs;

import app.forms.core.collections.ResizableList;
import app.forms.port.system.core.io.BinaryReader;
import app.forms.port.system.core.io.BinaryWriter;
import app.forms.internal.psd.model.Link;
import app.forms.internal.psd.model.LinkArray;

public final class ArrayCodec2 {
    public static LinkArray readArray(final BinaryReader reader, final int size) {
        final long startPosition = reader.getBaseStream().getPosition();
        final LinkArray outline2 = new LinkArray();
        outline2.setFlags(BitFieldCodec.encode(reader));
        final int count = reader.readInt32();
        final ResizableList<Link> listI = new ResizableList<Link>();
        // The stored count is one less than the number of links: a stored 2 yields up to three
        // links, and a stored -1 yields none. At least one link is read whenever the count is not
        // negative.
        for (int j = 0; j < count + 1; ++j) {
            listI.add(OperandCodec.encode(reader));
            // Stop once the object size is used up.
            if ((int)(reader.getBaseStream().getPosition() - startPosition) >= size) {
                break;
            }
        }
        outline2.setLinks(listI.toArray(new Link[0]));
        return outline2;
    }
    
    public static void writeArray(final LinkArray outline2, final BinaryWriter writer) {
        BitFieldCodec.decode(outline2.getFlags(), writer);
        // Writes the length minus one to match the reader's count + 1 loop, so an empty array is
        // written as -1.
        writer.writeInt32(outline2.getLinks().length - 1);
        for (final Link operand2 : outline2.getLinks()) {
            OperandCodec.decode(operand2, writer);
        }
    }
}

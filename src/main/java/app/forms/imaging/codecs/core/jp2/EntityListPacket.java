/*
 * Writes a box whose body holds one byte per encoder component, each component's value truncated
 * to a byte, after the length and type header.
 */
package app.forms.imaging.codecs.core.jp2;

import app.forms.imaging.internal.core.codec.TileComponent;
import app.forms.imaging.internal.core.binary.Action;
import app.forms.imaging.internal.core.jp2.Jp2Encoder;

public final class EntityListPacket extends Packet {
    public EntityListPacket(Jp2Encoder encoder) {
        super(encoder);
    }

    @Override
    public final long getSize() {
        // Eight header bytes plus one per component, wrapped to 32 bits; three components give 11.
        return (8L) + ((context.getNumComponents()) & 0xFFFFFFFFL)
            & 0xFFFFFFFFL;
    }

    @Override
    public final void write(Action outputStream) {
        outputStream.writeLong(getSize());
        // box type 'bpcc'
        outputStream.writeType(1651532643);

        long numComponents = context.getNumComponents() &
            0xFFFFFFFFL;
        TileComponent[] def = context.getComponents();

        // The component array must hold at least numComponents entries, or indexing throws
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < numComponents; ++i) {
            // The cast keeps only the low 8 bits of each value.
            outputStream.writeByte((byte) def[i].getValue());
        }
    }
}

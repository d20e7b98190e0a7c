/*
 * Wraps one PositionPacket, built from the same encoder, inside an outer box, so the outer length
 * is eight header bytes plus the inner box's size.
 */
package app.forms.imaging.codecs.core.jp2;

import app.forms.imaging.internal.core.binary.Action;
import app.forms.imaging.internal.core.jp2.Jp2Encoder;

public final class NestedPacket extends Packet {
    private final PositionPacket nested;

    public NestedPacket(Jp2Encoder encoder) {
        super(encoder);
        nested = new PositionPacket(encoder);
    }

    @Override
    public final long getSize() {
        // With the inner size of 18 this gives 26.
        return (8L) + ((nested.getSize()) & 0xFFFFFFFFL) &
        0xFFFFFFFFL;
    }

    @Override
    public final void write(Action outputStream) {
        outputStream.writeLong(getSize());
        // box type 'res '
        outputStream.writeType(1919251232);
        // The inner box follows the outer header, matching the length getSize reported.
        nested.write(outputStream);
    }
}

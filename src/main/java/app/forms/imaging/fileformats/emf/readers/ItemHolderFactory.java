/*
 * Reads a holder: kind and size as 32-bit ints, then a body computed by FrameThrottle.
 */
package app.forms.imaging.fileformats.emf.readers;

import app.forms.graphics.vector.format.records.EmptyCredentials;
import app.forms.port.system.core.io.BinaryReader;

final class ItemHolderFactory {
    private final int value;

    public ItemHolderFactory(int value) {
        this.value = value;
    }

    public final EmptyCredentials create(BinaryReader reader) {
        EmptyCredentials holder = new EmptyCredentials();
        holder.setKind(reader.readInt32());
        holder.setSize(reader.readInt32());
        // The constructor's value, not the size just read, bounds the body; subtracting 8 drops
        // the two 4-byte fields already consumed, so value 24 leaves 16.
        holder.setHolder(new FrameThrottle(holder.getKind(), this.value - 8).compute(reader));
        return holder;
    }
}

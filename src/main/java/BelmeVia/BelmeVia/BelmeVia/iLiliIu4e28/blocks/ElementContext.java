/*
 * Holds three boolean flags packed into bits 0x01, 0x02 and 0x04 of one int, read from a 4-byte
 * payload and written back in the same 4-byte shape. The constructor accepts two layouts. When the
 * fourth byte is zero, the first three bytes each carry one flag; otherwise the fourth byte is a
 * bit mask. write emits both forms at once: one byte per flag, then the mask byte.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.blocks;

import app.forms.runtime.system.core.convert.ByteStream;
import app.forms.core.exceptions.LoadException;
import app.forms.imaging.core.PixelStreamWrapper;
import app.forms.imaging.layers.PsdResource;

/**
 * Contains LspfResource data.
 */
public final class ElementContext extends PsdResource {
    private int flags;

    public ElementContext(byte[] data) {
        // Any payload other than exactly 4 bytes is rejected with LoadException.
        if (data.length != 4) {
            throw new LoadException("Invalid lspf Resource data length");
        }
        boolean bit4;

        if ((data[3] & 0xFF) == 0) {

            setFlag1(ByteStream.toBooleanFromByte(data[0]));
            setFlag2(ByteStream.toBooleanFromByte(data[1]));
            bit4 = ByteStream.toBooleanFromByte(data[2]);

        } else {
            // Example: a fourth byte of 0x05 sets flags 1 and 4 and clears flag 2, and the first
            // three bytes are ignored.
            int flags = (data[3] & 0xFF);
            setFlag1(ByteStream.toBooleanIdentity((flags & 0x01) != 0));
            setFlag2(ByteStream.toBooleanIdentity((flags & 0x02) != 0));
            bit4 = ByteStream.toBooleanIdentity((flags & 0x04) != 0);
        }

        setFlag4(bit4);
    }

    private void setFlag4(boolean value) {
        // Each setter touches only its own bit, so the order of the three calls does not matter.
        flags = value
                ? flags | 0x04
                : flags & ~0x04;
    }

    private void setFlag1(boolean value) {
        flags = value
                ? flags | 0x01
                : flags & ~0x01;
    }

    private void setFlag2(boolean value) {
        flags = value
                ? flags | 0x02
                : flags & ~0x02;
    }

    @Override
    public final int getSignature() {
        return 0x3842494D;
    }

    @Override
    public final int getId() {
        return 1819504742;
    }

    @Override
    public final void write(final PixelStreamWrapper stream, final int sectionLength) {
        this.writeHeader(stream);
        // The mask byte is at most 7 here, since only the three setters change flags. When all
        // flags are clear it is 0, and rereading then takes the per-byte branch, which still gives
        // all flags clear.
        stream.writeBytes(new byte[]{
                ByteStream.toByteFromBoolean((flags & 0x01) != 0),
                ByteStream.toByteFromBoolean((flags & 0x02) != 0),
                ByteStream.toByteFromBoolean((flags & 0x04) != 0),
                ByteStream.toByteChecked(flags)
        });
    }

    @Override
    public final int getDataLength() {
        return 4;
    }
}

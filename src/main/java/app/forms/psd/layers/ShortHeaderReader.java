/*
 * Wraps a byte buffer and reads three short values at indexes 0 to 2. Its constructor is
 * package-private, so only code in this package can create one.
 */
package app.forms.psd.layers;

public final class ShortHeaderReader extends ByteResource {
    ShortHeaderReader(byte[] buffer) {
        super(buffer);
    }

    public final short getFirstValue() {
        return readShortAt(0);
    }

    public final short getThirdValue() {
        return readShortAt(2);
    }

    public final short getSecondValue() {
        return readShortAt(1);
    }
}

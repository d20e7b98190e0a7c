/*
 * Wraps a byte buffer and exposes four short values through readShortAt at indexes 0 to 3. The
 * getters are named by those indexes, not listed in that order.
 */
package app.forms.psd.layers;

public final class HeaderReader extends ByteResource {
    public HeaderReader(byte[] buffer) {
        super(buffer);
    }

    public final short getFirstValue() {
        return readShortAt(0);
    }

    public final short getFourthValue() {
        return readShortAt(3);
    }

    public final short getThirdValue() {
        return readShortAt(2);
    }

    public final short getSecondValue() {
        return readShortAt(1);
    }
}

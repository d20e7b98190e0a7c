/*
 * Stores packet header fields as plain values: a short code, offset, type and span, a byte mode
 * and checksum, and a byte array of data. The checksum is only what setChecksum last received;
 * nothing here computes it from the data. The data array is stored and returned by reference, so
 * writes through it after setData change the header's contents.
 */
package app.forms.core.records;

public final class PacketHeader extends app.forms.imaging.emf.Prototype {
    private short code;
    private byte mode;
    private short offset;
    private short type;
    private short span;
    private byte[] data;
    private byte checksum;

    public final short getCode() {
        return code;
    }

    public final void setMode(byte mode) {
        this.mode = mode;
    }

    public final void setCode(short code) {
        this.code = code;
    }

    public final void setData(byte[] data) {
        this.data = data;
    }

    public final short getOffset() {
        return offset;
    }

    public final byte getMode() {
        return mode;
    }

    public final void setType(short type) {
        this.type = type;
    }

    public final void setOffset(short offset) {
        this.offset = offset;
    }

    public final void setSpan(short span) {
        this.span = span;
    }

    public final byte getChecksum() {
        return checksum;
    }

    public final short getType() {
        return type;
    }

    public final void setChecksum(byte checksum) {
        this.checksum = checksum;
    }

    public final short getSpan() {
        return span;
    }

    public final byte[] getData() {
        return data;
    }
}

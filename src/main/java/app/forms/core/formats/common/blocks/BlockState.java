/*
 * Holds mutable state for one block as plain fields: two byte arrays and five longs, each read and
 * written through a getter/setter pair with no checks, so callers are responsible for consistency
 * and null handling.
 */
package app.forms.core.formats.common.blocks;

final class BlockState {
    private byte[] data;
    private long base;
    private long offset;
    private long size;
    private long start;
    private long total;
    private byte[] header;

    //region Properties

    public final long getStart() {
        return start;
    }

    public final void setStart(long value) {
        start = value;
    }

    public final long getTotal() {
        return total;
    }

    public final void setTotal(long value) {
        // The argument is stored as the total.
        total = value;
    }

    /**
     * Returns the base field, the one setOffset assigns.
     */
    public final long getOffset() {
        return base;
    }

    public final void setOffset(long value) {
        // The argument is stored in the base field.
        base = value;
    }

    /**
     * Reads the offset field, the one setBase assigns, so setBase and getBase round-trip with each
     * other but not with getOffset and setOffset.
     */
    public final long getBase() {
        return offset;
    }

    public final void setBase(long offset) {
        this.offset = offset;
    }

    public final long getSize() {
        return size;
    }
    public final void setSize(long size) {
        this.size = size;
    }

    /**
     * The array is returned as stored, so changes the caller makes to it show up in this state.
     */
    public final byte[] getData() {
        return data;
    }

    public final void setData(byte[] data) {
        this.data = data;
    }

    public final byte[] getHeader() {
        return header;
    }

    public final void setHeader(byte[] header) {
        this.header = header;
    }

    //endregion
}

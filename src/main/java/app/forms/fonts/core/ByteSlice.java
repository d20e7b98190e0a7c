/*
 * Wraps a byte array with start and end indices; byteAt reads the underlying array directly at the
 * given position, not relative to start.
 */
package app.forms.fonts.core;

final class ByteSlice {
    private byte[] bytes;
    private int start;
    private int end;

    public ByteSlice(byte[] bytes) {
        this.bytes = bytes;
        this.start = 0;
        // The end index is inclusive, so a whole 10-byte array spans 0 to 9.
        this.end = bytes.length - 1;
    }

    public ByteSlice(byte[] bytes, int start, int end) {
        this.bytes = bytes;
        this.start = start;
        this.end = end;
    }

    public final byte byteAt(int position) {
        return this.bytes[position];
    }

    public final int getEnd() {
        return this.end;
    }

    public final int getStart() {
        return this.start;
    }

    public final byte[] getBytes() {
        return this.bytes;
    }
}

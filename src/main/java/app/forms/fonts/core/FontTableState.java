/*
 * Holds a table's indices, count, flags, offset, length and buffer for other code to set and read,
 * plus findRun, which measures the span from one indices entry to the next nonzero one.
 */
package app.forms.fonts.core;

final class FontTableState {
    private int[] indices;
    private int count;
    private byte flags;
    private long offset;
    private byte[] buffer;
    private long length;

    public final long getLength() {
        return length;
    }

    public final int[] getIndices() {
        return indices;
    }

    public final void setBuffer(byte[] value) {
        buffer = value;
    }

    public final long getOffset() {
        return offset;
    }

    public final byte getFlags() {
        return flags;
    }

    public final int getCount() {
        return count;
    }

    /**
     * Skips zero entries after low up to count, then writes length[0] = indices[j] - indices[low]
     * and offset[0] = indices[low] - 1. Example: indices {1,0,5}, count 3 and low 0 give j 2,
     * length 4 and offset 0. If every entry after low is zero, j reaches count, so indices must
     * hold an entry at index count.
     */
    public final void findRun(int low, int[] offset, int[] length) {
        int j = low + 1;
        while (j < count && indices[j] == 0) {
            j++;
        }
        length[0] = indices[j] - indices[low];
        offset[0] = indices[low] - 1;
    }

    public final void setOffset(long value) {
        offset = value;
    }

    public final void setFlags(byte value) {
        flags = value;
    }

    public final void setIndices(int[] value) {
        indices = value;
    }

    public final void setLength(long value) {
        length = value;
    }

    public final byte[] getBuffer() {
        return buffer;
    }

    public final void setCount(int value) {
        count = value;
    }
}

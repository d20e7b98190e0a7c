package app.forms.util.data.common.lists;

import java.util.Arrays;

/**
 * A growable list of bytes kept in a primitive array.
 */
public class ByteList {
    private byte[] items;
    private int count;

    public ByteList() {
        this(16);
    }

    public ByteList(int initialCapacity) {
        if (initialCapacity < 0) {
            throw new IllegalArgumentException("initialCapacity");
        }
        items = new byte[initialCapacity];
    }

    /**
     * A list that starts with a copy of the given bytes.
     */
    public ByteList(byte[] values) {
        // Cloned, so later changes to values do not reach the list.
        items = values.clone();
        count = values.length;
    }

    private void ensureCapacity(int needed) {
        if (needed > items.length) {
            // Grows to at least double, and to 16 from an empty array, so single adds copy rarely;
            // a bulk append larger than that gets exactly what it needs. Example: a 16-byte list
            // grows to 32 on its 17th byte.
            items = Arrays.copyOf(items, Math.max(needed, Math.max(16, items.length * 2)));
        }
    }

    /**
     * Appends a byte and returns its index.
     */
    public int add(byte value) {
        ensureCapacity(count + 1);
        items[count] = value;
        return count++;
    }

    public void appendAll(byte[] values) {
        appendRange(values, 0, values.length);
    }

    public void appendRange(byte[] values, int offset, int length) {
        if (offset < 0 || length < 0 || offset + length > values.length) {
            throw new IndexOutOfBoundsException("offset and length do not denote a valid range of elements");
        }
        ensureCapacity(count + length);
        System.arraycopy(values, offset, items, count, length);
        count += length;
    }

    /**
     * Inserts the bytes before the one at index (at the end when index is the size).
     */
    public void insert(int index, byte[] values) {
        if (index < 0 || index > count) {
            throw new IndexOutOfBoundsException("index");
        }
        ensureCapacity(count + values.length);
        // The tail is shifted up first, then the new bytes are copied in; arraycopy handles the
        // overlapping move. Inserting [x] at 1 into [a,b,c] gives [a,x,b,c].
        System.arraycopy(items, index, items, index + values.length, count - index);
        System.arraycopy(values, 0, items, index, values.length);
        count += values.length;
    }

    public int size() {
        return count;
    }

    public void clear() {
        // The bytes stay in the array and only the count drops, so the capacity is kept for reuse.
        count = 0;
    }

    /**
     * A copy of the bytes in the list.
     */
    public byte[] toArray() {
        return Arrays.copyOf(items, count);
    }

    /**
     * A copy of the bytes in the list, which is then emptied.
     */
    public byte[] toArrayAndClear() {
        byte[] result = toArray();
        clear();
        return result;
    }
}

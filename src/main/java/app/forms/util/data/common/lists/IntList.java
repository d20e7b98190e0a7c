package app.forms.util.data.common.lists;

import java.util.Arrays;

/**
 * A growable list of int values, kept in one array without boxing.
 */
public class IntList implements Cloneable {
    private int[] items;
    private int count;

    public IntList() {
        this(8);
    }

    public IntList(int initialCapacity) {
        // Capacity is at least 1, so a zero or negative request still gives an array that doubling
        // can grow (0 * 2 would stay 0).
        this.items = new int[Math.max(initialCapacity, 1)];
    }

    /** Appends value and gives its index. */
    public int add(int value) {
        if (count == items.length) {
            items = Arrays.copyOf(items, items.length * 2);
        }
        items[count] = value;
        return count++;
    }

    public int get(int index) {
        if (index < 0 || index >= count) {
            throw new IndexOutOfBoundsException("index " + index + ", size " + count);
        }
        return items[index];
    }

    public int size() {
        return count;
    }

    /** Replaces the item at index. */
    public void set(int index, int value) {
        if (index < 0 || index >= count) {
            throw new IndexOutOfBoundsException("index " + index + ", size " + count);
        }
        items[index] = value;
    }

    /** Removes every item; the capacity stays. */
    public void clear() {
        count = 0;
    }

    public boolean isEmpty() {
        return count == 0;
    }

    /** Removes the item at index, moving the later items down. */
    public void removeAt(int index) {
        if (index < 0 || index >= count) {
            throw new IndexOutOfBoundsException("index " + index + ", size " + count);
        }
        // Shifts the count - index - 1 later items down one slot: removing index 1 of [4, 5, 6]
        // leaves [4, 6]. The old last value stays behind in the spare slot.
        System.arraycopy(items, index + 1, items, index, count - index - 1);
        count--;
    }

    /** Removes the first item equal to value; false when there is none. */
    public boolean removeValue(int value) {
        // Only the first match is removed; later equal values stay.
        for (int i = 0; i < count; i++) {
            if (items[i] == value) {
                removeAt(i);
                return true;
            }
        }
        return false;
    }

    /** A copy of the items. */
    public int[] toArray() {
        return Arrays.copyOf(items, count);
    }

    /** The backing array itself (it may be longer than size()); changes to it change the list. */
    public int[] unsafeArray() {
        return items;
    }

    @Override
    public IntList clone() {
        // The copy keeps the same capacity but has its own array, so later changes to either list
        // do not show in the other.
        IntList copy = new IntList(items.length);
        System.arraycopy(items, 0, copy.items, 0, count);
        copy.count = count;
        return copy;
    }
}

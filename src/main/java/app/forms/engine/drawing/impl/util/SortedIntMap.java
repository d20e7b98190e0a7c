/*
 * Maps int keys to objects in two parallel arrays kept sorted by key in their first size slots.
 * Lookups binary-search that range; a miss comes back negative and ~ turns it into the insertion
 * point, where insert shifts the tail and grows the arrays when full. put rejects a present key,
 * update replaces its value, and keyAt/valueAt walk entries in ascending key order.
 */
package app.forms.engine.drawing.impl.util;

import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentOutOfRangeException;
import app.forms.common.runtime.interop.system.core.ArrayBase;

public class SortedIntMap {
    private int[] keys = new int[DEFAULT_CAPACITY];
    private Object[] values = new Object[DEFAULT_CAPACITY];
    private int size;

    private void insert(int index, int key, Object value) {
        // Full arrays double, so 16 slots become 32; the size + 1 floor covers a zero length.
        if (size == keys.length) {
            int newCapacity = keys.length == 0 ? DEFAULT_CAPACITY : keys.length << 1;
            ensureCapacity(newCapacity >= size + 1 ? newCapacity : size + 1);
        }
        // Opens the slot by shifting the tail right: inserting 7 into [2, 5, 9] at index 2 gives
        // [2, 5, 7, 9].
        if (index < size) {
            System.arraycopy(keys, index, keys, index + 1, size - index);
            System.arraycopy(values, index, values, index + 1, size - index);
        }

        keys[index] = key;
        values[index] = value;
        size++;
    }

    public void put(int key, Object value) {
        int index = IntArrays.binarySearch(keys, 0, size, key);
        if (index >= 0) throw new ArgumentException("duplicate");
        insert(~index, key, value);


    }

    public void ensureCapacity(int value) {
        if (value == keys.length)
            return;

        // Capacity below size would drop entries; with no entries, a request for zero resets to 16
        // slots.
        if (value < size) {
            throw new ArgumentOutOfRangeException("value");
        }
        if (value > 0) {
            int[] newKeys = new int[value];
            Object[] newValues = new Object[value];
            if (size > 0) {
                System.arraycopy(keys, 0, newKeys, 0, size);
                ArrayBase.copyRaw(values, 0, newValues, 0, size);
            }
            keys = newKeys;
            values = newValues;
        } else {
            keys = new int[DEFAULT_CAPACITY];
            values = new Object[DEFAULT_CAPACITY];
        }
    }

    public void update(int key, Object value) {
        int index = IntArrays.binarySearch(keys, 0, size, key);

        if (index >= 0)
            values[index] = value;
        else
            insert(~index, key, value);
    }

    public int size() {
        return size;
    }

    /**
     * Null means the key is absent or was stored with a null value.
     */
    public Object get(int key) {
        int index = indexOfKey(key);
        if (index >= 0)
            return values[index];
        return null;
    }

    /**
     * Every miss becomes -1, hiding the insertion point.
     */
    public int indexOfKey(int key) {
        int index = IntArrays.binarySearch(keys, 0, size, key);
        return index >= 0 ? index : -1;
    }

    public int keyAt(int index) {
        if (index < 0 || index >= size) {
            throw new ArgumentOutOfRangeException("index");
        }
        return keys[index];
    }

    public Object valueAt(int index) {
        if (index < 0 || index >= size) {
            throw new ArgumentOutOfRangeException("index");
        }
        return values[index];
    }

    private static final int DEFAULT_CAPACITY = 16;
}

/*
 * Growable list of ints in an array that starts at 16 slots and doubles when full; add returns the
 * index it filled, get checks against the count, and toString joins the values with single spaces.
 */
package app.forms.engine.drawing.impl.util;

import app.forms.lib.core.system.text.TextBuilder;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentOutOfRangeException;

public class IntList {
    private int[] data = new int[16];
    private int size;

    private void ensureCapacity(int requiredSize) {
        if(data.length < requiredSize) {
            // Doubling normally suffices; e.g. 16 slots asked for 17 grow to 32.
            int newCapacity = (data.length == 0 ? 16 : data.length << 1);
            if(newCapacity < requiredSize) newCapacity = requiredSize;
            setCapacity(newCapacity);
        }
    }

    public int getSize() {
        return size;
    }

    public void setCapacity(int capacity) {
        if(capacity != this.data.length) {
            // Shrinking below the count is refused, so no stored value is cut off.
            if(capacity < this.size) throw new ArgumentOutOfRangeException("value");
            if(capacity > 0) {
                int[] arr = new int[capacity];
                if (this.size > 0) {
                    System.arraycopy(data, 0, arr, 0, this.size);
                }
                this.data = arr;
            } else {
                // Only capacity 0 on an empty list reaches here, and it gets a fresh 16-slot array
                // instead of an empty one.
                this.data = new int[16];
            }
        }
    }

    public int add(int value) {
        if(size == data.length) {
            ensureCapacity(size + 1);
        }
        int index = size;
        data[size++] = value;
        return index;
    }

    public int get(int index) {
        if(index < 0 || index >= size) throw new ArgumentOutOfRangeException("index");
        return data[index];
    }

    @Override
    public String toString() {
        TextBuilder sb = new TextBuilder();
        int size = this.size;
        for(int i = 0; i < size; ++i) {
            sb.appendInt(get(i));
            if(i < size - 1) {
                sb.appendString(" ");
            }
        }
        return sb.toString();
    }
}

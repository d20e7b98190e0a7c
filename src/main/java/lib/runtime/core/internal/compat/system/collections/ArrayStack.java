/*
 * Implements a last-in, first-out stack on a growable Object array whose slot 0 holds the bottom
 * item and slot `top` the newest one. `push` and `pop` keep `count` and `top` in step (`top` is
 * always `count - 1`), and they resize the array by doubling or halving through `grow`. Every
 * mutation bumps `modCount`. `StackIterator` records that value and fails once it changes.
 * Iteration, `copyTo` and `toArray` all present items from the top of the stack down to the
 * bottom.
 */
package lib.runtime.core.internal.compat.system.collections;

import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentOutOfRangeException;
import app.imaging.engine.image.internal.runtime.exceptions.InvalidStateException;
import app.imaging.engine.image.internal.runtime.exceptions.NotImplementedException;
import app.forms.common.runtime.interop.system.core.ArrayBase;
import java.util.Collections;
import app.forms.common.runtime.interop.system.core.Copyable;
import app.lib.base.core.annotation.ClassMarker;

import java.util.Arrays;
import java.util.Iterator;

@ClassMarker
public class ArrayStack<T> implements Copyable, IndexedCollection, TypedIterable {
    /**
     * Number of items held; also the count of leading slots of `items` that `grow` keeps.
     */
    private int count;
    private Object[] items;
    /**
     * Mirrors `items.length`, and is kept equal to it by the constructor and by `grow`.
     */
    private int capacity;
    /**
     * Incremented by `push`, `pop` and `clear` so that an open `StackIterator` can detect that the
     * stack changed under it.
     */
    private int modCount;
    /**
     * Index of the newest item, or -1 when the stack is empty.
     */
    private int top = -1;

    /**
     * Serves both to enlarge and to shrink the array, never below 16 slots, keeping only the first
     * `count` items; callers must pass a size of at least `count`.
     */
    private void grow(int newCapacity) {
        newCapacity = Math.max(newCapacity, 16);
        Object[] newData = new Object[newCapacity];
        ArrayBase.copyRaw(this.items, 0, newData, 0, this.count);
        this.capacity = newCapacity;
        this.items = newData;
    }

    /**
     * Scans from bottom to top; a null argument matches only null slots by reference, while any
     * other value is matched with its own `equals`.
     */
    public boolean contains(Object value) {
        int i;
        if (this.count == 0) {
            return false;
        }
        if (value == null) {
            for (i = 0; i < this.count; i++) {
                if (this.items[i] == null) {
                    return true;
                }
            }
        } else {
            for (i = 0; i < this.count; i++) {
                if (value.equals(this.items[i])) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public Object self() {
        return this;
    }

    @Override
    public void copyTo(ArrayBase array, int arrayIndex) {
        if (array == null) {
            throw new ArgumentNullException("array");
        } else if (arrayIndex < 0) {
            throw new ArgumentOutOfRangeException("index");
        } else {
            // Rejects multi-dimensional targets and targets without `count` free slots after
            // `arrayIndex`; an index equal to the length passes only for an empty target.
            if (array.getRank() > 1 || ((array.getTotalLength() > 0 && arrayIndex >= array.getTotalLength()) || this.count > array.getTotalLength() - arrayIndex)) {
                throw new ArgumentException();
            }
            // Elements are written from the top of the stack downwards.
            int i = this.top;
            while (i != -1) {
                // Item `i` lands at `arrayIndex + count - 1 - i`: with 3 items and index 5,
                // `items[2]` goes to 5 and `items[0]` to 7.
                array.setValue(this.items[i], (this.count - (i + 1)) + arrayIndex);
                i--;
            }
        }
    }

    @Override
    public GenericIterator typedIterator() {
        return new StackIterator(this);
    }

    @Override
    public Iterator iterator() {
        return typedIterator();
    }

    public void push(Object item) {
        this.modCount++;
        if (this.capacity == this.count) {
            // A full stack doubles, so a 17th push on 16 slots gives 32 slots.
            grow(this.capacity << 1);
        }
        this.count++;
        Object[] objArr = this.items;
        int i = this.top + 1;
        this.top = i;
        objArr[i] = item;
    }

    public T pop() {
        if (this.top == -1) {
            throw new InvalidStateException();
        }
        this.modCount++;
        Object popValue = this.items[this.top];
        // Clears the vacated slot so the array keeps no reference to the popped item.
        this.items[this.top] = null;
        this.count--;
        int i = this.top;
        this.top = i - 1;
        // Shrink once the stack is at most a quarter full.
        if (this.count <= this.capacity / 4 && this.count > 16) {
            grow(this.capacity / 2);
        }
        return (T) popValue;
    }

    public T peek() {
        if (this.top != -1) {
            return (T) this.items[this.top];
        }
        throw new InvalidStateException();
    }

    @Override
    public int size() {
        return this.count;
    }

    /**
     * Only the used slots are nulled; the capacity stays as it is.
     */
    public void clear() {
        this.modCount++;
        for (int i = 0; i < this.count; i++) {
            this.items[i] = null;
        }
        this.count = 0;
        this.top = -1;
    }

    public <T> T[] toArray(T[] array) {
        if (array.length < this.count) {
            // A too-short array is replaced by a new one of the same runtime type, sized exactly
            // to `count`, then reversed so the top comes first.
            array = (T[]) Arrays.copyOf(this.items, this.count, array.getClass());
            Collections.reverse(Arrays.asList((Object[]) array));
            return array;
        }
        System.arraycopy(this.items, 0, array, 0, this.count);
        if (array.length > this.count) {
            // A larger array gets a null right after the copied items, marking their end.
            array[this.count] = null;
        }
        // Only the copied elements are reversed, so the top lands at index 0 and the trailing null
        // stays after them.
        Collections.reverse(Arrays.asList((Object[]) array).subList(0, this.count));
        return array;
    }

    /** A new stack with the same items in the same order. */
    @Override
    public Object copy() {
        // The copy gets the same capacity (at least 16) and the same `modCount`, and shares the
        // item references rather than copying the items.
        ArrayStack s = new ArrayStack();
        s.grow(this.capacity);
        ArrayBase.copyRaw(this.items, 0, s.items, 0, this.count);
        s.count = this.count;
        s.top = this.top;
        s.modCount = this.modCount;
        return s;
    }

    public ArrayStack() {
        this.modCount = 0;
        this.items = new Object[16];
        this.capacity = 16;
    }

    /**
     * Walks the stack from `top` down to 0: `hasNext` advances the position and `next` reads it
     * without moving, so `hasNext` must come before each `next`.
     */
    static final class StackIterator implements Copyable, GenericIterator, Cloneable {
        private int index;
        private ArrayStack stack;
        /**
         * The stack's `modCount` at creation; any later push, pop or clear makes `hasNext` throw.
         */
        private int version;

        private StackIterator() {
        }

        StackIterator(ArrayStack stack) {
            this.stack = stack;
            this.version = stack.modCount;
            this.index = -2;
        }

        @Override
        protected final Object clone() throws CloneNotSupportedException {
            // The duplicate shares the stack but keeps its own position from here on, and `copy`
            // below builds it the same way.
            StackIterator sit = new StackIterator();
            sit.stack = this.stack;
            sit.version = this.version;
            sit.index = this.index;
            return sit;
        }

        @Override
        public final Object copy() {
            StackIterator sit = new StackIterator();
            sit.stack = this.stack;
            sit.version = this.version;
            sit.index = this.index;
            return sit;
        }

        @Override
        public final boolean hasNext() {
            if (this.version == this.stack.modCount) {
                // -2 means iteration has not started yet.
                if (this.index == -2) {
                    this.index = this.stack.top;
                    return this.index != -1;
                } else {
                    int i = this.index;
                    int i2 = i;
                    // Once the position reaches -1 it stays there, so later calls keep returning
                    // false.
                    if (i != -1) {
                        i2 = this.index - 1;
                        this.index = i2;
                    }
                    return i2 != -1;
                }
            } else {
                throw new InvalidStateException();
            }
        }

        @Override
        public final Object next() {
            if (this.version == this.stack.modCount && this.index != -2 && this.index != -1 && this.index <= this.stack.count) {
                return this.stack.items[this.index];
            }
            throw new InvalidStateException();
        }

        @Override
        public final void remove() {
            throw new NotImplementedException();
        }
    }
}

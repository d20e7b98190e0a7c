/*
 * A last-in, first-out stack of objects backed by a growable array, with slot 0 at the bottom and
 * top indexing the newest entry. push, pop and clear keep count and top in step and bump modCount,
 * which each iterator snapshots so that any later change makes hasNext, next and reset throw.
 * Capacity doubles when full and halves after a pop leaves it a quarter full with more than 16
 * items. copyTo, toArray and the iterator all yield elements from top to bottom.
 */
package app.forms.runtime.lang.core.CacheStorage;

import app.forms.runtime.core.system.ArgumentNullException;
import app.forms.runtime.core.system.ArgumentOutOfRangeException;
import app.forms.runtime.core.system.ArgumentOutOfRangeException2;
import app.forms.runtime.core.system.ArrayUtils;
import app.forms.runtime.core.system.ValueSupplier;
import app.forms.runtime.core.system.InvalidOperationException;
import app.forms.common.runtime.interop.system.core.ArrayBase;
import app.forms.runtime.core.system.NotImplementedException;

import java.util.Arrays;
import java.util.Iterator;

public class ArrayStack implements PdfFieldIterable, SeekableIterable, ValueSupplier {

    private int count;
    /**
     * Bumped by push, pop and clear; iterators compare it with their snapshot to detect changes
     * made after they were created.
     */
    private int modCount;

    private int top = -1;
    private Object[] elements = new Object[0x10];
    private int capacity = 0x10;

    /**
     * Copies the first count slots into a new array of at least 16 slots. Callers only pass a
     * doubled capacity or a halved one when count is at most a quarter, so the used slots always
     * fit.
     */
    private void resize(int i) {
        int num = Math.max(i, 0x10);
        Object[] dest = new Object[num];
        ArrayBase.copyRange(ArrayBase.asArray(elements), 0, ArrayBase.asArray(dest), 0, this.count);
        capacity = num;
        elements = dest;
    }

    /** A copy holding the same elements in the same order (the port's Stack.Clone). */
    @Override
    public Object deepClone() {
        ArrayStack copy = new ArrayStack();
        // The backing array is copied, so pushes and pops on the copy leave this stack unchanged,
        // but the element objects are shared; the copy's modCount starts at zero.
        copy.elements = this.elements.clone();
        copy.capacity = this.capacity;
        copy.count = this.count;
        copy.top = this.top;
        return copy;
    }

    @Override
    public Object getLock() {
        return this;
    }

    @Override
    public void copyTo(ArrayBase array, int i) {
        if (array == null) {
            throw new ArgumentNullException("array");
        }
        if (i < 0) {
            throw new ArgumentOutOfRangeException2("index");
        }
        // Rejects multi-dimensional targets, a start index past the end of a non-empty array, and
        // targets with fewer than count slots after i.
        if ((array.getRank() > 1)
                || ((array.getTotalLength() > 0) && (i >= array.getTotalLength()))
                || (count > (array.getTotalLength() - i))) {
            throw new ArgumentOutOfRangeException();
        }
        // Writes the top element first: with count 3 and i 0, slot 2 goes to index 0 and slot 0 to
        // index 2.
        for (int j = top; j != -1; j--) {
            array.setValue(elements[j], ((count - (j + 1)) + i));
        }
    }

    public void clear() {
        modCount++;
        // Nulls the used slots so the array holds no references to removed items; capacity stays
        // as it was.
        for (int i = 0; i < count; i++) {
            elements[i] = null;
        }
        count = 0;
        top = -1;
    }

    public boolean contains(Object item) {
        if (count == 0) {
            return false;
        }
        int index;
        if (item == null) {
            for (index = 0; index < count; index++) {
                if (elements[index] == null) return true;
            }
        } else {
            for (index = 0; index < count; index++) {
                if (item.equals(elements[index])) return true;
            }
        }
        return false;
    }

    @Override
    public ResettableIterator cursor() {
        return new StackIterator(this);
    }

    @Override
    public Iterator iterator() {
        return cursor();
    }

    public Object peek() {
        if (top != -1) return elements[top];
        else throw new InvalidOperationException();
    }

    public Object pop() {
        if (top == -1) throw new InvalidOperationException();
        modCount++;
        Object stackOut = elements[top];
        elements[top--] = null;
        count--;
        // With capacity 128, popping down to count 32 halves it to 64; stacks of 16 or fewer never
        // shrink.
        if (count <= (capacity / 4) && count > 0x10) {
            resize(capacity / 2);
        }
        return stackOut;
    }

    public void push(Object item) {
        modCount++;
        // A full stack of 16 grows to 32 before the new item is stored.
        if (capacity == count) {
            resize(capacity << 1);
        }
        elements[++top] = item;
        count++;
    }

    @Override
    public int size() {
        return count;
    }


    public <T> T[] toArray(T[] array) {
        T[] objArray;
        if (array.length < count) {
            // A new array of the argument's runtime type receives the elements bottom to top, then
            // reversal puts the top element first.
            objArray = (T[]) Arrays.copyOf(elements, count, array.getClass());
            ArrayUtils.reverseObjects((Object[]) objArray);
            return objArray;
        }
        for (int j = 0; j < count; j++) {
            array[j] = (T) elements[count - 1 - j];
        }
        // A spare slot after the last element is set to null, as Collection.toArray does.
        if (array.length > count) {
            array[count] = null;
        }
        return array;
    }

    /**
     * hasNext moves the cursor and next only reads it, so hasNext must be called before each next.
     */
    static final class StackIterator implements ResettableIterator, ValueSupplier, Cloneable {

        private ArrayStack stack;
        private int expectedModCount;
        // -2: iteration not started, -1: iteration finished
        private int cursor;

        private StackIterator() {
        }

        @Override
        public Object deepClone() {
            try {
                return clone();
            } catch (CloneNotSupportedException e) {
                throw new IllegalStateException(e);
            }
        }

        StackIterator(ArrayStack s) {
            this.stack = s;
            this.expectedModCount = s.modCount;
            this.cursor = -2;
        }

        @Override
        protected final Object clone() throws CloneNotSupportedException {
            StackIterator copy;
            copy = new StackIterator();
            copy.stack = stack;
            copy.expectedModCount = expectedModCount;
            copy.cursor = cursor;
            return copy;
        }

        @Override
        public final boolean hasNext() {
            if (expectedModCount != stack.modCount) {
                throw new InvalidOperationException();
            }
            if (cursor == -2) {
                cursor = stack.top;
                return (cursor != -1);
            }
            // Steps down one slot; at slot 0 it moves to -1 and reports the end, so for top 2 the
            // cursor visits 2, 1, 0.
            return ((cursor != -1) && (--cursor != -1));
        }

        @Override
        public final Object next() {
            // Throws before the first hasNext, after the end, or once the stack has changed since
            // the iterator was made.
            if ((expectedModCount != stack.modCount) || (cursor == -2) || (cursor == -1) || cursor > stack.count) {
                throw new InvalidOperationException();
            }
            return stack.elements[cursor];
        }

        @Override
        public final void remove() {
            throw new NotImplementedException();
        }

        @Override
        public final void reset() {
            if (expectedModCount != stack.modCount) {
                throw new InvalidOperationException();
            }
            // Restarts from the top on the next hasNext, but keeps the original modCount snapshot.
            cursor = -2;
        }
    }

}

/*
 * A last-in-first-out stack over a growable Object array, where count marks the top and modCount
 * goes up on every push and pop. Each StackIterator copies modCount when it is made, and its
 * hasNext and reset throw once the two differ; it walks from the top of the stack down. copyTo
 * writes the contents to an ArrayBase in that same top-first order. The array is created on the
 * first push, so an empty stack may hold no array at all, and contains and copyTo both allow for
 * that.
 */
package app.forms.runtime.core.CharsetErrors.CacheStorage.FunctionFactory;

import app.forms.runtime.lang.core.CacheStorage.ResettableIterator;
import app.forms.runtime.core.system.ArrayUtils;
import app.forms.runtime.core.system.InvalidOperationException;
import app.forms.runtime.core.system.Disposable2;
import app.forms.runtime.core.system.ByteStream;
import app.forms.runtime.core.system.NotImplementedException;
import app.forms.runtime.core.system.ArgumentNullException;
import app.forms.runtime.core.system.ArgumentOutOfRangeException;
import app.forms.runtime.core.system.ArgumentOutOfRangeException2;
import app.forms.common.runtime.interop.system.core.ArrayBase;
import app.forms.runtime.core.system.ArrayTypeException;
import app.forms.core.util.base.TypedCollection;
import app.forms.runtime.lang.core.CacheStorage.PdfFieldIterable;

import java.util.Arrays;
import java.util.Iterator;

public class ArrayStack<T> implements IndexedIterable<T>, PdfFieldIterable<T> {
    /**
     * Slots 0 to count-1 hold the items, bottom first; slots past count are null, because pop
     * clears them and copyOf pads with null.
     */
    private Object[] elements;
    private int count;
    /**
     * StackIterator compares its own copy of this against the current value to detect pushes or
     * pops made during iteration.
     */
    private int modCount;

    @Override
    public Object getLock() {
        // The stack itself serves as the lock object for callers that synchronize on it.
        return this;
    }

    @Override
    public void copyTo(ArrayBase array, int idx) {
        try {
            if (array == null) {
                throw new ArgumentNullException();
            }
            if (this.elements != null) {
                if (idx < 0) {
                    throw new ArgumentOutOfRangeException2("idx");
                }
                // idx may equal the total length only when the stack is empty, since the next
                // check needs count free slots from idx.
                if (idx > array.getTotalLength()) {
                    throw new ArgumentOutOfRangeException2("idx");
                }
                if (this.count > array.getTotalLength() - idx) {
                    throw new ArgumentOutOfRangeException("idx");
                }
                // The items are copied bottom first and then reversed in place, so the top item
                // lands at idx; after pushing a, b, c the target receives c, b, a.
                ArrayBase.copyRange(ArrayBase.asArray(this.elements), 0, array, idx, this.count);
                ArrayBase.reverse(array, idx, this.count);
            }
        } catch (ArrayTypeException e) {
            throw new ArgumentOutOfRangeException();
        }
    }

    public boolean contains(Object el) {
        // Only the first count slots are searched, and a stack that has never had a push returns
        // false.
        return this.elements != null && ArrayUtils.indexOf(this.elements, el, 0, this.count) != -1;
    }

    @Override
    public StackIterator<T> resettableIterator() {
        return new StackIterator<>(this);
    }

    @Override
    public ResettableIterator<T> cursor() {
        return resettableIterator();
    }

    @Override
    public Iterator iterator() {
        return this.resettableIterator();
    }

    @Override
    public int size() {
        return this.count;
    }

    public Object peek() {
        if (this.count == 0) {
            throw new InvalidOperationException();
        } else {
            return this.elements[this.count - 1];
        }
    }

    public Object pop() {
        if (this.count == 0) {
            throw new InvalidOperationException();
        } else {
            ++this.modCount;
            Object el = this.elements[this.count - 1];
            Object[] items = this.elements;
            int oldCount = this.count;
            this.count = oldCount - 1;
            // Clearing the freed slot drops the stack's reference to the popped item.
            items[oldCount - 1] = null;
            return el;
        }
    }

    public void push(Object el) {
        // Grows when first used or when full: a null array becomes 16 slots, and a full one
        // doubles, so the 17th push moves the items from 16 slots to 32.
        if (this.elements == null || this.count == this.elements.length) {
            if (this.elements == null) {
                this.elements = new Object[16];
            }

            this.elements = Arrays.copyOf(this.elements, this.count != 0 ? this.count * 2 : 16);
        }

        ++this.modCount;
        Object[] items = this.elements;
        int index = this.count;
        this.count = index + 1;
        items[index] = el;
    }

    public static class StackIterator<T> extends TypedCollection<StackIterator> implements ResettableIterator<T>, Disposable2 {
        private static boolean assertionsDisabled = true;

        private ArrayStack<T> stack;
        private int index;
        private int expectedModCount;

        public StackIterator() {
        }

        StackIterator(ArrayStack<T> stack) {
            this();
            this.stack = stack;
            // Index -2 means not started and -1 means finished or disposed; any other value points
            // at the current item.
            this.index = -2;
            this.expectedModCount = stack.modCount;
        }

        @Override
        public StackIterator produce() {
            StackIterator result = new StackIterator();
            this.copyTo(result);
            return result;
        }

        public void copyTo(StackIterator target) {
            target.stack = this.stack;
            target.index = this.index;
            target.expectedModCount = this.expectedModCount;
        }

        @Override
        public Object clone() {
            return this.produce();
        }

        @Override
        public void dispose() {
            // Afterwards hasNext returns false, as long as the stack is unchanged, and next
            // throws.
            this.index = -1;
        }

        @Override
        public boolean equals(Object other) {
            if (!assertionsDisabled && other == null) {
                throw new AssertionError();
            } else if (ByteStream.isSameReference(null, other)) {
                return false;
            } else if (ByteStream.isSameReference(this, other)) {
                return true;
            } else if (!(other instanceof StackIterator)) {
                return false;
            } else {
                StackIterator casted = (StackIterator) other;
                return ByteStream.equalsNullSafe(casted.stack, this.stack) && casted.index == this.index && casted.expectedModCount == this.expectedModCount;
            }
        }

        @Override
        public boolean hasNext() {
            if (this.expectedModCount != this.stack.modCount) {
                throw new IllegalStateException();
            } else {
                if (this.index == -2) {
                    this.index = this.stack.count;
                }

                // The first call starts at count, and each call steps down one, so with three
                // items the index goes 2, 1, 0 and then -1, which returns false. Once the index is
                // -1 the short-circuit keeps it there rather than stepping below.
                return this.index != -1 && --this.index != -1;
            }
        }

        @Override
        public int hashCode() {
            int hash = 0;
            hash = hash * 31 + (this.stack == null ? 0 : this.stack.hashCode());
            hash = hash * 31 + this.index;
            hash = hash * 31 + this.expectedModCount;
            return hash;
        }

        @Override
        public T next() {
            // next does not advance; it reads the slot picked by the last hasNext, and it throws
            // before the first hasNext or after the end.
            if (this.index < 0) {
                throw new InvalidOperationException();
            } else {
                return (T) this.stack.elements[this.index];
            }
        }

        @Override
        public void remove() {
            throw new NotImplementedException();
        }

        @Override
        public void reset() {
            if (this.expectedModCount != this.stack.modCount) {
                throw new IllegalStateException();
            } else {
                // Back in the not-started state, the next hasNext starts again from the top of the
                // stack.
                this.index = -2;
            }
        }
    }
}

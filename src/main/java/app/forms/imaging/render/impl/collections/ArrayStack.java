/*
 * Last-in-first-out stack of objects backed by a growable array, with a cursor that walks it from
 * top to bottom. push and pop change count and bump modCount. The cursor records modCount when it
 * is created, and hasNext throws if the stack has been pushed or popped since then. copyTo writes
 * the elements into an external array in the same top-first order that the cursor yields.
 */
package app.forms.imaging.render.impl.collections;

import app.forms.core.collections.Cursor;

import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException;
import app.imaging.engine.image.internal.runtime.exceptions.NotImplementedException;
import app.imaging.engine.image.internal.runtime.exceptions.ArrayTypeMismatchException;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentOutOfRangeException;
import app.imaging.engine.image.internal.runtime.exceptions.InvalidStateException;
import lib.runtime.core.internal.compat.system.collections.IndexedCollection;
import app.forms.core.common.lang.base.types.BaseValueSupplier;
import app.forms.common.runtime.interop.system.core.ArrayBase;
import app.forms.common.runtime.interop.system.core.ReferenceUtil;
import app.forms.common.runtime.interop.system.core.Disposable2;
import app.forms.runtime.core.system.ArrayUtils;
import app.forms.imaging.core.Annotation2;
import app.forms.core.collections.Traversable;

import java.util.Arrays;
import java.util.Iterator;

@Annotation2
public class ArrayStack<T> implements IndexedCollection<T>, Traversable<T> {

    
    /**
     * Bumped by every push and pop so that live cursors can detect that the stack changed under
     * them.
     */
    private int modCount;
    /**
     * Slots 0..count-1 hold the stack bottom to top, so the top is at count-1; stays null until
     * the first push.
     */
    private Object[] elements;
    private int count;
    
    /**
     * Grows by doubling when full: the first push allocates 16 slots, and pushing onto a full
     * stack of 16 moves it to 32. Null elements are accepted.
     */
    public void push(Object obj) {
        if ((elements == null) || (count == elements.length)) {
            if (elements == null)
                elements = new Object[16];
            elements = Arrays.copyOf(elements, count != 0 ? count * 2 : 16);
        }
        ++modCount;
        elements[count++] = obj;
    }

    @Override
    public Object self() {
        return this;
    }

    /**
     * Validates before touching the target. With an empty stack only the null and negative-index
     * checks run, so any non-negative index is accepted. Example: a stack of 3 copied at index 2
     * needs a target of length at least 5, and the top ends up in slot 2. A type mismatch during
     * the copy is reported as ArgumentException.
     */
    @Override
    public void copyTo(ArrayBase array, int index) {
        try {
            if (array == null) {
                throw new ArgumentNullException();
            } else if (index < 0) {
                throw new ArgumentOutOfRangeException("idx");
            } else if (elements != null && count > 0) {
                if (index > array.getTotalLength()) {
                    throw new ArgumentOutOfRangeException("idx");
                } else if (count > array.getTotalLength() - index) {
                    throw new ArgumentException("idx");
                } else {
                    // copy bottom-up, then reverse so the top of the stack comes first
                    ArrayBase.copyRange(ArrayBase.asArray(elements), 0, array, index, count);
                    ArrayBase.reverse(array, index, count);
                }
            }
        } catch (ArrayTypeMismatchException e) {
            throw new ArgumentException();
        }
    }

    @Override
    public Cursor<T> iterator() {
        return typedIterator();
    }

    @Override
    public StackIterator<T> typedIterator() {
        return new StackIterator<>(this);
    }

    public Object peek() {
        if (count == 0)
            throw new InvalidStateException();
        else
            return elements[count - 1];
    }
    
    @Override
    public int size() {
        return count;
    }
    
    /**
     * Searches only the live slots 0..count-1, so cleared slots above the top never match.
     */
    public boolean contains(Object obj) {
        return elements != null && ArrayUtils.indexOf(elements, obj, 0, count) != -1;
    }
    
    public Object pop() {
        if (count == 0)
            throw new InvalidStateException();
        ++modCount;
        Object obj = elements[--count];
        // Clearing the vacated slot drops the stack's reference to the popped object.
        elements[count] = null;
        return obj;
    }
    
    
    @Annotation2
    public static class StackIterator<T> extends BaseValueSupplier<StackIterator> implements Disposable2, Cursor<T> {

        
        private ArrayStack<T> stack;
        /**
         * -2 before the first hasNext, -1 once finished, otherwise the index of the current
         * element.
         */
        private int cursor;
        /**
         * Snapshot of stack.modCount taken at construction and compared on each hasNext.
         */
        private int expectedModCount;

        StackIterator(ArrayStack<T> stack1) {
            stack = stack1;
            cursor = -2;
            expectedModCount = stack1.modCount;
        }

        /**
         * Leaves every field at its default; copy() fills it afterwards.
         */
        public StackIterator() {
        }

        /**
         * Copies this cursor's state into the given object, not the other way round.
         */
        @Override
        public void setValue2(Object obj) {
            copyTo((StackIterator)obj);
        }

        @Override
        public Object getValueCopy() {
            return copy();
        }

        @Override
        public Object clone() {
            return copy();
        }

        /**
         * Setting -1 makes every later hasNext return false, ending the traversal.
         */
        @Override
        public void dispose() {
            cursor = -1;
        }

        /**
         * Two cursors are equal when their stacks compare equal by value and they share the same
         * position and modCount snapshot.
         */
        @Override
        public boolean equals(Object rhs) {
            assert rhs != null;
            if (ReferenceUtil.refEquals(null, rhs))
                return false;
            if (ReferenceUtil.refEquals(this, rhs))
                return true;
            if (!(rhs instanceof StackIterator))
                return false;
            StackIterator otherIter = (StackIterator)rhs;
            return ReferenceUtil.valuesEqual(otherIter.stack, stack) && otherIter.cursor == cursor && otherIter.expectedModCount == expectedModCount;
        }

        /**
         * Each true result moves the cursor one slot down. With count 3 the calls give positions
         * 2, 1 and 0, then false; once -1 is reached, the short-circuit keeps it there.
         */
        @Override
        public boolean hasNext() {
            if (expectedModCount != stack.modCount)
                throw new IllegalStateException();
            // -2 marks an iteration that has not started yet
            if (cursor == -2)
                cursor = stack.count;
            return cursor != -1 && (cursor -= 1) != -1;
        }

        @Override
        public int hashCode() {
            return ((stack == null ? 0 : stack.hashCode()) * 31 + cursor) * 31 + expectedModCount;
        }

        public StackIterator copy() {
            StackIterator iterator = new StackIterator<>();
            copyTo(iterator);
            return iterator;
        }

        /**
         * Reads the slot chosen by the last hasNext without advancing. Calling it before hasNext
         * (cursor -2) or after the end (-1) throws.
         */
        @Override
        @SuppressWarnings("unchecked")
        public T next() {
            if (cursor < 0)
                throw new InvalidStateException();
            else
                return (T) stack.elements[cursor];
        }

        @Override
        public void remove() {
            throw new NotImplementedException();
        }

        /**
         * Shares the same stack reference; only the position and the snapshot are copied.
         */
        public void copyTo(StackIterator dst) {
            dst.stack = stack;
            dst.cursor = cursor;
            dst.expectedModCount = expectedModCount;
        }
    }
}

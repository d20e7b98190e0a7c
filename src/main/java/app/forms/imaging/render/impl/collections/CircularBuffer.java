/*
 * First-in-first-out queue held in a ring array: addLast writes at tail, poll takes from head, and
 * both indexes wrap to 0 at the array end. When the ring is full it is reallocated with the
 * contents unwrapped to start at slot 0, which resets head and tail. Every addLast, poll and
 * resize bumps modCount, which BufferIterator checks on each hasNext. The iterator and copyTo both
 * produce elements oldest first.
 */
package app.forms.imaging.render.impl.collections;

import app.forms.core.collections.Cursor;

import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException;
import app.imaging.engine.image.internal.runtime.exceptions.ArrayTypeMismatchException;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentOutOfRangeException;
import app.imaging.engine.image.internal.runtime.exceptions.InvalidStateException;
import app.imaging.engine.image.internal.runtime.exceptions.NotSupportedException;
import lib.runtime.core.internal.compat.system.collections.IndexedCollection;
import app.forms.core.common.lang.base.types.BaseValueSupplier;
import app.forms.common.runtime.interop.system.core.ArrayBase;
import app.forms.common.runtime.interop.system.core.MathUtils;
import app.forms.common.runtime.interop.system.core.ReferenceUtil;
import app.forms.common.runtime.interop.system.core.Disposable2;
import app.forms.imaging.core.Annotation2;
import app.forms.core.collections.Bag;
import app.forms.core.collections.Traversable;

import java.util.Iterator;

@Annotation2
public class CircularBuffer<T> implements IndexedCollection<T>, Traversable<T> {

    /**
     * Slot that the next addLast writes to.
     */
    private int tail;
    /**
     * Slot of the oldest element, the one that poll returns.
     */
    private int head;
    private int modCount;
    /**
     * Number of live elements; this is needed because equal head and tail alone do not tell empty
     * from full.
     */
    private int count;
    private Object elements[];
    private final Object self;

    public CircularBuffer() {
        elements = new Object[0];
        self = this;
    }

    /**
     * Presizes the array only when the source is a Bag, whose size is known; otherwise the array
     * starts at 0 slots and addLast grows it. A null source is rejected before any work.
     */
    public CircularBuffer(Traversable<T> source) {
        if (source == null)
            throw new ArgumentNullException("collection");
        Bag<T> bag = source instanceof Bag ? (Bag)source : null;
        elements = new Object[bag == null ? 0 : bag.size()];
        T v;
        for (Iterator<T> iterator = source.iterator(); iterator
                .hasNext(); addLast(v))
            v = iterator.next();

        self = this;
    }

    /**
     * Shrinking below count throws. Example: 8 full slots with head 6, resized to 16, copies slots
     * 6, 7, 0..5 into slots 0..7 and sets head 0, tail 8.
     */
    private void resize(int len) {
        if (len != elements.length) {
            if (len < count)
                throw new InvalidStateException("shouldnt happen");
            Object array[] = new Object[len];
            // unwrap the ring into the new array starting at index 0
            if (count > 0)
                copyTo(ArrayBase.asArray(array), 0);
            elements = array;
            tail = count;
            head = 0;
            // Counts as a change, so open iterators fail after a grow.
            modCount++;
        }
    }

    public Object peekFirst() {
        if (count == 0)
            throw new InvalidStateException();
        else
            return elements[head];
    }

    @Override
    public Object self() {
        return self;
    }

    /**
     * Throws on an empty buffer through peekFirst. The vacated slot is cleared and head wraps to 0
     * past the array end; head and tail stay where they are when the buffer becomes empty.
     */
    public T poll() {
        Object obj = peekFirst();
        elements[head] = null;
        head++;
        if (head == elements.length)
            head = 0;
        count--;
        modCount++;
        return (T) obj;
    }

    /**
     * Writes oldest first in up to two runs: from head to the array end, then the wrapped part
     * from slot 0. Example: 8 slots, head 6, count 4 gives tailSize 2, so slots 6 and 7 go to
     * index and index+1, then slots 0 and 1 go to index+2 and index+3.
     */
    @Override
    public void copyTo(ArrayBase array, int index) {
        if (array == null)
            throw new ArgumentNullException();
        // unsigned comparison, so a negative index is rejected as well
        if ((index & 0xffffffffL) > (array.getTotalLength() & 0xffffffffL))
            throw new ArgumentOutOfRangeException();
        if (array.getTotalLength() - index < count)
            throw new ArgumentException();
        if (count == 0)
            return;
        try {
            int tailSize = elements.length - head;
            ArrayBase.copyRange(ArrayBase.asArray(elements), head, array, index, MathUtils.minInt(count, tailSize));
            if (count > tailSize)
                ArrayBase.copyRange(ArrayBase.asArray(elements), 0, array, index + tailSize, count - tailSize);
        } catch (ArrayTypeMismatchException e) {
            throw new ArgumentException();
        }
    }

    @Override
    public Cursor<T> iterator() {
        return typedIterator();
    }

    @Override
    public BufferIterator typedIterator() {
        return new BufferIterator<>(this);
    }

    /**
     * Grows to twice the larger of count and tail, with a minimum of 4: the first add on an empty
     * buffer gets 4 slots, and a full buffer of 4 gets 8.
     */
    public void addLast(Object obj) {
        if (count == elements.length || tail == elements.length)
            resize(MathUtils.maxInt(MathUtils.maxInt(count, tail) << 1, 4));
        elements[tail] = obj;
        tail++;
        // Wrap so that the next write reuses slots freed by poll.
        if (tail == elements.length)
            tail = 0;
        count++;
        modCount++;
    }

    @Override
    public int size() {
        return count;
    }


    @Annotation2
    public static class BufferIterator<T> extends BaseValueSupplier<BufferIterator> implements Disposable2, Cursor<T> {

        private CircularBuffer<T> buffer;
        /**
         * Counts down from count: -2 before the start, -1 when done.
         */
        private int cursor;
        private int expectedModCount;

        BufferIterator(CircularBuffer<T> buffer1) {
            buffer = buffer1;
            cursor = -2;
            expectedModCount = buffer1.modCount;
        }

        public BufferIterator() {
        }

        /**
         * Copies this cursor's state into the given object, not the other way round.
         */
        @Override
        public void setValue2(Object obj) {
            copyTo((BufferIterator)obj);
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
         * Resetting to -2 makes the next hasNext restart the traversal from the current count.
         */
        @Override
        public void dispose() {
            cursor = -2;
        }

        @Override
        public boolean equals(Object rhs) {
            assert rhs != null;
            if (ReferenceUtil.refEquals(null, rhs))
                return false;
            if (ReferenceUtil.refEquals(this, rhs))
                return true;
            if (!(rhs instanceof BufferIterator))
                return false;
            BufferIterator otherIter = (BufferIterator)rhs;
            return ReferenceUtil.valuesEqual(otherIter.buffer, buffer) && otherIter.cursor == cursor && otherIter.expectedModCount == expectedModCount;
        }

        /**
         * Each true result lowers cursor by one: count 3 yields 2, 1 and 0, then false, and the
         * false result persists.
         */
        @Override
        public boolean hasNext() {
            if (expectedModCount != buffer.modCount)
                throw new InvalidStateException();
            // -2 marks an iteration that has not started yet
            if (cursor == -2)
                cursor = buffer.count;
            return cursor != -1 && (cursor -= 1) != -1;
        }

        @Override
        public int hashCode() {
            return ((buffer == null ? 0 : buffer.hashCode()) * 31 + cursor) * 31 + expectedModCount;
        }

        public BufferIterator copy() {
            BufferIterator iterator = new BufferIterator<>();
            copyTo(iterator);
            return iterator;
        }

        /**
         * Maps the countdown onto the ring using the buffer's current head and count. Example: 4
         * slots, head 3, count 3: cursor values 2, 1 and 0 map to slots 3, 0 and 1, oldest first.
         * It throws before hasNext or after the end, and it does not advance.
         */
        @Override
        @SuppressWarnings("unchecked")
        public T next() {
            if (cursor < 0)
                throw new InvalidStateException();
            else
                // cursor counts down, so map it to the slot counted from head
                return (T) buffer.elements[(buffer.count - 1 - cursor + buffer.head) % buffer.elements.length];
        }

        @Override
        public void remove() {
            throw new NotSupportedException();
        }

        /**
         * Shares the buffer reference; only the position and the snapshot are copied.
         */
        public void copyTo(BufferIterator dst) {
            dst.buffer = buffer;
            dst.cursor = cursor;
            dst.expectedModCount = expectedModCount;
        }

    }

}

/*
 * A growable FIFO ring buffer over an Object array: enqueue writes at tail, dequeue and peek read
 * at head, and both indices wrap modulo the array length while count tracks how many items are
 * held. When the array is full, enqueue copies the items in queue order into a larger array
 * starting at slot 0. Every enqueue, dequeue and clear bumps version; QueueCursor records it at
 * creation and throws from hasNext, next or reset once it differs.
 */
package app.forms.runtime.lang.core.CacheStorage;

import app.forms.runtime.core.system.ArgumentNullException;
import app.forms.runtime.core.system.ArgumentOutOfRangeException;
import app.forms.runtime.core.system.ArgumentOutOfRangeException2;
import app.forms.runtime.core.system.ValueSupplier;
import app.forms.runtime.core.system.InvalidOperationException;
import app.forms.common.runtime.interop.system.core.ArrayBase;
import app.forms.runtime.core.system.NotImplementedException;

import java.util.Arrays;
import java.util.Iterator;

public class CircularQueue implements PdfFieldIterable, SeekableIterable, ValueSupplier {
    private int head = 0;
    private int count = 0;
    private int tail = 0;
    private int version = 0;
    private Object[] items;
    // Growth factor scaled by 100.
    private int growFactor;

    public CircularQueue() {
        this(32, 2.0f);
    }

    public CircularQueue(final int capacity) {
        this(capacity, 2.0f);
    }

    public CircularQueue(final int capacity, final float factor) {
        if (capacity < 0) {
            throw new ArgumentOutOfRangeException2("capacity", "Needs a non-negative number");
        }
        // Written as negated comparisons so that a NaN factor also fails and throws.
        if (!(factor >= 1.0f) || !(factor <= 10.0f)) {
            throw new ArgumentOutOfRangeException2("growFactor", "Queue growth factor must be between 1.0 and 10.0, inclusive");
        }
        this.items = new Object[capacity];
        // A factor of 2.0 becomes 200 and 1.5 becomes 150; enqueue sizes the new array with
        // integer arithmetic on this value.
        this.growFactor = (int) (factor * 100.0f);
    }

    public void enqueue(final Object o) {
        ++this.version;
        if (this.count == this.items.length) {
            // With 32 slots and factor 200 the new size is 64; with factor 100, or with 0 slots, n
            // is not larger than the old size, so the array grows by exactly one slot instead.
            final int n = this.items.length * this.growFactor / 100;
            final Object[] array = new Object[(n < this.items.length + 1) ? (this.items.length + 1) : n];
            // Must run before items is replaced, because copyTo reads the old array from head and
            // unwraps it into slots 0..count-1 of the new one.
            this.copyTo(ArrayBase.asArray(array), 0);
            this.items = array;
            this.head = 0;
            // After unwrapping, head is 0 and the next free slot follows the last item.
            this.tail = 0 + this.count;
        }
        this.items[this.tail] = o;
        // Wraps to slot 0 at the end of the array.
        this.tail = (this.tail + 1) % this.items.length;
        ++this.count;
    }

    /** A copy holding the same items in the same order (the port's Queue.Clone). */
    @Override
    public Object deepClone() {
        CircularQueue copy = new CircularQueue();
        copy.items = this.items.clone();
        copy.head = this.head;
        copy.tail = this.tail;
        copy.count = this.count;
        copy.growFactor = this.growFactor;
        return copy;
    }

    @Override
    public Object getLock() {
        return this;
    }

    @Override
    public void copyTo(ArrayBase arrayBase, int n) {
        if (arrayBase == null) {
            throw new ArgumentNullException("array");
        }
        if (n < 0) {
            throw new ArgumentOutOfRangeException2("index");
        }
        // Index 0 is accepted even on an empty target, and the target must have count free slots
        // from n.
        if (arrayBase.getRank() > 1 || (n != 0 && n >= arrayBase.getTotalLength()) || this.count > arrayBase.getTotalLength() - n) {
            throw new ArgumentOutOfRangeException();
        }
        // Items may wrap: with 8 slots, head 6 and count 5, min is 2, so slots 6..7 go to n..n+1
        // and slots 0..2 go to n+2..n+4.
        final int min = Math.min(this.count, this.items.length - this.head);
        ArrayBase.copyRange(ArrayBase.asArray(this.items), this.head, arrayBase, n, min);
        if (this.count > min) {
            ArrayBase.copyRange(ArrayBase.asArray(this.items), 0, arrayBase, n + min, this.count - min);
        }
    }

    public void clear() {
        ++this.version;
        this.head = 0;
        this.count = 0;
        this.tail = 0;
        // Nulls every slot, not only the occupied ones, so the queue keeps no references.
        for (int i = this.items.length - 1; i >= 0; --i) {
            this.items[i] = null;
        }
    }

    public Object dequeue() {
        ++this.version;
        if (this.count <= 0) {
            throw new InvalidOperationException();
        }
        final Object o = this.items[this.head];
        // Clears the slot so the queue no longer references the removed item.
        this.items[this.head] = null;
        this.head = (this.head + 1) % this.items.length;
        --this.count;
        return o;
    }

    @Override
    public ResettableIterator cursor() {
        return new QueueCursor(this);
    }

    @Override
    public Iterator iterator() {
        return this.cursor();
    }

    public Object peek() {
        if (this.count <= 0) {
            throw new InvalidOperationException();
        }
        return this.items[this.head];
    }

    @Override
    public int size() {
        return this.count;
    }

    public <T> T[] toArray(final T[] original) {
        // A too-short array is replaced by a copy of length count with the same component type;
        // otherwise the given array is filled in place.
        final T[] target = original.length < this.count ? Arrays.copyOf(original, this.count) : original;
        // Copy in queue order, starting at the head.
        for (int i = 0; i < this.count; i++) {
            // Reads slot (head + i) modulo length: with 8 slots and head 6, i = 3 reads slot 1.
            target[i] = (T) this.items[(this.head + i) % this.items.length];
        }
        if (target.length > this.count) {
            // Marks the end of the items when the array has spare room, as Collection.toArray
            // does.
            target[this.count] = null;
        }
        return target;
    }

    static final class QueueCursor implements ResettableIterator, ValueSupplier {
        private CircularQueue queue;
        private int version;
        /**
         * Is -1 before the first hasNext and Integer.MAX_VALUE once the end is passed, so next
         * throws in both states.
         */
        private int index;

        private QueueCursor(final QueueCursor other) {
            this.queue = other.queue;
            this.version = other.version;
            this.index = other.index;
        }

        /** A cursor at the same place over the same queue. */
        @Override
        public Object deepClone() {
            return new QueueCursor(this);
        }

        QueueCursor(final CircularQueue queue) {
            this.queue = queue;
            this.version = queue.version;
            this.index = -1;
        }

        @Override
        public final boolean hasNext() {
            if (this.version != this.queue.version) {
                throw new InvalidOperationException();
            }
            // Stops once index has reached the last item; count is read live, but any change to it
            // also changes version.
            if (this.index >= this.queue.count - 1) {
                this.index = Integer.MAX_VALUE;
                return false;
            }
            ++this.index;
            return true;
        }

        @Override
        public final Object next() {
            if (this.version != this.queue.version || this.index < 0 || this.index >= this.queue.count) {
                throw new InvalidOperationException();
            }
            // Offsets from head with the same wrap as toArray; repeated calls without hasNext
            // return the same item.
            return this.queue.items[(this.queue.head + this.index) % this.queue.items.length];
        }

        @Override
        public final void remove() {
            throw new NotImplementedException();
        }

        @Override
        public final void reset() {
            if (this.version != this.queue.version) {
                throw new InvalidOperationException();
            }
            this.index = -1;
        }
    }
}

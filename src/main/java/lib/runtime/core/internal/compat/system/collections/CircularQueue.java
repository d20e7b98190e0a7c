/*
 * Keeps a first-in, first-out queue of objects in a ring buffer that grows when full. Items occupy
 * sz slots of items starting at head h and wrap past the end, while tl is the next free slot.
 * enqueue writes at tl, and peek and dequeue read at h. enqueue, dequeue and clear bump ver, and
 * CircularIterator compares it with the value it captured so that it fails once the queue has
 * changed.
 */
package lib.runtime.core.internal.compat.system.collections;

import app.forms.core.runtime.annotations.TypeMarker;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentOutOfRangeException;
import app.imaging.engine.image.internal.runtime.exceptions.InvalidStateException;
import app.imaging.engine.image.internal.runtime.exceptions.NotImplementedException;
import app.forms.common.runtime.interop.system.core.ArrayBase;
import app.forms.common.runtime.interop.system.core.Copyable;

import java.util.Arrays;
import java.util.Iterator;

@TypeMarker
public class CircularQueue implements Copyable, IndexedCollection, TypedIterable {
    private Object[] items;
    private int h = 0;
    private int sz = 0;
    private int tl = 0;
    // bumped on every modification so iterators can detect changes
    private int ver = 0;
    // growth factor scaled by 100
    private int gf;

    public CircularQueue() {
        this(32, 2.0F);
    }

    public CircularQueue(final int n) {
        this(n, 2.0F);
    }

    public CircularQueue(final int n, final float n2) {
        if (n < 0) {
            throw new ArgumentOutOfRangeException("capacity", "Needs a non-negative number");
        }
        // The negated comparisons also reject NaN, which fails both range tests.
        if (!(n2 >= 1.0f) || !(n2 <= 10.0f)) {
            throw new ArgumentOutOfRangeException("growFactor", "Queue growth factor must be between 1.0 and 10.0, inclusive");
        }
        this.items = new Object[n];
        // A factor of 2.0 is stored as 200, and the int cast drops anything finer than hundredths.
        this.gf = (int) (100.0f * n2);
    }

    /** A new queue holding the same items in the same order, with the same growth factor. */
    @Override
    public Object copy() {
        // The copy's buffer is exactly sz slots, so items are unwrapped into slots 0 to sz-1 with
        // head 0; being full, its tail wraps to 0 and its next enqueue grows it.
        CircularQueue q = new CircularQueue(this.sz, this.gf / 100.0f);
        for (int i = 0; i < this.sz; i++) {
            q.items[i] = this.items[(this.h + i) % this.items.length];
        }
        q.sz = this.sz;
        q.tl = this.sz == q.items.length ? 0 : this.sz;
        q.ver = this.ver;
        return q;
    }

    public void enqueue(final Object o) {
        ++this.ver;
        if (this.sz == this.items.length) {
            // The new length is the old length times the factor, but at least one slot more:
            // length 0 gives a product of 0, so the buffer becomes 1 long, and factor 1.0 with
            // length 32 gives 33 instead of 32.
            final int n = this.items.length * this.gf / 100;
            final Object[] array = new Object[(n < this.items.length + 1) ? (this.items.length + 1) : n];
            // copyTo writes the items in queue order from index 0, unwrapping the ring, which is
            // why head resets to 0 and tail to sz.
            this.copyTo(ArrayBase.asArray(array), 0);
            this.items = array;
            this.h = 0;
            this.tl = 0 + this.sz;
        }
        this.items[this.tl] = o;
        this.tl = (this.tl + 1) % this.items.length;
        ++this.sz;
    }

    @Override
    public Object self() {
        return this;
    }

    @Override
    public void copyTo(final ArrayBase array, final int n) {
        if (array == null) {
            throw new ArgumentNullException("array");
        }
        if (n < 0) {
            throw new ArgumentOutOfRangeException("index");
        }
        // Rejects multi-dimensional targets, a start index outside a non-empty target, and targets
        // without sz slots free from n on.
        if (array.getRank() > 1 || (n != 0 && n >= array.getTotalLength()) || this.sz > array.getTotalLength() - n) {
            throw new ArgumentException();
        }
        // n2 is the run from head to the buffer end, and anything beyond it has wrapped to slot 0;
        // for length 8, h 6 and sz 4, slots 6 and 7 go to array[n] and array[n+1], then slots 0
        // and 1 go to array[n+2] and array[n+3].
        final int n2 = this.items.length - this.h;
        ArrayBase.copyRange(ArrayBase.asArray(this.items), this.h, array, n, Math.min(this.sz, n2));
        if (this.sz > n2) {
            ArrayBase.copyRange(ArrayBase.asArray(this.items), 0, array, n + n2, this.sz - n2);
        }
    }

    public <T> T[] toArray(T[] array) {
        if (array.length < this.sz) {
            // Arrays.copyOf keeps the component type of the given array.
            array = Arrays.copyOf(array, this.sz);
        }
        // copy in queue order, wrapping at the end of the buffer
        final int first = Math.min(this.sz, this.items.length - this.h);
        System.arraycopy(this.items, this.h, array, 0, first);
        System.arraycopy(this.items, 0, array, first, this.sz - first);
        // As with Collection.toArray, a null after the last item marks the end when the array is
        // larger.
        if (array.length > this.sz) {
            array[this.sz] = null;
        }
        return array;
    }

    @Override
    public GenericIterator typedIterator() {
        return new CircularIterator(this);
    }

    @Override
    public Iterator iterator() {
        return typedIterator();
    }

    public Object peek() {
        if (this.sz <= 0) {
            throw new InvalidStateException();
        }
        return this.items[this.h];
    }

    @Override
    public int size() {
        return this.sz;
    }

    public void clear() {
        ++this.ver;
        this.h = 0;
        this.sz = 0;
        this.tl = 0;
        // Slots are nulled so the buffer keeps no references to removed items.
        for (int i = this.items.length - 1; i >= 0; --i) {
            this.items[i] = null;
        }
    }

    public Object dequeue() {
        ++this.ver;
        if (this.sz <= 0) {
            throw new InvalidStateException();
        }
        final Object o = this.items[this.h];
        this.items[this.h] = null;
        this.h = (this.h + 1) % this.items.length;
        --this.sz;
        return o;
    }

    /**
     * Walks the live queue from head without copying it; hasNext, not next, advances index, so
     * callers must call hasNext before each next.
     */
    @TypeMarker
    static final class CircularIterator implements GenericIterator, Copyable {
        private int expectedVersion;
        private int index;
        private CircularQueue queue;

        CircularIterator(final CircularQueue queue) {
            this.queue = queue;
            this.expectedVersion = queue.ver;
            this.index = -1;
        }

        /** An iterator over the same queue at the same position. */
        @Override
        public final Object copy() {
            CircularIterator it = new CircularIterator(this.queue);
            // Overwrites the version the constructor just read from the queue, so the copy fails
            // on the same changes as the original.
            it.expectedVersion = this.expectedVersion;
            it.index = this.index;
            return it;
        }

        @Override
        public final boolean hasNext() {
            if (this.expectedVersion != this.queue.ver) {
                throw new InvalidStateException();
            }
            if (this.index >= this.queue.sz - 1) {
                // Parks index past any size so that next throws once the end has been reached.
                this.index = Integer.MAX_VALUE;
                return false;
            }
            ++this.index;
            return true;
        }

        @Override
        public final Object next() {
            if (this.expectedVersion != this.queue.ver || this.index < 0 || this.index >= this.queue.sz) {
                throw new InvalidStateException();
            }
            // Maps the position to a buffer slot: with length 8 and h 6, index 3 reads slot 1.
            return this.queue.items[(this.queue.h + this.index) % this.queue.items.length];
        }

        @Override
        public final void remove() {
            throw new NotImplementedException();
        }
    }
}

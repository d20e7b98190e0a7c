package app.forms.runtime.lang.core.CacheStorage;

import app.forms.common.runtime.interop.system.core.ArrayBase;

/**
 * A sized collection that can be walked and copied into an array, as the ported collections
 * (lists, queues, stacks, bit arrays, form field lists) offer it.
 */
public interface PdfFieldIterable<T> extends Iterable<T> {

    /** Number of elements. */
    int size();

    /** Copies the elements, in order, into array starting at index. */
    void copyTo(ArrayBase array, int index);

    /** The object to lock on when walking the collection from several threads (SyncRoot). */
    default Object getLock() {
        // By default the collection itself, so every caller locks on the same object.
        return this;
    }

    /** A walk over the elements that can be restarted; by default it restarts iterator(). */
    default ResettableIterator<T> resettableIterator() {
        return new ResettableIterator<T>() {
            // The first iterator is made when this walk is created, not on the first hasNext.
            private java.util.Iterator<T> inner = PdfFieldIterable.this.iterator();

            @Override
            public boolean hasNext() {
                return inner.hasNext();
            }

            @Override
            public T next() {
                return inner.next();
            }

            @Override
            public void reset() {
                // A fresh iterator sees the collection as it is at reset, not as it was when the
                // walk began.
                inner = PdfFieldIterable.this.iterator();
            }
        };
    }
}

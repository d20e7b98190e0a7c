/*
 * Steps through the items of a ChunkedArray by index, in either direction, as a Cursor. Byte
 * arrays yield boxed Byte values, and other arrays yield their elements cast to T.
 */
package app.forms.engine.impl.core.iterators;

import app.forms.core.collections.Cursor;
import app.forms.core.common.storage.paging.arrays.ByteBlockArray;
import app.forms.core.common.storage.paging.arrays.ChunkedArray;
import app.forms.core.common.storage.paging.arrays.ObjectArray;

import java.util.NoSuchElementException;

/**
 * Walks the elements of a paged array (ObjectArray or ByteBlockArray) one by one, front to back
 * or back to front. With disposeSource, disposing the cursor disposes the array too.
 */
public class ArrayIterator<T> implements Cursor<T> {
    private final ChunkedArray source;
    private final boolean forward;
    private final boolean disposeSource;
    private int index;

    public ArrayIterator(ChunkedArray source, boolean forward) {
        this(source, forward, false);
    }

    public ArrayIterator(ChunkedArray source, boolean forward, boolean disposeSource) {
        this.source = source;
        this.forward = forward;
        this.disposeSource = disposeSource;
        // The index starts one step before the first item: -1 going forward, or the item count
        // going back.
        this.index = forward ? -1 : source.getItemCount();
    }

    @Override
    public boolean hasNext() {
        // The item count is read again at every call, so a change in the array's size shows at the
        // next step.
        return forward ? index + 1 < source.getItemCount() : index - 1 >= 0;
    }

    @Override
    @SuppressWarnings("unchecked")
    public T next() {
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        // The index moves before the read, so the first next() returns item 0 going forward and
        // the last item going back.
        index += forward ? 1 : -1;
        if (source instanceof ByteBlockArray) {
            return (T) (Object) ((ByteBlockArray) source).getByte(index);
        }
        return (T) ((ObjectArray) source).getElement(index);
    }

    @Override
    public void dispose() {
        // The array is disposed only when this cursor was made to own it.
        if (disposeSource) {
            source.dispose();
        }
    }
}

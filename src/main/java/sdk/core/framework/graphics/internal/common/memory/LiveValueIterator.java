/*
 * Walks the values still reachable through a snapshot of weak references, skipping any reference
 * the collector has cleared. hasNext does the advancing and caches the found value, and next only
 * returns that cached value.
 */
package sdk.core.framework.graphics.internal.common.memory;

import java.lang.ref.WeakReference;
import java.util.Iterator;

final class LiveValueIterator implements Iterator
{
    private WeakCache.ValueIterable owner;
    private int index;
    private WeakReference[] snapshot;
    private Object nextValue;

    LiveValueIterator(WeakCache.ValueIterable outer)
    {
        this.owner = outer;
        this.index = -1;
        // Copying the references into an array decouples this walk from later changes to the map's
        // value collection.
        Object[] array = this.owner.collection.toArray(new WeakReference[0]);
        this.snapshot = (WeakReference[])array;
        this.nextValue = null;
    }

    @Override
    public final boolean hasNext()
    {
        while (true)
        {
            // Each hasNext call moves forward, so calling it twice without next skips a value, and
            // calling next before any hasNext returns null.
            ++this.index;
            if (this.index < this.snapshot.length)
            {
                this.nextValue = this.snapshot[this.index].get();
                if (this.nextValue == null)
                    continue;

                return true;
            }
            return false;
        }
    }

    @Override
    public final Object next() {return this.nextValue;}

    @Override
    public final void remove() {throw new UnsupportedOperationException();}
}

/*
 * Maps keys to values held only through WeakReference inside a LockedMap, so the cache alone does
 * not keep a value alive. Reads return null once a value has been collected, and cleared entries
 * stay in the map until purgeCleared removes them. values() exposes the live values through
 * LiveValueIterator, which snapshots the references when iteration starts.
 */
package sdk.core.framework.graphics.internal.common.memory;

import app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

/**
 * A cache that holds its values through weak references.
 */
public class WeakCache<TKey, TValue>
{
    private final LockedMap<TKey, WeakReference<TValue>> map = new LockedMap();

    public final boolean remove(Object key){ return this.map.remove(key);}

    /**
     * Counts entries whose referent is still reachable; the map's own size can be larger, because
     * cleared entries remain until purgeCleared runs.
     */
    public final int liveSize()
    {
        int count = 0;
        for (WeakReference<TValue> ref : this.map.values())
        {
            if (ref.get() != null)
                ++count;
        }
        return count;
    }

    public final void put(Object key, Object value)
    {
        // Null is refused because a null referent could not be told apart from a collected one.
        if (value == null)
            throw new ArgumentNullException();
        this.map.put(key, new WeakReference(value));
    }

    /**
     * Returns null both for a missing key and for a value that has already been collected.
     */
    public final TValue get(Object key)
    {
        TValue val = null;
        WeakReference<TValue> reference = (WeakReference<TValue>) this.map.get(key);

        if (reference != null)
            val = reference.get();

        return val;
    }

    public final Iterable<TValue> values() {return new ValueIterable(this.map.values());}

    // Removes entries whose referents have been garbage collected.
    final void purgeCleared()
    {
        // Keys are gathered first and removed afterwards, because removing through the map while
        // walking its HashMap entry iterator would make that iterator throw
        // ConcurrentModificationException. The walk itself reads the map without the guard.
        ArrayList keys = new ArrayList(this.map.size());
        Iterator it = this.map.iterator();

        while (it.hasNext())
        {
            Map.Entry entry = (Map.Entry) it.next();
            WeakReference ref = (WeakReference) entry.getValue();
            if (ref.get() == null)
                keys.add(entry.getKey());
        }

        it = keys.iterator();

        while (it.hasNext())
        {
            Object key = it.next();
            this.map.remove(key);
        }

    }

    public final void clear() {this.map.clear();}

    /**
     * Wraps the live value collection, and each iterator call starts a new LiveValueIterator over
     * a fresh snapshot of the references.
     */
    static final class ValueIterable<TValue> implements Iterable<TValue>
    {
        final Collection<WeakReference<TValue>> collection;

        ValueIterable(Collection<WeakReference<TValue>> c) {this.collection = c;}

        @Override
        public final Iterator<TValue> iterator() {return new LiveValueIterator(this);}
    }
}

/*
 * Keeps up to ten String-keyed ResizableList entries in insertion order, all under one lock. When
 * an eleventh key is added, the earliest-inserted key is evicted. A null key reads and writes a
 * single default entry that does not count toward that limit.
 */
package app.forms.runtime.clr.system.reflection;

import app.forms.core.collections.ObjectMap;
import app.forms.runtime.core.CharsetErrors.CacheStorage.FunctionFactory.ResizableList;

final class BoundedCache<T> {
    private static final int MAX_ENTRIES = 10;
    private final Object lock = new Object();

    private final ObjectMap<String, ResizableList<T>> entries = new ObjectMap<>();

    private final ResizableList<String> keyOrder = new ResizableList<>();

    private ResizableList<T> defaultEntry = null;

    final void put(String key, ResizableList<T> value) {
        synchronized (lock) {
            if (key == null) {
                defaultEntry = value;
                return;
            }

            // A key already present is left as it was: its value is not replaced and its place in
            // the eviction order does not move.
            if (!entries.containsKey(key)) {
                entries.addItem(key, value);
                keyOrder.add(key);

                // Drops the oldest key once more than MAX_ENTRIES keys are held.
                if (keyOrder.size() > MAX_ENTRIES) {
                    String oldest = (String) keyOrder.getElement(0);
                    entries.remove(oldest);
                    keyOrder.removeAt(0);
                }
            }
        }
    }

    @SuppressWarnings("unchecked")
    final ResizableList<T> get(String key) {
        synchronized (lock) {
            if (key == null) {
                return defaultEntry;
            }
            // tryGetValue fills the one-slot array, which stays null for an unknown or evicted
            // key. Lookups never touch keyOrder, so eviction follows insertion order, not use.
            ResizableList<T>[] result = new ResizableList[]{null};
            entries.tryGetValue(key, result);
            return result[0];
        }
    }

    /**
     * The introspector argument is not stored.
     */
    private BoundedCache(ClassIntrospector introspector) {
    }

    // Lets other classes of this package reach the private constructor.
    BoundedCache(ClassIntrospector introspector, byte unused) {
        this(introspector);
    }
}

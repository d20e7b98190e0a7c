package app.forms.core.collections;

import vendor.shared.bundle.core.compat.dotnet.system.collections.generic.KeyNotFoundException;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * Map of keys to values that keeps the order in which keys were first added. Keys are compared
 * with the map's key comparer when one is given (for example a case-insensitive string
 * comparer), else with equals and hashCode. A null key is rejected, as the ported dictionary does.
 */
public class ObjectMap<K, V> implements Iterable<Entry<K, V>> {

    /** Key as stored: hashes and compares through the map's comparer. */
    private final class Key {
        final K key;

        Key(K key) {
            this.key = key;
        }

        @Override
        public int hashCode() {
            // A comparer must give equal hashes to keys it calls equal, or lookups miss them.
            return comparer != null ? comparer.hashKey(key) : key.hashCode();
        }

        @Override
        @SuppressWarnings("unchecked")
        public boolean equals(Object other) {
            // Keys wrapped by any ObjectMap pass this check; the comparison still uses this map's
            // comparer.
            if (!(other instanceof ObjectMap.Key)) {
                return false;
            }
            Object otherKey = ((Key) other).key;
            return comparer != null ? comparer.keysEqual(key, otherKey) : key.equals(otherKey);
        }
    }

    /** Walks the entries in insertion order; removing through it removes from the map. */
    public static final class MapIterator<K, V> implements Cursor<Entry<K, V>> {
        private final Iterator<? extends Map.Entry<?, V>> inner;
        private Entry<K, V> current;

        MapIterator(Iterator<? extends Map.Entry<?, V>> inner) {
            this.inner = inner;
        }

        @Override
        public boolean hasNext() {
            return inner.hasNext();
        }

        @Override
        @SuppressWarnings("unchecked")
        public Entry<K, V> next() {
            Map.Entry<?, V> e = inner.next();
            current = new Entry<K, V>(((ObjectMap<?, ?>.Key) e.getKey()).key, e.getValue());
            return current;
        }

        /** The entry last returned by next, or null before the first call. */
        public Entry<K, V> getCurrent() {
            return current;
        }

        @Override
        public void remove() {
            inner.remove();
        }

        /** Holds no resources: ending a walk early needs no clean-up. */
        @Override
        public void dispose() {
        }
    }

    private final LinkedHashMap<Key, V> items;
    private final Hasher<? super K> comparer;

    public ObjectMap() {
        this(0, null);
    }

    public ObjectMap(int capacity) {
        this(capacity, null);
    }

    public ObjectMap(Hasher<? super K> comparer) {
        this(0, comparer);
    }

    public ObjectMap(int capacity, Hasher<? super K> comparer) {
        if (capacity < 0) {
            throw new ArgumentException("capacity");
        }
        // A requested capacity of 0 still starts the table at 4.
        this.items = new LinkedHashMap<Key, V>(Math.max(capacity, 4));
        this.comparer = comparer;
    }

    /** Copies every entry of another map, with the same comparer. */
    public ObjectMap(ObjectMap<K, ? extends V> other) {
        this(other.size(), other.comparer);
        for (Map.Entry<? extends ObjectMap<K, ? extends V>.Key, ? extends V> e : other.items.entrySet()) {
            // Each key is wrapped again so that the copy's Key objects are bound to this map.
            items.put(new Key(e.getKey().key), e.getValue());
        }
    }

    private Key wrap(K key) {
        if (key == null) {
            throw new ArgumentNullException("key");
        }
        return new Key(key);
    }

    /**
     * Unchecked cast: a key of another type reaches the comparer, or equals, as it is.
     */
    @SuppressWarnings("unchecked")
    private Key wrapAny(Object key) {
        return wrap((K) key);
    }

    /** Sets the value for the key, adding the key when it is new; returns the previous value. */
    public V put(K key, V value) {
        // For a key that is already present, LinkedHashMap keeps the first key instance and its
        // place in the order. With a case-insensitive comparer, putting "ABC" after "abc" still
        // leaves "abc" stored.
        return items.put(wrap(key), value);
    }

    /** Adds a new key; a key that is already present is an error. */
    public void addItem(K key, V value) {
        Key k = wrap(key);
        if (items.containsKey(k)) {
            throw new ArgumentException("An item with the same key has already been added.");
        }
        items.put(k, value);
    }

    /** The value for the key, or null when the key is absent. */
    public V get(Object key) {
        // Unlike getItem, a null key here gives null instead of an exception.
        return key == null ? null : items.get(wrapAny(key));
    }

    /** The value for the key; an absent key is an error. */
    public V getItem(K key) {
        Key k = wrap(key);
        // Checked with containsKey because a stored null value is still a present key.
        if (!items.containsKey(k)) {
            throw new KeyNotFoundException();
        }
        return items.get(k);
    }

    /**
     * Looks the key up: when present, its value goes to value[0] and true is returned; when
     * absent, value[0] keeps the default the caller put there (null, or 0 for a number slot that
     * is read before the check) and false is returned.
     */
    public boolean tryGetValue(K key, Object[] value) {
        Key k = wrap(key);
        // Found is true even when the stored value is null; with a null or empty array, only
        // presence is reported.
        boolean found = items.containsKey(k);
        if (found && value != null && value.length > 0) {
            value[0] = items.get(k);
        }
        return found;
    }

    public boolean containsKey(Object key) {
        return key != null && items.containsKey(wrapAny(key));
    }

    public boolean containsValue(Object value) {
        return items.containsValue(value);
    }

    /** Removes the key; returns whether it was present. */
    public boolean remove(Object key) {
        // Null is rejected here, while get and containsKey just answer null or false.
        if (key == null) {
            throw new ArgumentNullException("key");
        }
        Key k = wrapAny(key);
        // Presence is tested first so that a key mapped to null still reports true.
        if (!items.containsKey(k)) {
            return false;
        }
        items.remove(k);
        return true;
    }

    public void clear() {
        items.clear();
    }

    public int size() {
        return items.size();
    }

    public boolean isEmpty() {
        return items.isEmpty();
    }

    /** The keys in insertion order (a copy: changing the map later does not change it). */
    public Set<K> keySet() {
        Set<K> keys = new LinkedHashSet<K>(items.size());
        for (Key k : items.keySet()) {
            keys.add(k.key);
        }
        return keys;
    }

    /** The values in key insertion order (a copy). */
    public Collection<V> values() {
        return new ArrayList<V>(items.values());
    }

    /** The entries in insertion order (a copy). */
    public Collection<Entry<K, V>> entrySet() {
        ArrayList<Entry<K, V>> entries = new ArrayList<Entry<K, V>>(items.size());
        for (Map.Entry<Key, V> e : items.entrySet()) {
            entries.add(new Entry<K, V>(e.getKey().key, e.getValue()));
        }
        return entries;
    }

    @Override
    public MapIterator<K, V> iterator() {
        // The iterator is live: changing the map while it walks, other than through its remove,
        // makes the next step throw ConcurrentModificationException.
        return new MapIterator<K, V>(items.entrySet().iterator());
    }
}

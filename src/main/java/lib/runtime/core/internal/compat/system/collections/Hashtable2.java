/*
 * Maps keys to values and keeps them in the order they were added. Each key is wrapped in a Key,
 * whose hashCode and equals use the table's Hasher, or its hash-code provider and comparer, or the
 * key's own methods. The Map methods, the index-style methods (getItem, set, add) and the
 * iterators all work on one LinkedHashMap. A null key reads as absent but is refused on write.
 * synchronizedTable wraps a table so that each call runs under the table's sync root.
 */
package lib.runtime.core.internal.compat.system.collections;

import app.forms.core.collections.Hasher;
import app.forms.common.runtime.interop.system.core.ArrayBase;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException;

import java.util.AbstractMap;
import java.util.AbstractSet;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * A hash table of keys and values. Keys are matched by their own equals and hashCode, or by a
 * Hasher, or by a hash-code provider plus a comparer (keys match when it compares them as 0).
 * A missing key reads as null; null keys are refused.
 */
public class Hashtable2<K, V> extends AbstractMap<K, V> implements Cloneable, Collation {
    private final Hasher hasher;
    private final HashCodeProvider hashProvider;
    private final Comparator comparer;
    /**
     * Maps each Key to an entry holding the caller's key and value. LinkedHashMap provides the
     * insertion order that every iteration here follows.
     */
    private LinkedHashMap<Key, Map.Entry<K, V>> table;
    /**
     * Never reassigned, so a table's lock object is the table itself. A SyncTable reports its
     * inner table's root instead.
     */
    private Object syncRoot = this;

    public Hashtable2() {
        this(16, null, null, null);
    }

    public Hashtable2(int capacity) {
        this(capacity, null, null, null);
    }

    public Hashtable2(Hasher hasher) {
        this(16, hasher, null, null);
    }

    public Hashtable2(int capacity, Hasher hasher) {
        this(capacity, hasher, null, null);
    }

    public Hashtable2(HashCodeProvider hashProvider, Comparator comparer) {
        this(16, null, hashProvider, comparer);
    }

    public Hashtable2(int capacity, HashCodeProvider hashProvider, Comparator comparer) {
        this(capacity, null, hashProvider, comparer);
    }

    /** A table holding the entries of source, in its order, matched by the provider and comparer. */
    public Hashtable2(Collation source, HashCodeProvider hashProvider, Comparator comparer) {
        // Entries are copied with add, so two source keys that the new comparer treats as equal
        // throw ArgumentException.
        this(source.size(), null, hashProvider, comparer);
        DictionaryIterator entries = source.typedIterator();
        while (entries.hasNext()) {
            entries.next();
            add(entries.getKey(), entries.getValue());
        }
    }

    private Hashtable2(int capacity, Hasher hasher, HashCodeProvider hashProvider, Comparator comparer) {
        this.hasher = hasher;
        this.hashProvider = hashProvider;
        this.comparer = comparer;
        // Math.max turns a capacity of 0 or a negative capacity into 1. LinkedHashMap would reject
        // a negative one.
        this.table = new LinkedHashMap<Key, Map.Entry<K, V>>(Math.max(capacity, 1));
    }

    /** A key as the table matches it. */
    private final class Key {
        final Object value;

        Key(Object value) {
            this.value = value;
        }

        @Override
        public int hashCode() {
            if (hasher != null) {
                return hasher.hashKey(value);
            }
            if (hashProvider != null) {
                return hashProvider.getHashCode(value);
            }
            return value.hashCode();
        }

        @SuppressWarnings("unchecked")
        @Override
        public boolean equals(Object o) {
            // Key is only compared with other Keys of this table, so the cast holds.
            Object other = ((Key) o).value;
            if (hasher != null) {
                return hasher.keysEqual(value, other);
            }
            if (comparer != null) {
                return comparer.compare(value, other) == 0;
            }
            return value.equals(other);
        }
    }

    private Key key(Object key) {
        // Only writing paths call this. Reads with a null key return null or false without
        // throwing.
        if (key == null) {
            throw new ArgumentNullException("key");
        }
        return new Key(key);
    }

    /** A table whose reads and writes are each done under one lock. */
    public static Hashtable2 synchronizedTable(Hashtable2 table) {
        return new SyncTable(table);
    }

    @Override
    public V get(Object key) {
        // A missing key and a key stored with a null value both return null.
        Map.Entry<K, V> e = key == null ? null : table.get(new Key(key));
        return e == null ? null : e.getValue();
    }

    /** The value stored under key, or null. */
    public V getItem(Object key) {
        return get(key);
    }

    @Override
    public V put(K key, V value) {
        // Replacing a key keeps its place in the order. The stored entry, and so getKey, then
        // holds the new key object.
        Map.Entry<K, V> old = table.put(key(key), new SimpleEntry<K, V>(key, value));
        return old == null ? null : old.getValue();
    }

    /** Stores value under key, replacing what was there. */
    @SuppressWarnings("unchecked")
    public void set(Object key, Object value) {
        put((K) key, (V) value);
    }

    /** Adds a new key; ArgumentException when the key is there already. */
    @SuppressWarnings("unchecked")
    public void add(Object key, Object value) {
        Key k = key(key);
        // Duplicates are judged by the table's own matching, not by reference.
        if (table.containsKey(k)) {
            throw new ArgumentException("An item with the same key has already been added.");
        }
        table.put(k, new SimpleEntry<K, V>((K) key, (V) value));
    }

    /** The value stored under key, or null. */
    public Object getByKey(Object key) {
        return get(key);
    }

    /** Removes key and its value; a missing key is no error. */
    public void removeKey(Object key) {
        remove(key);
    }

    /** The same as containsKey. */
    public boolean contains(Object key) {
        return containsKey(key);
    }

    public Object self() {
        return this;
    }

    /** Copies the entries, as MapEntry pairs in the order they were added, into array from index on. */
    public void copyTo(ArrayBase array, int index) {
        if (array == null) {
            throw new ArgumentNullException("array");
        }
        // Example: with 3 entries and an array of length 5, index 2 fits (2 + 3 = 5), but index 3
        // throws.
        if (index < 0 || index + size() > array.getTotalLength()) {
            throw new ArgumentException("The array is too small for the entries from that index.");
        }
        for (Iterator<MapEntry> it = iterator(); it.hasNext(); index++) {
            array.setValue(it.next(), index);
        }
    }

    /** The entries in the order they were added; getKey/getValue/getEntry read the last one returned. */
    public DictionaryIterator typedIterator() {
        // getKey and getValue return null until next has been called once.
        final Iterator<MapEntry> it = iterator();
        return new DictionaryIterator<MapEntry>() {
            private MapEntry current;

            public boolean hasNext() {
                return it.hasNext();
            }

            public MapEntry next() {
                current = it.next();
                return current;
            }

            public void remove() {
                it.remove();
            }

            public MapEntry getEntry() {
                return current;
            }

            public Object getKey() {
                return current == null ? null : current.getKey();
            }

            public Object getValue() {
                return current == null ? null : current.getValue();
            }
        };
    }

    /** A live view of the keys, in the order they were added. */
    public IndexedCollection keys() {
        return new IndexedCollection() {
            public void copyTo(ArrayBase array, int index) {
                if (array == null) {
                    throw new ArgumentNullException("array");
                }
                // Keys are written from index onward in insertion order.
                for (Object k : keySet()) {
                    array.setValue(k, index++);
                }
            }

            public Object self() {
                return Hashtable2.this.self();
            }

            public int size() {
                return Hashtable2.this.size();
            }

            public GenericIterator typedIterator() {
                final Iterator<K> it = keySet().iterator();
                return new GenericIterator<K>() {
                    public boolean hasNext() {
                        return it.hasNext();
                    }

                    public K next() {
                        return it.next();
                    }

                    public void remove() {
                        it.remove();
                    }
                };
            }

            public Iterator iterator() {
                return typedIterator();
            }
        };
    }

    @Override
    public boolean containsKey(Object key) {
        return key != null && table.containsKey(new Key(key));
    }

    @Override
    public V remove(Object key) {
        Map.Entry<K, V> e = key == null ? null : table.remove(new Key(key));
        return e == null ? null : e.getValue();
    }

    @Override
    public int size() {
        return table.size();
    }

    @Override
    public void clear() {
        table.clear();
    }

    /** The keys, in the order they were added. */
    public Set<K> getKeys() {
        return keySet();
    }

    public Object getSyncRoot() {
        return syncRoot;
    }

    /** The entries as key/value pairs, in the order they were added. */
    public Iterator<MapEntry> iterator() {
        // Each step builds a new MapEntry from the stored pair. remove deletes the current entry
        // from the table itself.
        final Iterator<Map.Entry<K, V>> it = table.values().iterator();
        return new Iterator<MapEntry>() {
            public boolean hasNext() {
                return it.hasNext();
            }

            public MapEntry next() {
                Map.Entry<K, V> e = it.next();
                return new MapEntry(e.getKey(), e.getValue());
            }

            public void remove() {
                it.remove();
            }
        };
    }

    @Override
    public Set<Map.Entry<K, V>> entrySet() {
        // The entries are the stored SimpleEntry objects. AbstractMap builds keySet and values on
        // top of this set.
        return new AbstractSet<Map.Entry<K, V>>() {
            public Iterator<Map.Entry<K, V>> iterator() {
                return table.values().iterator();
            }

            public int size() {
                return table.size();
            }
        };
    }

    /** A shallow copy: same keys and values, same key matching. */
    public Hashtable2<K, V> copy() {
        // The matching rules are shared, but keys and values are not cloned. The copy keeps the
        // original order, because put adds the entries in order.
        Hashtable2<K, V> result = new Hashtable2<K, V>(table.size(), hasher, hashProvider, comparer);
        for (Map.Entry<K, V> e : table.values()) {
            result.put(e.getKey(), e.getValue());
        }
        return result;
    }

    @Override
    public Object clone() {
        return copy();
    }

    /**
     * The no-argument super constructor gives this wrapper its own empty table. Every overridden
     * call goes to inner, and inherited methods such as getItem, typedIterator and keys reach
     * inner through the overridden get, iterator and entrySet.
     */
    private static final class SyncTable extends Hashtable2 {
        private final Hashtable2 inner;

        SyncTable(Hashtable2 inner) {
            this.inner = inner;
        }

        @Override
        public Object get(Object key) {
            synchronized (inner.getSyncRoot()) {
                return inner.get(key);
            }
        }

        @Override
        public Object put(Object key, Object value) {
            synchronized (inner.getSyncRoot()) {
                return inner.put(key, value);
            }
        }

        @Override
        public void add(Object key, Object value) {
            synchronized (inner.getSyncRoot()) {
                inner.add(key, value);
            }
        }

        @Override
        public boolean containsKey(Object key) {
            synchronized (inner.getSyncRoot()) {
                return inner.containsKey(key);
            }
        }

        @Override
        public Object remove(Object key) {
            synchronized (inner.getSyncRoot()) {
                return inner.remove(key);
            }
        }

        @Override
        public int size() {
            synchronized (inner.getSyncRoot()) {
                return inner.size();
            }
        }

        @Override
        public void clear() {
            synchronized (inner.getSyncRoot()) {
                inner.clear();
            }
        }

        @Override
        public Object getSyncRoot() {
            // The wrapper and the wrapped table share one lock, so code that locks either of them
            // excludes the other.
            return inner.getSyncRoot();
        }

        @Override
        public Iterator<MapEntry> iterator() {
            // The iterator and entrySet are returned without taking the lock, and each of their
            // steps runs on inner directly.
            return inner.iterator();
        }

        @Override
        public Set entrySet() {
            return inner.entrySet();
        }

        @Override
        public Hashtable2 copy() {
            // The copy is a plain table taken under the lock; it is not wrapped again.
            synchronized (inner.getSyncRoot()) {
                return inner.copy();
            }
        }
    }
}

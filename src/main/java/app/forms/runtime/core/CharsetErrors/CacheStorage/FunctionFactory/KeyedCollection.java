package app.forms.runtime.core.CharsetErrors.CacheStorage.FunctionFactory;

import app.forms.runtime.core.system.collections.generic.KeyValuePair;

/**
 * A read-only dictionary: values looked up by key, and its key/value pairs in order.
 */
public interface KeyedCollection<K, V> extends Iterable {

    V get(K key);

    boolean containsKey(K key);

    int size();

    /**
     * The interface extends raw Iterable, so a for-each over it gives Object values; this iterator
     * is typed as key/value pairs.
     */
    ObjectIterator<KeyValuePair<K, V>> indexedIterator();
}

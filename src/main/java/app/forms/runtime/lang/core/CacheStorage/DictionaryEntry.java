/*
 * Resettable iterator that also exposes a key, value and KeyValuePair entry.
 */
package app.forms.runtime.lang.core.CacheStorage;

public interface DictionaryEntry<T> extends ResettableIterator<T> {

    Object getKey();

    Object getValue();

    KeyValuePair getEntry();
}

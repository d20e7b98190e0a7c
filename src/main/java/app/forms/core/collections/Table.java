/*
 * A Bag of Entry pairs that adds key lookup, put, and key and value views.
 */
package app.forms.core.collections;

public interface Table<TKey, TValue> extends Bag<Entry<TKey, TValue>>
{

    Bag<TValue> values();

    Object get(Object key);

    Bag<TKey> getKeys();

    void put(Object key, Object value);
}

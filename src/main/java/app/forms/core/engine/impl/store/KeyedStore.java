package app.forms.core.engine.impl.store;

import app.forms.core.collections.ObjectMap;

/**
 * Map wrapper whose get never signals a missing key and returns the default value instead.
 */
public class KeyedStore<TKey, T> {

    private ObjectMap<TKey, T> entries = new ObjectMap<>();

    /**
     * Stays null unless the one-argument constructor set it, so get on an absent key then returns
     * null.
     */
    private Object defaultValue;

    public KeyedStore(Object v) {

        super();

        defaultValue = v;

    }// -- END KeyedStore(KeyedStore,Object)

    public KeyedStore() {

        super();

    }// -- END KeyedStore(KeyedStore)

    /**
     * Replaces the value of a key already present, so size counts each key only once.
     */
    public void put(TKey key, T value) {
        if (entries.containsKey(key)) entries.put(key, value);
        else entries.addItem(key, value);
    }

    public int size() {
        return entries.size();
    }

    // Falls back to the default value when the key is absent.
    public T get(TKey key) {
        // Unchecked cast: a default of another type than T only fails where the caller uses the
        // result.
        return (T) (entries.containsKey(key) ? entries.getItem(key) : defaultValue);
    }

    /**
     * The only way to tell a stored value from the default, since get returns both alike.
     */
    public boolean containsKey(TKey key) {
        return entries.containsKey(key);
    }

}// -- END KeyedStore<TKey, T>

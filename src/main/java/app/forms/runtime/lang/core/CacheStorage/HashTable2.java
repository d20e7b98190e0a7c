/*
 * Adapts Hashtable2 to Object keys and values and adds get6 and put2. Both only forward to get and
 * add, so reading and adding behave exactly as in the base table.
 */
package app.forms.runtime.lang.core.CacheStorage;

import lib.runtime.core.internal.compat.system.collections.Hashtable2;

/**
 * The hash table of this collections port: the table of the other port, plus the names the
 * HashTable interface gives its members (get6 to read, put2 to add a new key).
 */
public class HashTable2 extends Hashtable2<Object, Object> {
    public HashTable2() {
    }

    public HashTable2(int capacity) {
        // The capacity goes to the base constructor unchanged.
        super(capacity);
    }

    /** The value stored under key, or null. */
    public Object get6(Object key) {
        return get(key);
    }

    /** Adds a new key; ArgumentException when the key is there already. */
    public void put2(Object key, Object value) {
        add(key, value);
    }
}

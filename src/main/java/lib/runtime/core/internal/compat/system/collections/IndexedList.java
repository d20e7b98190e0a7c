/*
 * Adds positional read, lookup and removal to an indexed collection.
 */
package lib.runtime.core.internal.compat.system.collections;

public interface IndexedList extends IndexedCollection {
    Object get(int i);

    int indexOf(Object obj);

    void removeAt(int i);
}

package shared.platform.core.runtime.system.security.collections;

import app.forms.internal.runtime.core.collections.ItemCollection;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The runtime port's list of objects, indexed from 0.
 */
public class ItemList implements ItemCollection {

    private final List<Object> items = new ArrayList<>();

    public void add(Object item) {
        items.add(item);
    }

    /**
     * Shifts every item up one index, so the cost grows with the size of the list.
     */
    public void addFirst(Object item) {
        items.add(0, item);
    }

    /** Inserts the item before the one at the index; an index equal to size appends. */
    public void insert(int index, Object item) {
        // An index below 0 or above size throws IndexOutOfBoundsException.
        items.add(index, item);
    }

    public Object get(int index) {
        return items.get(index);
    }

    /** Exchanges the items at the two indexes. */
    public void swap(int first, int second) {
        // Equal indexes leave the list as it is. An index out of range throws in a get, before any
        // item is set.
        Object item = items.get(first);
        items.set(first, items.get(second));
        items.set(second, item);
    }

    public int size() {
        return items.size();
    }

    public void clear() {
        items.clear();
    }

    /** Walks the items in order; removing through the iterator removes from the list. */
    @Override
    public ItemIterator itemIterator() {
        // Wraps the list's own iterator. Adding to or removing from the list other than through it
        // makes next throw ConcurrentModificationException.
        final Iterator<Object> it = items.iterator();
        return new ItemIterator() {
            @Override
            public boolean hasNext() {
                return it.hasNext();
            }

            @Override
            public Object next() {
                return it.next();
            }

            @Override
            public void remove() {
                it.remove();
            }
        };
    }

    @Override
    public Iterator iterator() {
        // Returns the same iterator as itemIterator, so for-each loops walk the items in order.
        return itemIterator();
    }
}

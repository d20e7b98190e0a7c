package app.forms.internal.runtime.core.collections;

import shared.platform.core.runtime.system.security.collections.ItemIterator;

/**
 * A collection whose items can be walked in order, by itemIterator or a for-each loop.
 */
public interface ItemCollection<T> extends Iterable<T> {

    /**
     * Gives an ItemIterator over the items, a type apart from the Iterator that Iterable and
     * for-each loops use.
     */
    ItemIterator itemIterator();
}

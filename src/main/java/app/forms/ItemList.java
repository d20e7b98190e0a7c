package app.forms;

import app.forms.runtime.lang.core.CacheStorage.ResettableIterator;
import lib.shared.core.runtime.port.system.xml.NodeList2;
import java.util.Iterator;

/**
 * Ordered list of ListItem entries backed by a NodeList2.
 */
public final class ItemList implements app.forms.runtime.core.system.CacheStorage.ObjectStreamTable {
    private lib.shared.core.runtime.port.system.xml.NodeList2 items =
        new lib.shared.core.runtime.port.system.xml.NodeList2();

    public final ListItem getItem(int index) {
        // An entry that is not a ListItem yields null instead of an exception.
        return app.forms.runtime.system.interop.Operators.castOrNull(items.get(index),
            ListItem.class);
    }

    public final int getCount() {
        return items.size();
    }

    public final ListItem addNew() {
        ListItem item = new ListItem();
        items.add(item);
        return item;
    }

    public final void insert(int index, ListItem item) {
        // Inserts at the given position; addNew and add always append to the end.
        items.insert(index, item);
    }

    @Override
    public final app.forms.runtime.lang.core.CacheStorage.ResettableIterator typedIterator() {
        return items.typedIterator();
    }

    @Override
    public final Iterator iterator() {
        return typedIterator();
    }

    public final void removeRange(int index, int count) {
        // Removes count consecutive entries starting at index.
        items.removeRange(index, count);
    }

    public final void add(ListItem item) {
        items.add(item);
    }
}

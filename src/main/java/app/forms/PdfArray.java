/*
 * Ordered list of elements that passes every operation straight to an ItemList, adding only the
 * element-typed signatures. The ItemIterator it returns also serves as the plain Iterator, so the
 * list can be walked with for-each.
 */
package app.forms;

import java.util.Iterator;
import app.forms.internal.runtime.core.collections.ItemCollection;
import shared.platform.core.runtime.system.security.collections.ItemIterator;
import shared.platform.core.runtime.system.security.collections.ItemList;
import app.forms.core.util.base.Coercions;

/**
 * Ordered list of BaseElement items backed by an ItemList.
 */
public class PdfArray implements ItemCollection {
    /**
     * Sole storage; created with the object, so none of the delegating methods see a null list.
     */
    private ItemList items = new ItemList();

    public PdfArray() {

    }

    /**
     * Puts the item at position zero, ahead of all existing items.
     */
    public void addFirst(BaseElement item) {
        items.addFirst(item);
    }

    public void clear() {
        items.clear();
    }

    public int getCount()
    {
        return items.size();
    }


    public void addLast(BaseElement item) {
        items.add(item);
    }

    public void insert(int index, BaseElement item){
        items.insert(index, item);
    }


    @Override
    public ItemIterator itemIterator() {
        return items.itemIterator();
    }

    @Override
    public Iterator iterator() {
        // Returns the same ItemIterator, which is what lets callers cast the array to
        // Iterable<BaseElement> in a for-each loop.
        return itemIterator();
    }

    public void swap(int i, int i1) {
        // Exchanges the items at the two positions; ordering rules are those of ItemList.swap.
        items.swap(i, i1);
    }



    /**
     * Returns null when the stored item is not a BaseElement.
     */
    public BaseElement getItem(int i) {
        return Coercions.castOrNull(items.get(i), BaseElement.class);
    }
}

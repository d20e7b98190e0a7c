package pdf.catalog;

import app.forms.core.util.base.Coercions;
import app.forms.common.runtime.interop.system.core.ArrayBase;
import lib.shared.core.runtime.port.system.xml.NodeList2;
import app.forms.runtime.lang.core.CacheStorage.PdfFieldIterable;
import app.forms.runtime.lang.core.CacheStorage.ResettableIterator;
import app.pdf.engine.model.xref.XrefEntry;
import app.pdf.engine.model.xref.XrefEntry.XrefEntryComparator;
import java.util.Iterator;

/**
 * Stores XrefEntry objects in a list indexed by their id. A slot holds null, a single entry, or a
 * NodeList2 of entries that share the id but differ by the comparator (for example different
 * generations).
 */
public class SparseList implements PdfFieldIterable {
    private static XrefEntryComparator comparator = new XrefEntryComparator();
    private app.forms.runtime.core.CharsetErrors.CacheStorage.AuthParams items = new app.forms.runtime.core.CharsetErrors.CacheStorage.AuthParams();
    private int maxIndex = 0;

    /**
     An iterator implementation for sparse list.
     */
    static final class SparseListIterator implements ResettableIterator
    {
        public SparseListIterator(SparseList list)
        {
            owner = list;
        }

        private SparseList owner;
        private int index = -1;
        private int subIndex = -1;

        @Override
        public final boolean hasNext() {
            // Once index has run past the end, every later call returns false until reset.
            if (index >= owner.items.size())
                return false;
            // When positioned inside a nested list, advance within it first. Only when it is
            // exhausted does the outer index move on.
            if (subIndex >= 0)
            {
                subIndex++;
                // The nested list is read again on each call, so removals made while iterating
                // change what is visited.
                if (subIndex < Coercions.castOrNull(owner.items.getAt(index), NodeList2.class).size())
                    return true;
                else {
                    subIndex = -1;
                }
            }
            do
            {
                index++;
                if (index >= owner.items.size())
                    return false;
                if (owner.items.getAt(index) == null)
                    continue;
                // An entry from a nested list is returned through subIndex, which starts at 0 here
                // because hasNext has already moved to the element that next will return.
                if (owner.items.getAt(index) instanceof NodeList2) {
                    // empty nested lists are skipped
                    if (Coercions.castOrNull(owner.items.getAt(index), NodeList2.class).size() <= 0)
                        continue;
                    subIndex = 0;
                }
                return true;
            } while (true);
        }

        @Override
        public final Object next() {
            app.forms.runtime.lang.core.CacheStorage.ObjectList objNodeList;
            int idx;
            // Relies on a preceding hasNext call. Calling next before it leaves index at -1.
            if (owner.items.getAt(index) instanceof NodeList2) {
                objNodeList = Coercions.castOrNull(owner.items.getAt(index), NodeList2.class);
                idx = subIndex;
            } else {
                objNodeList = this.owner.items;
                idx = index;
            }
            return objNodeList.getAt(idx);
        }

        @Override
        public final void remove() {
            throw new UnsupportedOperationException();
        }

        @Override
        public final void reset()
        {
            index = -1;
            subIndex = -1;
        }
    }

    /**
     Removes PDF object from the collection.
     @param xref PDF object to remove from the collection.
     */
    public void remove(XrefEntry xref)
    {
        int id = xref.getId();
        if (id < items.size())
        {
            // Ids beyond the current size are never stored, so nothing is done for them.
            if (items.getAt(id) instanceof NodeList2) {
                NodeList2 subList = Coercions.castOrNull(items.getAt(id), NodeList2.class);
                int index;
                for (index = 0; index < subList.size(); index++)
                    if (comparator.compare(subList.getAt(index), xref) == 0) {
                        subList.removeAt(index);
                        // A list shrunk to one entry is collapsed back to a plain slot, so single
                        // entries stay unwrapped. A list emptied by removal stays in place, and
                        // the iterator skips it.
                        if (subList.size() == 1)
                            items.setAt(id, subList.getAt(0));
                        // Only the first matching entry is removed.
                        break;
                    }
            } else if (items.getAt(id) != null && comparator.compare(items.getAt(id), xref) == 0)
                items.setAt(id, null);
        }
    }

    /**
     Returns the maximal index of element, which was added to list.
     @return the maximal inserted index.
     */
    public int getMaxIndex()
    {
        // Never lowered by remove, so it can exceed the highest id still present.
        return maxIndex;
    }

    /**
     Delegates to the underlying list.
     */
    public Object getSyncRoot() {
        return items.getSelf();
    }

    /**
     Copies elements from sparse list to array.
     @param array Array to copy elements to.
     @param arrayIndex The base array index.
     */
    @Override
    public void copyTo(ArrayBase array, int arrayIndex)
    {
        // The array must have room for size() elements starting at arrayIndex. Every element is
        // cast to XrefEntry.
        Iterator enumerator = iterator();
        while (enumerator.hasNext())
        {
            XrefEntry obj = (XrefEntry) enumerator.next();
            array.setValue(obj, arrayIndex);
            arrayIndex++;
        }
    }

    /**
     Allows to determine whether sparse list contains some item or not.
     @param xref Item that must be tested.
     @return <b>true</b> if sparse list contains specified item, and <b>false</b> otherwise.
     */
    public boolean contains(XrefEntry xref)
    {
        int id = xref.getId();
        // Ids at or beyond the current size cannot be stored, so the answer is false.
        if (items.size() > id)
        {
            if (items.getAt(id) instanceof NodeList2) {
                for (XrefEntry currentXref : (Iterable<XrefEntry>) (Iterable) Coercions.castOrNull(items.getAt(id), NodeList2.class)) {
                    if (comparator.compare(currentXref, xref) == 0)
                        return true;
                }
                return false;
            }
            // A null slot means nothing was stored under this id, or it was removed.
            return items.getAt(id) != null && comparator.compare(items.getAt(id), xref) == 0;
        }
        return false;
    }

    /**
     Inserts new PDF object to sparse list.
     @param xref New PDF object to insert.
     @return Index of new PDF object in sparse list.
     */
    public int insert(XrefEntry xref)
    {
        int id = xref.getId();
        // Tracks the highest id ever inserted.
        if (maxIndex < id)
            maxIndex = id;
        // Pads the list with null slots so the id can be used directly as an index. For example,
        // id 5 in an empty list adds six slots.
        while (items.size() <= id)
            items.addValue(null);
        // The first entry for an id is stored plain. A second entry with the same id turns the
        // slot into a NodeList2 holding both.
        if (items.getAt(id) == null)
            items.setAt(id, xref);
        else {
            NodeList2 objList;
            if (items.getAt(id) instanceof NodeList2)
                objList = Coercions.castOrNull(items.getAt(id), NodeList2.class);
            else {
                objList = new NodeList2();
                objList.addValue(items.getAt(id));
                items.setAt(id, objList);
            }
            Iterator enumerator = objList.resettableIterator();
            while (enumerator.hasNext())
            {
                Object item = enumerator.next();
                // Entries equal under the comparator are not added twice. The id is returned
                // either way.
                if (comparator.compare(item, xref) == 0)
                    return id;
            }
            objList.addValue(xref);
        }
        return id;
    }

    @Override
    public ResettableIterator resettableIterator()
    {
        return new SparseListIterator(this);
    }

    @Override
    public Iterator iterator() {
        return resettableIterator();
    }

    /**
     Returns an array of PDF objects from the sparse list.
     @return An array of PDF objects from the sparse list.
     */
    public XrefEntry[] toArray()
    {
        // size() walks the whole list, so this costs one extra pass before copying.
        XrefEntry[] array = new XrefEntry[size()];
        Iterator enumerator = iterator();
        int index = 0;
        while (enumerator.hasNext())
        {
            array[index] = (XrefEntry) enumerator.next();
            index++;
        }
        return array;
    }

    /**
     Searches the nested object by its id and generation.
     @param id Nested object id.
     @param generation Nested object generation.
     @return The nested object with specified id and generation or null if there is no such object.
     */
    public XrefEntry findAt(int id, int generation)
    {
        if (id < items.size())
        {
            if (items.getAt(id) instanceof NodeList2) {
                for (XrefEntry obj : (Iterable<XrefEntry>) (Iterable) Coercions.castOrNull(items.getAt(id), NodeList2.class))
                    if (obj.getId() == id && obj.getGeneration() == generation)
                        return obj;
                return null;
            } else if (items.getAt(id) instanceof XrefEntry) {
                XrefEntry obj = Coercions.castOrNull(items.getAt(id), XrefEntry.class);
                if (obj.getId() == id && obj.getGeneration() == generation)
                    return obj;
            }
        }
        return null;
    }

    /**
     Gets the item count that is currently added to sparselist.
     @return the item count.
     */
    @Override
    public int size()
    {
        // Counts entries, not slots. For example, slots [null, a, [b, c]] give a count of 3.
        int res = 0;
        Iterator enumerator = items.enumerator();
        while (enumerator.hasNext())
        {
            Object item = enumerator.next();
            if (item instanceof NodeList2) {
                res += Coercions.castOrNull(item, NodeList2.class).size();
            }
            else
            {
                if (item != null)
                    res++;
            }
        }
        return res;
    }

    /**
     Adds the specified collection to list.
     @param collection Collection to insert into list.
     */
    public void addAll(PdfFieldIterable collection)
    {
        Iterator enumerator = collection.resettableIterator();
        while (enumerator.hasNext())
        {
            Object item = enumerator.next();
            // Items that are not XrefEntry are silently skipped.
            if (item instanceof XrefEntry)
                insert(Coercions.castOrNull(item, XrefEntry.class));
        }
    }
}

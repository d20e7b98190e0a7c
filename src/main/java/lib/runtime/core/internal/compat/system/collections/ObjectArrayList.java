/*
 * Keeps untyped values in a java.util.ArrayList and puts checks in front of it. Every method that
 * changes the list calls checkWritable first, and every indexed method calls checkIndex with the
 * highest index it allows. A read-only instance shares its backing list with the list it came
 * from, so it sees that list's later changes but rejects its own. Copying into ArrayBase arrays
 * and typed iteration both walk the backing list in order.
 */
package lib.runtime.core.internal.compat.system.collections;

import app.forms.common.runtime.interop.system.core.ArrayBase;
import app.forms.common.runtime.interop.system.core.TypeWrapper;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentOutOfRangeException;
import app.imaging.engine.image.internal.runtime.exceptions.NotSupportedException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;

/**
 * Untyped growable list (the ported ArrayList). add returns the index the value was stored at.
 * A read-only view rejects every change.
 */
public class ObjectArrayList implements Iterable<Object> {
    /**
     * Backing store. A view made by readOnly shares it, while the copy constructor gets a separate
     * copy.
     */
    private final ArrayList<Object> items;
    private final boolean readOnly;

    public ObjectArrayList() {
        this.items = new ArrayList<Object>();
        this.readOnly = false;
    }

    /** A new list holding the elements of another list, in order. */
    public ObjectArrayList(ObjectArrayList source) {
        // The elements are copied into a new ArrayList, so later changes to source do not show up
        // here.
        this.items = new ArrayList<Object>(source.items);
        this.readOnly = false;
    }

    private ObjectArrayList(ArrayList<Object> shared, boolean readOnly) {
        this.items = shared;
        this.readOnly = readOnly;
    }

    /** A read-only view of list: it sees later changes made through list itself. */
    public static ObjectArrayList readOnly(ObjectArrayList list) {
        // The view is given the same backing list, not a copy, which is why changes through list
        // are visible in it.
        return new ObjectArrayList(list.items, true);
    }

    private void checkWritable() {
        if (readOnly) {
            throw new NotSupportedException("Collection is read-only.");
        }
    }

    /**
     * limit is the highest valid index, inclusive. Insertion passes size so that appending at the
     * end is allowed, and access passes size - 1. On an empty list get(0) therefore fails, because
     * the limit is -1.
     */
    private void checkIndex(int index, int limit) {
        if (index < 0 || index > limit) {
            throw new ArgumentOutOfRangeException("index");
        }
    }

    /** Adds the value at the end and returns its index. */
    public int add(Object value) {
        checkWritable();
        items.add(value);
        // The value was just appended, so its index is the new size minus one; adding to a list of
        // 3 returns 3.
        return items.size() - 1;
    }

    /** Inserts the value so that it ends up at index (0..size). */
    public void insertItem(int index, Object value) {
        checkWritable();
        checkIndex(index, items.size());
        items.add(index, value);
    }

    public Object get(int index) {
        checkIndex(index, items.size() - 1);
        return items.get(index);
    }

    public void set(int index, Object value) {
        checkWritable();
        checkIndex(index, items.size() - 1);
        items.set(index, value);
    }

    /** Removes the first element equal to value, if any. */
    public void removeItem(Object value) {
        checkWritable();
        // Matching uses equals. When no element matches, the list is left unchanged and no error
        // is raised.
        items.remove(value);
    }

    public void removeAt(int index) {
        checkWritable();
        checkIndex(index, items.size() - 1);
        // index is a primitive int, so this picks ArrayList.remove(int) by position, not
        // remove(Object).
        items.remove(index);
    }

    public int indexOf(Object value) {
        // Matching uses equals; returns -1 when no element matches.
        return items.indexOf(value);
    }

    public boolean contains(Object value) {
        return items.contains(value);
    }

    public void clear() {
        checkWritable();
        items.clear();
    }

    public int size() {
        return items.size();
    }

    public boolean isEmpty() {
        return items.isEmpty();
    }

    public boolean isReadOnly() {
        return readOnly;
    }

    /** Sorts in place with the comparer. */
    @SuppressWarnings("unchecked")
    public void sort(Comparator comparer) {
        checkWritable();
        // Collections.sort is stable. A null comparer falls back to natural ordering, which needs
        // elements that implement Comparable.
        Collections.sort(items, comparer);
    }

    public Object[] toArray() {
        return items.toArray();
    }

    @Override
    public Iterator<Object> iterator() {
        // The iterator walks the live backing list, so changing the list during iteration makes
        // the ArrayList iterator throw ConcurrentModificationException.
        return typedIterator();
    }

    /** Copies the elements, in order, into array from position index on. */
    public void copyTo(ArrayBase array, int index) {
        for (int i = 0; i < items.size(); i++) {
            // Element i goes to position index + i. Nothing here checks that array has room for
            // all of them from index on.
            array.setValue(items.get(i), index + i);
        }
    }

    /** A new array of the given element type holding the elements in order. */
    public ArrayBase toNewArray(TypeWrapper elementType) {
        // The array is sized to the element count, so copyToArray fills it exactly.
        ArrayBase array = ArrayBase.newArray(elementType, items.size());
        copyToArray(array);
        return array;
    }

    /** Copies the elements, in order, to the start of array. */
    public void copyToArray(ArrayBase array) {
        copyTo(array, 0);
    }

    /** The elements in order, typed as the caller reads them (a list of strings as String). */
    @SuppressWarnings("unchecked")
    public <T> GenericIterator<T> typedIterator() {
        final Iterator<Object> inner = items.iterator();
        // The cast is unchecked: a caller that picks the wrong T gets a ClassCastException only
        // where it uses an element.
        return (GenericIterator<T>) new GenericIterator<Object>() {
            @Override
            public boolean hasNext() {
                return inner.hasNext();
            }

            @Override
            public Object next() {
                return inner.next();
            }
        };
    }
}

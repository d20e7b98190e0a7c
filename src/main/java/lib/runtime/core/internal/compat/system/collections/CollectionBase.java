/*
 * Base for list-backed collections that refuse null items and give subclasses hooks around
 * changes. Every operation goes through getInnerList, which creates the backing ObjectArrayList on
 * first use. add, removeAt and clear call onInsert, onRemove or onClear before changing the list,
 * so an exception from a hook leaves the list unchanged.
 */
package lib.runtime.core.internal.compat.system.collections;

import app.forms.core.runtime.annotations.TypeMarker;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException;
import app.forms.common.runtime.interop.system.core.ArrayBase;

import java.util.Iterator;

@TypeMarker
public abstract class CollectionBase implements IndexedCollection, TypedIterable, IndexedList {
    private ObjectArrayList innerList;

    protected CollectionBase() {
    }

    private static void validate(final Object o) {
        if (o == null) {
            throw new ArgumentNullException("CollectionBase.OnValidate: Invalid parameter value passed to method: null");
        }
    }

    protected final ObjectArrayList getInnerList() {
        if (this.innerList == null) {
            this.innerList = new ObjectArrayList();
        }
        return this.innerList;
    }

    @Override
    public Object get(final int n) {
        return this.getInnerList().get(n);
    }

    @Override
    public Object self() {
        // Returns the backing list, not this collection.
        return this.getInnerList();
    }

    public int add(final Object o) {
        validate(o);
        // The index the new item will take, read before it is added.
        final int size = this.getInnerList().size();
        this.onInsert(o);
        this.getInnerList().add(o);
        return size;
    }

    @Override
    public void copyTo(final ArrayBase array, final int n) {
        // Copies from a snapshot array of the backing list into the target starting at index n.
        ArrayBase.copyRange(ArrayBase.asArray(this.getInnerList().toArray()), 0, array, n, this.getInnerList().size());
    }

    protected void onInsert(final Object o) {
    }

    @Override
    public void removeAt(final int n) {
        final Object value = this.getInnerList().get(n);
        // A null read back from the list is rejected before onRemove runs.
        validate(value);
        this.onRemove(value);
        this.getInnerList().removeAt(n);
    }

    public void clear() {
        this.onClear();
        this.getInnerList().clear();
    }

    public boolean contains(final Object o) {
        return this.getInnerList().contains(o);
    }

    @Override
    public GenericIterator typedIterator() {
        return this.getInnerList().typedIterator();
    }

    @Override
    public Iterator iterator() {
        return this.typedIterator();
    }

    protected void onRemove(final Object o) {
    }

    @Override
    public int size() {
        return this.getInnerList().size();
    }

    protected void onClear() {
    }
}

/*
 * Presents a ResizableList through the IndexedList interface by forwarding each call to the
 * wrapped list, which stays owned by the caller. Reads, removal, copying and searching pass
 * straight through, so changes made through either view are seen by both.
 */
package app.forms.imaging.drawing;

import app.forms.core.collections.ResizableList;
import app.forms.common.runtime.interop.system.core.ArrayBase;
import lib.runtime.core.internal.compat.system.collections.GenericIterator;
import lib.runtime.core.internal.compat.system.collections.IndexedList;
import java.util.Iterator;

public class ObjectListAdapter implements IndexedList {

    protected final ResizableList delegate;

    public ObjectListAdapter(ResizableList delegate) {
        this.delegate = delegate;
    }

    @Override
    public Object get(int index) {
        return this.delegate.get(index);
    }

    @Override
    public Iterator iterator() {
        // Both iteration methods return the delegate's enumerator.
        return this.typedIterator();
    }

    @Override
    public Object self() {
        // Returns the delegate's sync root rather than this adapter.
        return this.delegate.getSyncRoot();
    }

    public int addItem(Object value) {
        this.delegate.add(value);
        // Returns the new count, not the index of the added item, so the first add to an empty
        // list returns 1.
        return this.delegate.size();
    }

    @Override
    public void copyTo(ArrayBase array, int index) {
        this.delegate.copyToArray(array, index);
    }

    @Override
    public void removeAt(int index) {
        this.delegate.removeAt(index);
    }

    @Override
    public int size() {
        return this.delegate.size();
    }

    @Override
    public GenericIterator typedIterator() {
        return this.delegate.enumerator();
    }

    @Override
    public int indexOf(Object value) {
        return this.delegate.indexOf(value);
    }

    public void setAt(int index, Object value) {
        this.delegate.insert(index, value);
    }
}

/*
 * Wraps a ResizableList built in the constructor and forwards the IndexedList operations to it.
 * add and remove are built on this class's own insert, indexOf and removeAt, so a subclass that
 * overrides those also changes add and remove. setItem goes through the protected insertRaw hook.
 */
package app.forms.imaging.engine.core.collections;

import app.forms.imaging.core.Annotation2;
import app.forms.core.collections.Cursor;
import lib.runtime.core.internal.compat.system.collections.GenericIterator;
import app.forms.core.collections.IndexedList;
import app.forms.core.collections.ResizableList;

import java.util.Iterator;

@Annotation2
public class ObservableList<T> implements IndexedList<T> {
    // 锁
    private final Object lock = new Object();

    // 锁
    private Object backing;

    // 列表
    private IndexedList<T> list;

    /**
     * The ResizableList made here is the one list that all delegating methods read and write.
     */
    public ObservableList() {
        ResizableList<T> resizableList = new ResizableList<T>();
        backing = resizableList.getSyncRoot();
        list = resizableList;
    }

    @Override
    public Object getAt(int index) {
        return list.getAt(index);
    }

    @Override
    public boolean add(Object item) {
        // Appending is an insert at the current size: with 3 items, the new one goes to index 3.
        // The result is always true.
        insert(list.size(), item);
        return true;
    }

    @Override
    public void copyToArray(Object[] arr, int offset) {
        // Copies the items out into arr from offset, straight from the inner list.
        list.copyToArray(arr, offset);
    }

    @Override
    public void removeAt(int index) {
        list.removeAt(index);
    }

    @Override
    public void setItem(int index, Object value) {
        // Writes through insertRaw, which calls the inner list's setItem, not insert.
        insertRaw(index, value);
    }

    @Override
    public void clear() {
        list.clear();
    }

    protected void insertRaw(int index, Object item) {
        list.setItem(index, item);
    }

    @Override
    public int indexOf(Object item) {
        return list.indexOf(item);
    }

    @Override
    public GenericIterator<T> typedIterator() {
        return list.typedIterator();
    }

    @Override
    public Cursor<T> iterator() {
        return list.iterator();
    }

    @Override
    public void insert(int index, Object item) {
        list.insert(index, item);
    }

    @Override
    public int size() {
        return list.size();
    }

    @Override
    public boolean remove(Object item) {
        int index = indexOf(item);
        // If indexOf returns -1, nothing is removed and the result is false; otherwise the entry
        // at the returned index goes through removeAt.
        if (index == -1) {
            return false;
        }
        removeAt(index);
        return true;
    }
}

package app.forms.imaging.engine.core.collections;

import app.forms.imaging.annotations.CollectionMarker;
import app.forms.imaging.generic.Enumerator;
import app.forms.core.collections.IndexedList;
import app.forms.core.collections.ResizableList;

import java.util.Iterator;

@CollectionMarker
public class ObservableList<T> implements IndexedList<T> {
    // 锁
    private final Object lock = new Object();

    // 锁
    private Object backing;

    // 列表
    private IndexedList<T> list;

    public ObservableList() {
        ResizableList<T> resizableList = new ResizableList<T>();
        // The sync root is taken from the same list that is stored below, so both fields refer to
        // one backing collection.
        backing = resizableList.getSyncRoot();
        list = resizableList;
    }

    @Override
    public Object get(int index) {
        return list.get(index);
    }

    @Override
    public void add(Object item) {
        // Appending goes through insert at the current size, so a subclass overriding insert also
        // sees every add.
        insert(list.size(), item);
    }

    @Override
    public void addAll(Object[] arr, int offset) {
        // Bulk add goes straight to the inner list and does not pass through insert.
        list.addAll(arr, offset);
    }

    @Override
    public void removeAt(int index) {
        list.removeAt(index);
    }

    @Override
    public void set(int index, Object value) {
        // Replacement goes through insertRaw, so subclasses can intercept set separately from
        // insert.
        insertRaw(index, value);
    }

    @Override
    public void clear() {
        list.clear();
    }

    protected void insertRaw(int index, Object item) {
        list.set(index, item);
    }

    @Override
    public int indexOf(Object item) {
        return list.indexOf(item);
    }

    @Override
    public Enumerator<T> getEnumerator() {
        return list.getEnumerator();
    }

    @Override
    public Iterator iterator() {
        return getEnumerator();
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
        // Only the first match is removed; duplicates further on stay in the list.
        int index = indexOf(item);
        if (index == -1) {
            return false;
        }
        removeAt(index);
        return true;
    }
}

/*
 * Base for typed collections that keeps items in a lazily created AuthParams list and wraps
 * changes with protected hooks that subclasses override to check or react to items. Add, insert,
 * set and remove reject null before calling their hook. Each hook runs before the inner list
 * changes, so a hook that throws leaves the list as it was; onClear likewise runs before clearing.
 */
package app.forms.runtime.lang.core.CacheStorage;

import app.forms.runtime.core.CharsetErrors.CacheStorage.AuthParams;
import app.forms.runtime.core.system.ArgumentNullException;
import app.forms.runtime.core.system.ArgumentOutOfRangeException;
import app.forms.runtime.core.system.ArgumentOutOfRangeException2;
import app.forms.common.runtime.interop.system.core.ArrayBase;

import java.util.Iterator;

/**
 特定类型对象的强类型集合的基。
 */

public abstract class CollectionBase implements PdfFieldIterable, SeekableIterable, ObjectList {

    private AuthParams innerList;


    protected CollectionBase() {
    }

    private static void validateNotNull(Object item) {
        if (item == null) {
            throw new ArgumentNullException(
                    "CollectionBase.OnValidate: Invalid parameter value passed to method: null");
        }
    }

    protected void onRemoving(Object value) {
    }

    @Override
    public Object getAt(int index) {
        return this.getInnerList().getAt(index);
    }

    @Override
    public boolean isFixedSize() {
        return this.getInnerList().isFixedSize();
    }

    @Override
    public Object getLock() {
        return this.getInnerList().getSelf();
    }

    @Override
    public int addValue(Object item) {

        validateNotNull(item);

        // The size is read before the hook and the append, so with 3 items the call returns 3, the
        // new item's position if the inner list appends.
        int i = this.getInnerList().size();
        this.onInserting(item);
        this.getInnerList().addValue(item);

        return i;
    }

    @Override
    public void copyTo(ArrayBase array, int index) {
        this.getInnerList().copyTo(array, index);
    }

    protected void onClear() {
    }

    @Override
    public void removeAt(int index) {
        // The item is read first so onRemoving sees what is about to go, and any failure from a
        // bad index happens before the hook runs.
        Object item = this.getInnerList().getAt(index);
        validateNotNull(item);
        this.onRemoving(item);
        this.getInnerList().removeAt(index);
    }

    @Override
    public void setAt(int index, Object value) {
        // Valid indexes are 0 to size minus 1; the check comes before onSet so the hook never sees
        // an invalid index.
        if ((index < 0) || (index >= this.getInnerList().size())) {
            throw new ArgumentOutOfRangeException2("index");
        }

        validateNotNull(value);
        // The old value is read before replacement so the hook receives both values.
        this.onSet(this.getInnerList().getAt(index), value);
        this.getInnerList().setAt(index, value);
    }

    @Override
    public void clear() {
        this.onClear();
        this.getInnerList().clear();
    }

    @Override
    public boolean contains(Object item) {
        return this.getInnerList().contains(item);
    }

    protected void onSet(Object oldValue, Object newValue) {
    }

    @Override
    public ResettableIterator cursor() {
        return this.getInnerList().enumerator();
    }

    @Override
    public Iterator iterator() {
        return cursor();
    }


    @Override
    public void insertAt(int index, Object value) {
        validateNotNull(value);
        this.onInserting(value);
        this.getInnerList().insertAt(index, value);
    }

    protected void onInserting(Object value) {
    }

    @Override
    public int size() {
        return this.getInnerList().size();
    }

    /**
     * Created on first use, so callers reaching the list through this getter never get null.
     */
    protected final AuthParams getInnerList() {
        if (this.innerList == null) {
            this.innerList = new AuthParams();
        }
        return this.innerList;
    }

    @Override
    public void removeValue(Object value) {
        validateNotNull(value);
        // An absent value fails here, so onRemoving only runs for values the list holds.
        if (this.getInnerList().indexOf(value) == -1) {
            throw new ArgumentOutOfRangeException("The element cannot be found.", "value");
        }
        this.onRemoving(value);
        this.getInnerList().removeValue(value);
    }

}

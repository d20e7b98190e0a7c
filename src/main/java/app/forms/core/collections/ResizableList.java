/*
 * A growable list that keeps its items in an Object array plus a count of used slots, offering
 * indexed operations with argument checks alongside the java.util.List contract. Mutating methods
 * increment version, and Enumerator captures that number when created and throws from hasNext once
 * it differs, while ListCursor and ItemCursorBase read the array directly. Storage grows through
 * ensureCapacity and setCapacity, and shiftItems opens or closes gaps for the insert and remove
 * paths. ListWrapper, returned by wrap, routes the same operations to an existing java.util.List
 * and keeps its own counter, which it exposes through an overridden getVersion.
 */
package app.forms.core.collections;

import app.forms.common.runtime.interop.system.core.ArrayBase;

import app.imaging.engine.image.internal.runtime.exceptions.NotImplementedException;
import app.imaging.engine.image.internal.runtime.exceptions.InvalidStateException;
import app.forms.common.runtime.interop.system.core.ReferenceUtil;
import app.forms.common.runtime.interop.system.core.Disposable2;
import app.forms.common.runtime.interop.system.core.ValueCallback;
import app.forms.runtime.core.system.ArrayUtils;
import app.forms.common.runtime.interop.system.core.Transient;
import app.forms.common.runtime.interop.system.core.ObjectPredicate;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.NoSuchElementException;

/**
 * Items live in items[0..count), and slots from count up to the array length are spare capacity.
 * The List methods such as get, set, remove(int) and add(Object) call the indexed methods, so the
 * same checks and version bumps apply to both interfaces.
 */
@app.forms.imaging.core.Annotation2
public class ResizableList<T> implements IndexedList<T>, List<T> {
    /**
     * Shared by lists built with the no-argument, Traversable and Collection constructors. Its
     * length is 0, so count equals its length on the first addItem or insert, and storage is
     * reallocated before anything is written.
     */
    private static Object[] emptyArray = new Object[0];
    /**
     * Mutation counter read by Enumerator through getVersion; an enumerator that sees a value
     * other than the one it captured throws in hasNext.
     */
    private int version;
    @Transient
    private final Object syncRoot = new Object();
    /**
     * Backing storage; its length is the capacity that getCapacity reports.
     */
    private Object[] items;
    /**
     * Number of used slots, which is also the position where addItem writes.
     */
    private int count;

    public ResizableList() {
        this.items = emptyArray;
    }

    public ResizableList(int capacity) {
        if (capacity < 0) {
            throw new app.imaging.engine.image.internal.runtime.exceptions.ArgumentOutOfRangeException("Parameter name: capacity");
        } else {
            this.items = new Object[capacity];
        }
    }

    /**
     * Each item goes through addItem, so storage grows as it goes: for 10 items the capacity
     * passes through 4, 8 and 16.
     */
    public ResizableList(Traversable<T> collection) {
        if (collection == null) {
            throw new app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException("collection");
        } else {
            this.items = emptyArray;
            this.addEnumerable(collection);
        }
    }

    /** A copy of another list; names the overload the two above would both match. */
    public ResizableList(ResizableList<T> list) {
        // The cast selects the Collection constructor, which appends through addAll in the
        // source's iteration order.
        this((Collection<T>) list);
    }

    public ResizableList(Collection<T> collection) {
        if (collection == null) {
            throw new app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException("collection");
        } else {
            this.items = emptyArray;
            this.addAll(collection);
        }
    }

    /**
     * Adopts the given array itself as storage with every slot counted, so writes through set show
     * in the caller's array until storage grows. For a 3-element array, the first addItem
     * allocates a new array of capacity 6, and from then on the two are separate.
     */
    public ResizableList(Object[] array) {
        this.items = array;
        this.count = array.length;
    }

    /**
     * getRange passes a freshly made array whose length equals count, so the new list starts full.
     */
    private ResizableList(Object[] array, int count) {
        this.items = array;
        this.count = count;
    }

    /**
     * Forwards to the private constructor; the byte argument only gives it a separate signature,
     * and ListWrapper.getRange calls it.
     */
    ResizableList(Object[] array, int count, byte unused) {
        this(array, count);
    }

    /**
     * Appends one item at a time through addItem, so each item bumps the version and may grow
     * storage.
     */
    private void addEnumerable(Traversable<T> collection) {
        Iterator iterator = collection.iterator();

        while(iterator.hasNext()) {
            this.addItem(iterator.next());
        }

    }

    /**
     * Validates the window [index, index+count) against count. Both values are known to be
     * non-negative when the sum is taken, and adding them as longs keeps the sum from overflowing:
     * index 2 and count 3 on a 4-item list gives 5 > 4 and throws.
     */
    private void checkRange(int index, int count) {
        if (index < 0) {
            throw new app.imaging.engine.image.internal.runtime.exceptions.ArgumentOutOfRangeException("Parameter name: index");
        } else if (count < 0) {
            throw new app.imaging.engine.image.internal.runtime.exceptions.ArgumentOutOfRangeException("Parameter name: count");
        } else if (((long)index & 0xFFFFFFFFL) + ((long)count & 0xFFFFFFFFL) > ((long)this.count & 0xFFFFFFFFL)) {
            throw new app.imaging.engine.image.internal.runtime.exceptions.ArgumentException("index and count exceed length of list");
        }
    }

    // Moves the tail starting at index by count slots; a negative count closes a gap and clears the freed slots.
    private void shiftItems(int index, int count) {
        // With a negative count the source start moves past the gap. Removing one item at 1 from 5
        // items makes index 2, copies the 3 items at 2..4 down to 1..3, sets count to 4 and clears
        // slot 4.
        if (count < 0) {
            index -= count;
        }

        // Nothing moves when index is at the end, so an insert at count only raises count. For a
        // positive shift the caller must already have made room.
        if (index < this.count) {
            app.forms.common.runtime.interop.system.core.ArrayBase.copyRange(app.forms.common.runtime.interop.system.core.ArrayBase.asArray(this.items), index, app.forms.common.runtime.interop.system.core.ArrayBase.asArray(this.items), index + count, this.count - index);
        }

        this.count += count;
        if (count < 0) {
            ArrayUtils.clearObjects(this.items, this.count, -count);
        }

    }

    /**
     * Linear scan over [index, index+count) that returns the first matching position or -1;
     * callers pass a range already known to be valid.
     */
    private int findMatch(int index, int count, ObjectPredicate<T> predicate) {
        for(int end = index + count; index < end; ++index) {
            if (predicate.matches(this.items[index])) {
                return index;
            }
        }

        return -1;
    }

    /**
     * Grows to the largest of double the capacity, 4 and the required size. From capacity 0,
     * adding one item gives 4; from a full 4, adding one gives 8; needing 6 slots with capacity 4
     * gives 8. A capacity that already suffices is left unchanged.
     */
    private void ensureCapacity(int extra) {
        int required = this.count + extra;
        if (required > this.items.length) {
            this.setCapacity(Math.max(Math.max(this.getCapacity() << 1, 4), required));
        }

    }

    private static <T> void checkPredicate(ObjectPredicate<T> predicate) {
        if (predicate == null) {
            throw new app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException("match");
        }
    }

    /**
     * Returns a ListWrapper whose operations read and change the given list; a null list gives
     * null rather than an exception.
     */
    public static <T> ResizableList<T> wrap(List<T> list) {
        return list == null ? null : new ListWrapper<>(list);
    }

    /**
     * Accepts 0..count inclusive, so insert may append at the end; setItem, which needs an
     * existing item, rejects index == count itself.
     */
    private void checkIndex(int index) {
        if (index < 0 || ((long)index & 0xFFFFFFFFL) > (0xFFFFFFFFL & (long)this.count)) {
            throw new app.imaging.engine.image.internal.runtime.exceptions.ArgumentOutOfRangeException("Parameter name: index");
        }
    }

    /**
     * Compacts in one pass: kept marks the next slot to fill, and scan reads ahead while skipping
     * matches. For [a, X, b, X, c] with X matching, kept stops at 1, b and c move to slots 1 and
     * 2, slots 3 and 4 are cleared, and 2 is returned. The version changes only when some item
     * matches.
     */
    public int removeAllMatching(ObjectPredicate<T> predicate) {
        checkPredicate(predicate);

        int kept;
        for(kept = 0; kept < this.count && !predicate.matches(this.items[kept]); ++kept) {
        }

        if (kept == this.count) {
            return 0;
        } else {
            ++this.version;
            int scan = kept + 1;

            while(scan < this.count) {
                while(scan < this.count && predicate.matches(this.items[scan])) {
                    ++scan;
                }

                if (scan < this.count) {
                    this.items[kept++] = this.items[scan++];
                }
            }

            int removed = this.count - kept;
            if (removed > 0) {
                ArrayUtils.clearObjects(this.items, kept, removed);
            }

            this.count = kept;
            return removed;
        }
    }

    /**
     * Calls equals on the stored item, while indexOf calls it on the argument, so with an
     * asymmetric equals the two can disagree. A null argument matches only null slots.
     */
    public boolean containsValue(Object item) {
        if (item == null) {
            for(int i = 0; i < this.count; ++i) {
                if (this.items[i] == null) {
                    return true;
                }
            }

            return false;
        } else {
            for(int i = 0; i < this.count; ++i) {
                if (this.items[i] != null && this.items[i].equals(item)) {
                    return true;
                }
            }

            return false;
        }
    }

    /**
     * A binary search over the used slots, so its answer is meaningful only when the items are
     * ordered the way the search compares them, for example after sortInPlace.
     */
    public int indexOfItem(Object item) {
        return ArrayBase.binarySearch(ArrayBase.asArray(this.items), 0, this.count, item, null);
    }

    @Override
    public Object getAt(int index) {
        // Masking as unsigned turns a negative index into a huge value, so one comparison rejects
        // both ends: -1 becomes 4294967295, which is never below count.
        if (((long)index & 0xFFFFFFFFL) >= ((long)this.count & 0xFFFFFFFFL)) {
            throw new app.imaging.engine.image.internal.runtime.exceptions.ArgumentOutOfRangeException("Parameter name: index");
        } else {
            return this.items[index];
        }
    }

    /**
     * Uses natural ordering, so the items must be mutually comparable; slots past count are not
     * touched.
     */
    public void sortInPlace() {
        Arrays.sort(this.items, 0, this.count);
        ++this.version;
    }

    /**
     * A separate lock object handed to callers; no code in this class synchronizes on it.
     */
    public Object getSyncRoot() {
        return this.syncRoot;
    }

    /**
     * Returns a new list whose storage is a new array of length count, so later adds or removes on
     * either list do not move the other's items.
     */
    public ResizableList<T> getRange(int index, int count) {
        this.checkRange(index, count);
        Object[] range = new Object[count];
        app.forms.common.runtime.interop.system.core.ArrayBase.copyRange(app.forms.common.runtime.interop.system.core.ArrayBase.asArray(this.items), index, app.forms.common.runtime.interop.system.core.ArrayBase.asArray(range), 0, count);
        return new ResizableList<>(range, count);
    }

    /**
     * Grows only when full, then writes at count and bumps the version.
     */
    public void addItem(Object item) {
        if (this.count == this.items.length) {
            this.ensureCapacity(1);
        }

        this.items[this.count++] = item;
        ++this.version;
    }

    /**
     * Returns null both when nothing matches and when the matching item is itself null.
     */
    public T findItem(ObjectPredicate<T> predicate) {
        checkPredicate(predicate);
        int found = this.findMatch(0, this.count, predicate);
        return found != -1 ? (T) this.items[found] : null;
    }

    // Reverses the order of the items in place.
    public void clearAll() {
        ArrayUtils.reverseObjectRange(this.items, 0, this.count);
        ++this.version;
    }

    /**
     * ListWrapper overrides this, so enumerators over a wrapper compare against its own counter.
     */
    protected int getVersion() {
        return this.version;
    }

    /**
     * The enumerator captures the version now, so any change before its next hasNext makes that
     * call throw.
     */
    public Enumerator<T> enumerator() {
        return new Enumerator<>(this);
    }

    @Override
    public Enumerator<T> typedIterator() {
        return this.enumerator();
    }

    // Copies the items into the array, starting at the given index.
    @Override
    public void copyToArray(Object[] array, int index) {
        app.forms.common.runtime.interop.system.core.ArrayBase.copyRaw(this.items, 0, array, index, this.count);
    }

    public void copyToArray(app.forms.common.runtime.interop.system.core.ArrayBase array, int index) {
        if (array == null) {
            throw new app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException("array");
        } else if (array.getRank() <= 1 && array.getLowerBound(0) == 0) {
            app.forms.common.runtime.interop.system.core.ArrayBase.copyRange(app.forms.common.runtime.interop.system.core.ArrayBase.asArray(this.items), 0, array, index, this.count);
        } else {
            throw new app.imaging.engine.image.internal.runtime.exceptions.ArgumentException("Array must be zero based and single dimentional\r\nParameter name: array");
        }
    }

    /** Adds every item of the port's untyped list, in its order. */
    public void add(app.forms.runtime.lang.core.CacheStorage.ObjectList items) {
        if (items == null) {
            throw new app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException("collection");
        }
        for (Object item : items) {
            this.addItem(item);
        }
    }

    public void appendAll(Object[] values) {
        if (values == null) {
            throw new app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException("collection");
        } else {
            Object[] source = values;
            int length = values.length;

            for(int i = 0; i < length; ++i) {
                Object value = source[i];
                this.addItem(value);
            }

            // Each addItem has already bumped the version. This extra bump does not change the fact
            // that the list was modified.
            ++this.version;
        }
    }

    public int getCapacity() {
        return this.items.length;
    }

    @Override
    public void removeAt(int index) {
        // The unsigned compare together with the sign test requires 0 <= index < count.
        if (index >= 0 && ((long)index & 0xFFFFFFFFL) < ((long)this.count & 0xFFFFFFFFL)) {
            // shiftItems pulls the tail left by one and reduces count; for 5 items and index 4
            // nothing moves and only the last slot is freed.
            this.shiftItems(index, -1);
            ArrayUtils.clearObjects(this.items, this.count, 1);
            ++this.version;
        } else {
            throw new app.imaging.engine.image.internal.runtime.exceptions.ArgumentOutOfRangeException("Parameter name: index");
        }
    }

    @Override
    public void setItem(int index, Object item) {
        // checkIndex accepts index == count for the sake of inserts, so that case is refused here:
        // setting index 3 on a 3-item list throws instead of appending.
        this.checkIndex(index);
        if ((long)index == this.count) {
            throw new app.imaging.engine.image.internal.runtime.exceptions.ArgumentOutOfRangeException("Parameter name: index");
        } else {
            this.items[index] = item;
            ++this.version;
        }
    }

    @Override
    public void add(int index, Object o) {
        this.insert(index, o);
    }

    /**
     * addItem always stores the item and increments the count, so this returns true.
     */
    @Override
    public boolean add(Object t) {
        int oldCount = this.count;
        this.addItem(t);
        return oldCount != this.count;
    }

    /**
     * Inserts one by one at a moving position to keep the source order: addAll(1, [x, y]) on [a,
     * b] gives [a, x, b] and then [a, x, y, b]. Each insert shifts the tail and bumps the version,
     * and index is checked per insert, so an empty collection with a bad index does not throw.
     */
    @Override
    public boolean addAll(int index, Collection<? extends T> collection) {
        int oldSize = this.size();
        int position = index;

        for(Iterator iterator = collection.iterator(); iterator.hasNext(); position = index = position + 1) {
            T item = (T) iterator.next();
            this.insert(position, item);
        }

        return oldSize != this.size();
    }

    /**
     * Each element is inserted at the current end, which appends in iteration order. Passing this
     * list itself makes its enumerator throw after the first insert, because insert changes the
     * version.
     */
    @Override
    public boolean addAll(Collection<? extends T> collection) {
        int oldSize = this.size();
        int position = this.count;

        for(Iterator iterator = collection.iterator(); iterator.hasNext(); ++position) {
            T item = (T) iterator.next();
            this.insert(position, item);
        }

        return oldSize != this.size();
    }

    /**
     * Nulls every slot of storage, not only the used ones, and keeps the capacity.
     */
    @Override
    public void clear() {
        ArrayUtils.clearObjects(this.items, 0, this.items.length);
        this.count = 0;
        ++this.version;
    }

    @Override
    public boolean contains(Object item) {
        return this.containsValue(item);
    }

    /**
     * Stops at the first element not contained; an empty argument returns true.
     */
    @Override
    public boolean containsAll(Collection<?> collection) {
        Iterator iterator = collection.iterator();

        Object element;
        do {
            if (!iterator.hasNext()) {
                return true;
            }

            element = iterator.next();
        } while(this.contains(element));

        return false;
    }

    @Override
    public T get(int index) {
        return (T) this.getAt(index);
    }

    /**
     * Searches only the used slots, so spare null slots past count are never reported.
     */
    public int indexOfValue(Object item) {
        return app.forms.common.runtime.interop.system.core.ArrayBase.indexOfValue(app.forms.common.runtime.interop.system.core.ArrayBase.asArray(this.items), item, 0, this.count);
    }

    /**
     * The collection is checked before the index, so a null collection with a bad index reports
     * the null.
     */
    public void insertEnumerable(int index, Traversable<T> collection) {
        if (collection == null) {
            throw new app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException("collection");
        } else {
            this.checkIndex(index);
            int inserted;
            Object[] snapshot;
            Iterator iterator;
            // Inserting the list into itself goes through a snapshot, because iterating its own
            // enumerator while inserting would throw on the changed version. For [a, b, c] at 1,
            // capacity grows to at least 6, b and c move to 4 and 5, and the snapshot fills 1..3,
            // giving [a, a, b, c, b, c].
            if (collection == this) {
                inserted = this.count;
                snapshot = new Object[inserted];
                this.copyToArray(snapshot, 0);
                this.ensureCapacity(this.count);
                this.shiftItems(index, inserted);
                app.forms.common.runtime.interop.system.core.ArrayBase.copyRange(app.forms.common.runtime.interop.system.core.ArrayBase.asArray(snapshot), 0, app.forms.common.runtime.interop.system.core.ArrayBase.asArray(this.items), index, inserted);
            } else {
                iterator = collection.iterator();

                while(iterator.hasNext()) {
                    T item = (T) iterator.next();
                    this.insert(index, item);
                    ++index;
                }
            }

            // The self path changes the version only here, while the other path has already bumped
            // it once per insert.
            ++this.version;
        }
    }

    /**
     * Calls equals on the argument and matches null slots by identity, scanning only the used
     * slots.
     */
    @Override
    public int indexOf(Object item) {
        int i;
        if (item == null) {
            for(i = 0; i < this.count; ++i) {
                if (this.items[i] == null) {
                    return i;
                }
            }
        } else {
            for(i = 0; i < this.count; ++i) {
                if (item.equals(this.items[i])) {
                    return i;
                }
            }
        }

        return -1;
    }

    @Override
    public boolean isEmpty() {
        return this.count == 0;
    }

    @Override
    public Enumerator<T> iterator() {
        return this.enumerator();
    }

    /**
     * index may equal count, which appends; the tail from index moves right one slot before the
     * write.
     */
    @Override
    public void insert(int index, Object item) {
        this.checkIndex(index);
        if (this.count == this.items.length) {
            this.ensureCapacity(1);
        }

        this.shiftItems(index, 1);
        this.items[index] = item;
        ++this.version;
    }

    /**
     * Rejects a capacity below count. Arrays.copyOf then pads with null or truncates spare slots,
     * so even an equal capacity reallocates.
     */
    public void setCapacity(int capacity) {
        if (((long)capacity & 0xFFFFFFFFL) < ((long)this.count & 0xFFFFFFFFL)) {
            throw new app.imaging.engine.image.internal.runtime.exceptions.ArgumentOutOfRangeException();
        } else {
            this.items = Arrays.copyOf(this.items, capacity);
        }
    }

    /**
     * Searches backwards from the last used slot over all count items; the empty case returns
     * early so no start index of -1 is passed.
     */
    @Override
    public int lastIndexOf(Object item) {
        int size = this.count;
        return size == 0 ? -1 : ArrayUtils.lastIndexOf(this.items, item, size - 1, size);
    }

    /**
     * These cursors index storage directly and detect changes only when their position passes the
     * array length, not through version.
     */
    @Override
    public ListIterator listIterator() {
        return new ListCursor(0);
    }

    @Override
    public ListIterator listIterator(int index) {
        return new ListCursor(index);
    }

    /**
     * The bound is re-read on every pass, so an action that adds or removes items changes how many
     * are visited.
     */
    public void forEachItem(ValueCallback<T> action) {
        if (action == null) {
            throw new app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException("action");
        } else {
            for(int i = 0; i < this.count; ++i) {
                action.accept((T) this.items[i]);
            }

        }
    }

    public void copyAllTo(Object[] array) {
        app.forms.common.runtime.interop.system.core.ArrayBase.copyRaw(this.items, 0, array, 0, this.count);
    }

    /**
     * The item is read first because removeAt shifts it out; getAt also rejects a bad index before
     * anything changes.
     */
    @Override
    public T remove(int index) {
        Object removed = this.getAt(index);
        this.removeAt(index);
        return (T) removed;
    }

    /**
     * Compares count before and after, so it is true exactly when removeValue removed an item.
     */
    @Override
    public boolean remove(Object o) {
        int oldCount = this.count;
        this.removeValue(o);
        return oldCount != this.count;
    }

    /**
     * Removes every occurrence of each element of the argument.
     */
    @Override
    public boolean removeAll(Collection<?> collection) {
        int oldSize = this.size();
        Iterator iterator = collection.iterator();

        while(iterator.hasNext()) {
            Object element = iterator.next();
            // Each pass removes the first equal item, and the loop ends when none is left, so k
            // copies cost k successful searches plus one that fails.
            while(this.remove(element)) {
            }
        }

        return oldSize != this.size();
    }

    /**
     * Walks a snapshot so removals don't disturb the loop. Each snapshot entry not in the argument
     * removes one equal item, so every duplicate is removed, one per entry.
     */
    @Override
    public boolean retainAll(Collection<?> collection) {
        int oldSize = this.size();
        Object[] snapshot;
        int length = (snapshot = this.toArray()).length;

        for(int i = 0; i < length; ++i) {
            Object element = snapshot[i];
            if (!collection.contains(element)) {
                this.remove(element);
            }
        }

        return oldSize != this.size();
    }

    /**
     * getAt validates the index and captures the old item; setItem then stores the new one and
     * bumps the version.
     */
    @Override
    @SuppressWarnings("unchecked")
    public T set(int index, Object element) {
        T previous = (T) this.getAt(index);
        this.setItem(index, element);
        return previous;
    }

    @Override
    public int size() {
        return this.count;
    }

    /**
     * A null comparator sorts by natural ordering, as Arrays.sort does.
     */
    @Override
    public void sort(Comparator<? super T> comparator) {
        Arrays.sort((T[]) this.items, 0, this.count, comparator);
        ++this.version;
    }

    /**
     * Builds an AbstractList view that forwards every read and write to this list, then lets
     * AbstractList.subList apply the range on top of it, so changes through the returned list
     * reach this one.
     */
    @Override
    public List<T> subList(int fromIndex, int toIndex) {
        return new java.util.AbstractList<T>() {
            @Override
            public T get(int index) {
                return ResizableList.this.get(index);
            }

            @Override
            public int size() {
                return ResizableList.this.size();
            }

            @Override
            public T set(int index, T element) {
                return ResizableList.this.set(index, element);
            }

            @Override
            public void add(int index, T element) {
                ResizableList.this.insert(index, element);
            }

            @Override
            public T remove(int index) {
                return ResizableList.this.remove(index);
            }
        }.subList(fromIndex, toIndex);
    }

    @Override
    public Object[] toArray() {
        Object[] result = new Object[this.count];
        System.arraycopy(this.items, 0, result, 0, this.count);
        return result;
    }

    /**
     * Follows the Collection contract: an array that is too short is replaced by a new one of the
     * same runtime type, and a longer one gets null in the slot after the last item.
     */
    @Override
    public <T> T[] toArray(T[] ts) {
        if (ts.length < this.count) {
            return (T[]) Arrays.copyOf(this.items, this.count, ts.getClass());
        } else {
            System.arraycopy(this.items, 0, ts, 0, this.count);
            if (ts.length > this.count) {
                ts[this.count] = null;
            }

            return ts;
        }
    }

    /**
     * checkRange validates first, so a zero count on a valid range returns without changing the
     * version.
     */
    public void removeRange(int index, int count) {
        this.checkRange(index, count);
        if (count > 0) {
            this.shiftItems(index, -count);
            ArrayUtils.clearObjects(this.items, this.count, count);
            ++this.version;
        }

    }

    /**
     * addEnumerable has already bumped the version once per item, and this adds one more.
     */
    public void addAllEnumerable(Traversable<T> collection) {
        if (collection == null) {
            throw new app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException("collection");
        } else {
            this.addEnumerable(collection);
            ++this.version;
        }
    }

    /**
     * Removes only the first occurrence that indexOfValue finds and reports whether one was found.
     */
    public boolean removeValue(Object o) {
        int index = this.indexOfValue(o);
        if (index != -1) {
            this.removeAt(index);
        }

        return index != -1;
    }

    /**
     * A single-pass cursor where hasNext does the work: it checks the version, moves to the next
     * item and stores it in current, and next only returns that stored item. For a 2-item list,
     * two hasNext calls yield items 0 and 1 and leave index at 2; a third call sets index to 3 and
     * returns false, after which next throws.
     */
    @app.forms.imaging.core.Annotation2
    public static final class Enumerator<T> extends app.forms.core.common.lang.base.types.BaseValueSupplier<Enumerator<T>> implements Disposable2, Cursor<T> {
        private int index;
        private Object current;
        /**
         * The package constructor replaces this with the list being enumerated; the no-argument
         * constructor leaves it on a fresh empty list.
         */
        private ResizableList<T> owner;
        /**
         * The owner's version at creation; copyTo carries it into copies.
         */
        private int version;

        public Enumerator() {
            this.owner = new ResizableList<>();
        }

        Enumerator(ResizableList<T> owner) {
            this();
            this.owner = owner;
            this.version = owner.getVersion();
        }

        /**
         * A copy shares the owner, position and captured version, so it continues from the same
         * item independently.
         */
        private Enumerator<T> duplicate() {
            Enumerator<T> result = new Enumerator<>();
            this.copyTo(result);
            return result;
        }

        // Copies this enumerator's state into the given one.
        @Override
        public final void setValue2(Object target) {
            this.copyTo((Enumerator)target);
        }

        @Override
        public final Object getValueCopy() {
            return this.duplicate();
        }

        @Override
        public final Object clone() {
            return this.duplicate();
        }

        @Override
        public final void dispose() {
        }

        /**
         * Two enumerators are equal when their owners are equal by ReferenceUtil.valuesEqual and
         * their index, captured version and current item match; hashCode mixes the same four
         * fields.
         */
        @Override
        public final boolean equals(Object other) {
            if (ReferenceUtil.refEquals((Object)null, other)) {
                return false;
            } else if (ReferenceUtil.refEquals(this, other)) {
                return true;
            } else if (!(other instanceof Enumerator)) {
                return false;
            } else {
                Enumerator that = (Enumerator)other;
                return ReferenceUtil.valuesEqual(that.owner, this.owner) && that.index == this.index && that.version == this.version && ReferenceUtil.valuesEqual(that.current, this.current);
            }
        }

        @Override
        public final boolean hasNext() {
            if (this.version != this.owner.getVersion()) {
                throw new InvalidStateException("Collection was modified; enumeration operation may not execute.");
            } else if (this.index < 0) {
                return false;
            } else if (this.index < this.owner.size()) {
                this.current = this.owner.getAt(this.index++);
                return true;
            } else {
                // Setting index to size + 1 puts it outside the range that next accepts, so next
                // throws once the end has been reached.
                this.index = this.owner.size() + 1;
                return false;
            }
        }

        @Override
        public final int hashCode() {
            int hash = this.owner != null ? this.owner.hashCode() : 0;
            hash = (hash * 31 + this.index) * 31 + this.version;
            hash *= 31;
            return hash + (this.current != null ? this.current.hashCode() : 0);
        }

        public final void copyTo(Enumerator<T> value) {
            value.owner = this.owner;
            value.index = this.index;
            value.version = this.version;
            value.current = this.current;
        }

        @Override
        public final T next() {
            // Accepts index 0 through size inclusive; before the first hasNext, it returns the
            // initial null current.
            if (this.index >= 0 && this.index < this.owner.size() + 1) {
                return (T) this.current;
            } else {
                throw new InvalidStateException("Enumeration has either not started or has already finished.");
            }
        }

        @Override
        public final void remove() {
            throw new NotImplementedException();
        }
    }

    /**
     * Presents an existing java.util.List through the ResizableList methods. The overrides read
     * and write the wrapped list and bump version3, which getVersion returns, so Enumerator
     * invalidation works for the wrapper too. The inherited array filled in the constructor is not
     * written again by these overrides.
     */
    static final class ListWrapper<T> extends ResizableList<T> {
        private int version3;
        private List<T> list;
        public ListWrapper(List<T> source) {
            // Calls super.addItem explicitly because this class's addItem writes to list, which is still
            // null here. The base array therefore receives a copy of the source items as well.
            super(source.size());
            Iterator iterator = source.iterator();

            while(iterator.hasNext()) {
                super.addItem((T) iterator.next());
            }

            this.list = source;
        }

        /**
         * The same checks as the outer checkRange, made against the wrapped list's size.
         */
        private void checkRange(int index, int count) {
            if (index < 0) {
                throw new app.imaging.engine.image.internal.runtime.exceptions.ArgumentOutOfRangeException("Parameter name: index");
            } else if (count < 0) {
                throw new app.imaging.engine.image.internal.runtime.exceptions.ArgumentOutOfRangeException("Parameter name: count");
            } else if (((long)index & 0xFFFFFFFFL) + ((long)count & 0xFFFFFFFFL) > ((long)this.list.size() & 0xFFFFFFFFL)) {
                throw new app.imaging.engine.image.internal.runtime.exceptions.ArgumentException("index and count exceed length of list");
            }
        }

        private static <T> void checkPredicate(ObjectPredicate<T> predicate) {
            if (predicate == null) {
                throw new app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException("match");
            }
        }

        /**
         * Allows index == size, like the outer checkIndex.
         */
        private void checkIndex(int index) {
            if (index < 0 || ((long)index & 0xFFFFFFFFL) > (0xFFFFFFFFL & (long)this.list.size())) {
                throw new app.imaging.engine.image.internal.runtime.exceptions.ArgumentOutOfRangeException("Parameter name: index");
            }
        }

        private int findMatchFrom(int index, int count, ObjectPredicate<T> predicate) {
            for(int end = index + count; index < end; ++index) {
                if (predicate.matches(this.list.get(index))) {
                    return index;
                }
            }

            return -1;
        }

        /**
         * The same compaction as the outer version, done with get and set on the wrapped list,
         * after which the leftover tail is dropped by removing the last element removed times. For
         * [a, X, b] with X matching, b moves to 1 and one removal from the end leaves [a, b].
         */
        @Override
        public final int removeAllMatching(ObjectPredicate<T> predicate) {
            checkPredicate(predicate);
            int size = this.list.size();

            int kept;
            for(kept = 0; kept < size && !predicate.matches(this.list.get(kept)); ++kept) {
            }

            if (kept == size) {
                return 0;
            } else {
                ++this.version3;
                int scan = kept + 1;

                while(scan < size) {
                    while(scan < size && predicate.matches(this.list.get(scan))) {
                        ++scan;
                    }

                    if (scan < size) {
                        this.list.set(kept++, this.list.get(scan++));
                    }
                }

                // scan has reached size here, so this is the number of items dropped.
                int removed = scan - kept;
                if (removed > 0) {
                    for(int i = 0; i < removed; ++i) {
                        this.list.remove(this.list.size() - 1);
                    }
                }

                return removed;
            }
        }

        @Override
        public final boolean containsValue(Object item) {
            int size = this.list.size();
            int i;
            if (item == null) {
                for(i = 0; i < size; ++i) {
                    if (this.list.get(i) == null) {
                        return true;
                    }
                }

                return false;
            } else {
                for(i = 0; i < size; ++i) {
                    if (this.list.get(i) != null && this.list.get(i).equals(item)) {
                        return true;
                    }
                }

                return false;
            }
        }

        /**
         * A binary search over a fresh toArray copy, so it is meaningful only when the list is
         * sorted in the order the search uses.
         */
        @Override
        public final int indexOfItem(Object item) {
            return ArrayBase.binarySearch(ArrayBase.asArray(this.list.toArray()), 0, this.list.size(), item, null);
        }

        @Override
        public final T get(int index) {
            return this.list.get(index);
        }

        @Override
        public final void sortInPlace() {
            // A null comparator makes Collections.sort use natural ordering.
            Collections.sort(this.list, (Comparator)null);
            ++this.version3;
        }

        @Override
        public final Object getSyncRoot() {
            // Returns the wrapper itself rather than the syncRoot field.
            return this;
        }

        @Override
        public final app.forms.core.collections.ResizableList<T> getRange(int index, int count) {
            // Copies the window from a toArray snapshot into a new plain ResizableList, so the
            // result does not write through to the wrapped list.
            this.checkRange(index, count);
            Object[] range = new Object[count];
            app.forms.common.runtime.interop.system.core.ArrayBase.copyRange(app.forms.common.runtime.interop.system.core.ArrayBase.asArray(this.list.toArray()), index, app.forms.common.runtime.interop.system.core.ArrayBase.asArray(range), 0, count);
            return new app.forms.core.collections.ResizableList<T>(range, count, (byte)0);
        }

        @Override
        public final void addItem(Object item) {
            // Appends to the wrapped list; the inherited array and count stay as they were.
            this.list.add((T)item);
            ++this.version3;
        }

        @Override
        public final T findItem(ObjectPredicate<T> predicate) {
            checkPredicate(predicate);
            int found = this.findMatchFrom(0, this.list.size(), predicate);
            return found != -1 ? this.list.get(found) : null;
        }

        // Reverses the order of the items in place.
        @Override
        public final void clearAll() {
            this.reverseRange(0, this.size());
        }

        @Override
        protected final int getVersion() {
            return this.version3;
        }

        /**
         * Swaps pairs from both ends toward the middle: for [a, b, c, d] it swaps 0 with 3 and 1
         * with 2, then stops when index meets end. The version changes even when count is 0 or 1.
         */
        public final void reverseRange(int index, int count) {
            this.checkRange(index, count);
            int end = index + count - 1;

            for(; index < end; --end) {
                T item = this.list.get(index);
                this.list.set(index, this.list.get(end));
                this.list.set(end, item);
                ++index;
            }

            ++this.version3;
        }

        @Override
        public final Enumerator<T> enumerator() {
            // The enumerator reads size and getAt from this wrapper, so it walks the wrapped list.
            return new Enumerator<>(this);
        }

        @Override
        public final void copyToArray(Object[] array, int index) {
            app.forms.common.runtime.interop.system.core.ArrayBase.copyRaw(this.list.toArray(), 0, array, index, this.list.size());
        }

        @Override
        public final void copyToArray(app.forms.common.runtime.interop.system.core.ArrayBase array, int index) {
            if (array == null) {
                throw new app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException("array");
            } else if (array.getRank() <= 1 && array.getLowerBound(0) == 0) {
                app.forms.common.runtime.interop.system.core.ArrayBase.copyRange(app.forms.common.runtime.interop.system.core.ArrayBase.asArray(this.list.toArray()), 0, array, index, this.list.size());
            } else {
                throw new app.imaging.engine.image.internal.runtime.exceptions.ArgumentException("Array must be zero based and single dimentional\r\nParameter name: array");
            }
        }

        @Override
        public final void appendAll(Object[] values) {
            if (values == null) {
                throw new app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException("collection");
            } else {
                for (Object value : values) {
                    this.addItem(value);
                }

                // Each addItem has already bumped version3, and this adds one more.
                ++this.version3;
            }
        }

        @Override
        public final int getCapacity() {
            return this.list.size();
        }

        @Override
        public final void removeAt(int index) {
            // Only existing positions 0..size-1 are accepted.
            if (index >= 0 && ((long)index & 0xFFFFFFFFL) < (0xFFFFFFFFL & (long)this.list.size())) {
                this.list.remove(index);
                ++this.version3;
            } else {
                throw new app.imaging.engine.image.internal.runtime.exceptions.ArgumentOutOfRangeException("Parameter name: index");
            }
        }

        @Override
        public final void setItem(int index, Object item) {
            this.checkIndex(index);
            if ((long)index == (long)this.list.size()) {
                throw new app.imaging.engine.image.internal.runtime.exceptions.ArgumentOutOfRangeException("Parameter name: index");
            } else {
                this.list.set(index, (T)item);
                ++this.version3;
            }
        }

        @Override
        public final void add(int index, Object item) {
            // version3 is bumped before delegating, so it changes even if the wrapped list then
            // throws; the other delegating mutators below follow the same order.
            ++this.version3;
            this.list.add(index, (T)item);
        }

        @Override
        public final boolean add(Object item) {
            ++this.version3;
            return this.list.add((T)item);
        }

        @Override
        public final boolean addAll(int index, Collection<? extends T> collection) {
            ++this.version3;
            return this.list.addAll(index, collection);
        }

        @Override
        public final boolean addAll(Collection<? extends T> collection) {
            ++this.version3;
            return this.list.addAll(collection);
        }

        @Override
        public final void clear() {
            this.list.clear();
            ++this.version3;
        }

        @Override
        public final boolean contains(Object item) {
            return this.containsValue(item);
        }

        @Override
        public final boolean containsAll(Collection<?> collection) {
            // Delegates to the wrapped list's own containsAll, so it uses that list's equality
            // checks rather than containsValue.
            return this.list.containsAll(collection);
        }

        @Override
        public final Object getAt(int index) {
            return this.list.get(index);
        }

        @Override
        public final int indexOfValue(Object item) {
            return this.list.indexOf(item);
        }

        @Override
        public final void insertEnumerable(int index, Traversable<T> collection) {
            if (collection == null) {
                throw new app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException("collection");
            } else if (index >= 0 && ((long)index & 0xFFFFFFFFL) <= (0xFFFFFFFFL & (long)this.list.size())) {
                int size;
                // A self insert goes through a snapshot, because adding to the list while
                // iterating it with its own enumerator would throw on the changed version. Items
                // are added one by one at a moving index to keep their order, and version3 changes
                // once at the end on either path.
                if (collection == this) {
                    size = this.size();
                    Object[] snapshot = new Object[size];
                    this.copyAllTo(snapshot);

                    for (Object item : snapshot) {
                        this.list.add(index, (T) item);
                        ++index;
                    }
                } else {
                    Iterator iterator = collection.iterator();

                    while(iterator.hasNext()) {
                        Object item = iterator.next();
                        this.list.add(index, (T)item);
                        ++index;
                    }
                }

                ++this.version3;
            } else {
                throw new app.imaging.engine.image.internal.runtime.exceptions.ArgumentOutOfRangeException("Parameter name: index");
            }
        }

        @Override
        public final int indexOf(Object item) {
            return this.list.indexOf(item);
        }

        @Override
        public final boolean isEmpty() {
            return this.size() == 0;
        }

        @Override
        public final Enumerator<T> iterator() {
            return this.enumerator();
        }

        @Override
        public final void insert(int index, Object item) {
            // Has no index check of its own and relies on the wrapped list's add to reject bad
            // positions.
            this.list.add(index, (T)item);
            ++this.version3;
        }

        @Override
        public final void setCapacity(int capacity) {
            if ((capacity & 0xFFFFFFFFL) < (0xFFFFFFFFL & (long)this.list.size())) {
                throw new app.imaging.engine.image.internal.runtime.exceptions.ArgumentOutOfRangeException();
            } else {
                int missing = capacity - this.list.size();

                for(int i = 0; i < missing; ++i) {
                    this.list.add(null);
                }

            }
        }

        @Override
        public final int lastIndexOf(Object item) {
            if (this.list.size() == 0) {
                return -1;
            } else {
                // Searches a toArray snapshot backwards from the last item.
                return ArrayUtils.lastIndexOf(this.list.toArray(), item, this.list.size() - 1, this.list.size());
            }
        }

        @Override
        public final ListIterator listIterator() {
            // Returns the wrapped list's own iterator, so that list's rules about concurrent
            // changes apply instead of ListCursor's.
            return this.list.listIterator();
        }

        @Override
        public final ListIterator listIterator(int index) {
            return this.list.listIterator(index);
        }

        @Override
        public final void forEachItem(ValueCallback<T> action) {
            if (action == null) {
                throw new app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException("action");
            } else {
                int size = this.list.size();

                for(int i = 0; i < size; ++i) {
                    action.accept(this.list.get(i));
                }

            }
        }

        @Override
        public final void copyAllTo(Object[] array) {
            app.forms.common.runtime.interop.system.core.ArrayBase.copyRaw(this.list.toArray(), 0, array, 0, this.list.size());
        }

        @Override
        public final T remove(int index) {
            ++this.version3;
            return this.list.remove(index);
        }

        @Override
        public final boolean remove(Object item) {
            ++this.version3;
            return this.list.remove(item);
        }

        @Override
        public final boolean removeAll(Collection<?> collection) {
            ++this.version3;
            return this.list.removeAll(collection);
        }

        @Override
        public final boolean retainAll(Collection<?> collection) {
            ++this.version3;
            return this.list.retainAll(collection);
        }

        @Override
        public final T set(int index, Object item) {
            ++this.version3;
            return this.list.set(index, (T)item);
        }

        @Override
        public final int size() {
            return this.list.size();
        }

        @Override
        public final void sort(Comparator<? super T> comparator) {
            Collections.sort(this.list, (Comparator)comparator);
            ++this.version3;
        }

        @Override
        public final List<T> subList(int fromIndex, int toIndex) {
            // A view provided by the wrapped list; changes made through it do not bump version3.
            return this.list.subList(fromIndex, toIndex);
        }

        @Override
        public final Object[] toArray() {
            return this.list.toArray();
        }

        @Override
        public final <T1> T1[] toArray(T1[] array) {
            return this.list.toArray(array);
        }

        @Override
        public final void removeRange(int index, int count) {
            this.checkRange(index, count);
            if (count > 0) {
                // Removing at the same index repeatedly works because each removal shifts the
                // following items down: for [a, b, c, d] with index 1 and count 2, b goes first
                // and then c.
                for(int i = 0; i < count; ++i) {
                    this.list.remove(index);
                }

                ++this.version3;
            }

        }

        @Override
        public final void addAllEnumerable(Traversable<T> collection) {
            if (collection == null) {
                throw new app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException("collection");
            } else {
                Iterator iterator = collection.iterator();

                while(iterator.hasNext()) {
                    this.addItem((T) iterator.next());
                }

                ++this.version3;
            }
        }

        @Override
        public final boolean removeValue(Object item) {
            int index = this.indexOfValue(item);
            if (index != -1) {
                this.removeAt(index);
            }

            return index != -1;
        }
    }

    /**
     * A ListIterator over the outer list's storage that adds backward movement, insertion and
     * replacement to ItemCursorBase. index is the position next will return, and lastIndex is the
     * item last returned, or -1 after add so that set refuses to act.
     */
    final class ListCursor extends ResizableList<T>.ItemCursorBase<T> implements ListIterator<T> {
        private ResizableList owner2;

        ListCursor(int start) {
            super((byte)0);
            this.owner2 = ResizableList.this;
            this.index = start;
        }

        /**
         * Inserts before the cursor and steps past the new item, so the following next returns the
         * item it would have returned before the insert.
         */
        @Override
        public final void add(Object item) {
            try {
                int position = this.index;
                this.owner2.add(position, item);
                this.index = position + 1;
                this.lastIndex = -1;
            } catch (IndexOutOfBoundsException e) {
                throw new ConcurrentModificationException();
            }
        }

        @Override
        public final boolean hasPrevious() {
            return this.index != 0;
        }

        @Override
        public final int nextIndex() {
            return this.index;
        }

        @Override
        public final T previous() {
            // Reads the array directly: after next has returned item 0, previous returns that same
            // item and sets index back to 0.
            int position = this.index - 1;
            if (position < 0) {
                throw new NoSuchElementException();
            } else {
                Object[] array = this.owner2.items;
                if (position >= array.length) {
                    throw new ConcurrentModificationException();
                } else {
                    this.index = position;
                    return (T) array[this.lastIndex = position];
                }
            }
        }

        @Override
        public final int previousIndex() {
            return this.index - 1;
        }

        @Override
        public final void set(Object item) {
            // Replaces the item last returned by next or previous and leaves the cursor position
            // unchanged.
            int position = this.lastIndex;
            if (position < 0) {
                throw new IllegalStateException();
            } else {
                try {
                    this.owner2.set(position, item);
                } catch (IndexOutOfBoundsException e) {
                    throw new ConcurrentModificationException();
                }
            }
        }
    }

    /**
     * A forward iterator over the outer list's storage, with index as the next position and
     * lastIndex as the last returned one, or -1 when there is none.
     */
    class ItemCursorBase<T> implements Iterator<T> {
        int index;
        private ResizableList owner;
        int lastIndex;

        private ItemCursorBase() {
            this.owner = ResizableList.this;
            this.lastIndex = -1;
        }

        ItemCursorBase(byte unused) {
            this();
        }

        @Override
        public boolean hasNext() {
            // Compares for equality, so if the list shrinks below index this keeps answering true,
            // and next then throws NoSuchElementException.
            return this.index != this.owner.count;
        }

        @Override
        public T next() {
            // Checks count first and then the array length; only the second case is reported as a
            // concurrent change.
            int position = this.index;
            if (position >= this.owner.count) {
                throw new NoSuchElementException();
            } else {
                Object[] array = this.owner.items;
                if (position >= array.length) {
                    throw new ConcurrentModificationException();
                } else {
                    this.index = position + 1;
                    return (T) array[this.lastIndex = position];
                }
            }
        }

        @Override
        public void remove() {
            // Passes an int, so the remove(int) overload is chosen even through the raw owner
            // type. Setting index back to lastIndex accounts for the tail shifting left: after
            // item 2 is returned, index 3 becomes 2, which now holds the former item 3. Resetting
            // lastIndex means a second remove needs another next first.
            int position = this.lastIndex;
            if (position < 0) {
                throw new IllegalStateException();
            } else {
                try {
                    this.owner.remove(position);
                    this.index = this.lastIndex;
                    this.lastIndex = -1;
                } catch (IndexOutOfBoundsException e) {
                    throw new ConcurrentModificationException();
                }
            }
        }

    }
}

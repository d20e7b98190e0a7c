/*
 * Keeps key/value pairs in two parallel arrays sorted by a comparator and finds keys by binary
 * search, so lookups take logarithmic time while inserts and removals shift the array tail. Every
 * mutation bumps a version counter. Each of the three enumerator types records that counter when
 * it is created and checks it on each hasNext, so changing the map mid-iteration makes the next
 * step fail. The keys and values views are created lazily and cached, and they reject changes.
 * They read the owner's arrays directly, so they always show the current contents. Enumerators
 * expect hasNext before next: hasNext advances and caches the current item, and next only returns
 * it.
 */
package app.forms.core.collections;

import vendor.shared.bundle.core.compat.dotnet.system.collections.generic.KeyNotFoundException;
import app.forms.core.common.lang.base.types.BaseValueSupplier;
import app.forms.core.common.lang.base.types.Conversions;
import lib.runtime.core.internal.compat.system.collections.MapEntry;
import lib.runtime.core.internal.compat.system.collections.DictionaryIterator;
import app.forms.common.runtime.interop.system.core.ArrayBase;
import app.forms.common.runtime.interop.system.core.ReferenceUtil;
import app.forms.common.runtime.interop.system.core.Disposable2;
import app.forms.imaging.render.impl.collections.ComparatorSupport;
import app.forms.core.runtime.annotations.TypeMarker;
import pdf.chart.PdfSignatureUtils;

import java.util.Comparator;
import java.util.Iterator;

/**
 * Invariant: keyArray[0, count) is strictly ascending under comparer with no duplicates,
 * valueArray[i] belongs to keyArray[i], and slots from count up to capacity hold null after clear
 * or remove.
 */
public final class SortedArrayMap<TKey, TValue> implements Bag<Entry<TKey, TValue>>, Table<TKey, TValue>, Traversable<Entry<TKey, TValue>> {
    /**
     * Shared zero-length arrays for every empty instance; nothing is ever stored in them, because
     * insertAt replaces them with real arrays before the first write.
     */
    private static Object[] emptyKeys = new Object[0];
    private static Object[] emptyValues = new Object[0];
    private SortedArrayMap<TKey, TValue>.KeysCollection<TKey, TValue> keysView;
    private SortedArrayMap<TKey, TValue>.ValuesCollection<TKey, TValue> valuesView;
    /**
     * Incremented by put, add, remove, clear and insertAt; enumerators compare their copy against
     * it to detect changes made during iteration.
     */
    private int version;
    private Object[] keyArray = emptyKeys;
    private Object[] valueArray = emptyValues;
    private int count = 0;
    /**
     * Key order and lookup both use this comparator, so keys must be mutually comparable by it.
     */
    private Comparator<TKey> comparer = ComparatorSupport.getDefaultComparator();

    /**
     * Callers pass the insertion point that binarySearch reported, so the sort order holds once
     * the key lands at index.
     */
    private void insertAt(int index, Object key, Object value) {
        int _count = this.count;
        // grow both arrays when they are full
        if (_count == this.keyArray.length) {
            // Capacity grows from 0 to 4, then doubles, for example 4 to 8 when the fifth pair
            // arrives; the next line still guarantees at least one free slot.
            int capacity = this.keyArray.length == 0 ? 4 : this.keyArray.length * 2;
            if (capacity < _count + 1) capacity = _count + 1;
            if (capacity != this.keyArray.length) {
                if (capacity < this.count) PdfSignatureUtils.throwNamedError("value", "Capacity is set to a value that is less than Count");
                if (capacity > 0) {
                    Object[] objArray = new Object[capacity];
                    Object[] objArray2 = new Object[capacity];
                    // Only the first count slots are live, so only they are copied; the rest of
                    // the new arrays stays null.
                    if (this.count > 0) {
                        ArrayBase.copyRange(Conversions.cast(this.keyArray, ArrayBase.class), 0, Conversions.cast(objArray, ArrayBase.class), 0, this.count);
                        ArrayBase.copyRange(Conversions.cast(this.valueArray, ArrayBase.class), 0, Conversions.cast(objArray2, ArrayBase.class), 0, this.count);
                    }
                    this.keyArray = objArray;
                    this.valueArray = objArray2;
                } else {
                    this.keyArray = emptyKeys;
                    this.valueArray = emptyValues;
                }
            }
        }
        // Shifts the tail right by one to open a gap, for example keys [10,20,30] with index 1
        // move 20 and 30 to slots 2 and 3.
        if (index < this.count) {
            ArrayBase.copyRange(Conversions.cast(this.keyArray, ArrayBase.class), index, Conversions.cast(this.keyArray, ArrayBase.class), index + 1, this.count - index);
            ArrayBase.copyRange(Conversions.cast(this.valueArray, ArrayBase.class), index, Conversions.cast(this.valueArray, ArrayBase.class), index + 1, this.count - index);
        }
        this.keyArray[index] = key;
        this.valueArray[index] = value;
        this.count++;
        this.version++;
    }

    /**
     * Returns the slot of an existing key or -1, dropping the insertion point that binarySearch
     * encodes in a negative result.
     */
    private int indexOfKey(Object item) {
        if (item == null) PdfSignatureUtils.throwSecurityError("key");
        int retval = ArrayBase.binarySearch(ArrayBase.asArray(this.keyArray), 0, this.count, item, this.comparer);
        if (retval < 0) return -1;
        return retval;
    }

    /**
     * Creates the values view on first use and returns the same instance afterwards.
     */
    public final IndexedList<TValue> valueList() {
        if (this.valuesView == null) {
            this.valuesView = new ValuesCollection<TKey, TValue>(this);
        }
        return this.valuesView;
    }

    @Override
    public final Bag values() {
        return valueList();
    }

    @Override
    public final Object get(Object key) {
        int i = this.indexOfKey(key);
        if (i < 0) {
            throw new KeyNotFoundException();
        }
        return this.valueArray[i];
    }

    @Override
    public final void clear() {
        // Bumps the version before clearing, so open enumerators fail on their next step. Nulling
        // the used slots drops the references while the capacity stays.
        this.version++;
        ArrayBase.clearRange(Conversions.cast(this.keyArray, ArrayBase.class), 0, this.count);
        ArrayBase.clearRange(Conversions.cast(this.valueArray, ArrayBase.class), 0, this.count);
        this.count = 0;
    }

    @Override
    public final Bag getKeys() {
        return keys();
    }

    @Override
    public final Cursor<Entry<TKey, TValue>> typedIterator() {
        return new SortedEnumerator<TKey, TValue>(this, 1);
    }

    @Override
    public final Cursor<Entry<TKey, TValue>> iterator() {
        return typedIterator();
    }

    /**
     * Creates the keys view on first use and returns the same instance afterwards.
     */
    public final IndexedList<TKey> keys() {
        if (this.keysView == null) {
            this.keysView = new KeysCollection<TKey, TValue>(this);
        }
        return this.keysView;
    }

    @Override
    public final void put(Object key, Object value) {
        // Adds the key or replaces its value. A null key is rejected before the search because the
        // comparator cannot order it.
        if (key == null) PdfSignatureUtils.throwSecurityError("key");
        // A non-negative result is the slot of an equal key. A negative result is the bitwise
        // complement of the insertion point: in [10,20,30], searching 25 gives ~2, and ~n restores
        // 2.
        int n = ArrayBase.binarySearch(ArrayBase.asArray(this.keyArray), 0, this.count, key, this.comparer);
        if (n >= 0) {
            this.valueArray[n] = value;
            // Replacing a value also bumps the version, so even this invalidates running
            // enumerators.
            this.version++;
        } else {
            this.insertAt(~n, key, value);
        }
    }

    @Override
    public final int size() {
        return this.count;
    }

    /**
     * Unlike put, a key that is already present is reported through throwParseError rather than
     * overwritten.
     */
    public final void add(Object key, Object value) {
        if (key == null) PdfSignatureUtils.throwSecurityError("key");
        int n = ArrayBase.binarySearch(ArrayBase.asArray(this.keyArray), 0, this.count, key, this.comparer);
        if (n >= 0) {
            PdfSignatureUtils.throwParseError("An element with the same key already exists");
        }
        this.insertAt(~n, key, value);
    }

    /** Adds the key and value of an Entry, as add(key, value) does. */
    @Override
    public final boolean add(Object item) {
        Entry entry = (Entry) item;
        this.add(entry.getKey(), entry.getValue());
        return true;
    }

    /** Removes the Entry's key when the map holds it with an equal value. */
    @Override
    public final boolean remove(Object item) {
        // A non-Entry argument fails this cast with ClassCastException.
        Entry entry = (Entry) item;
        int i = this.indexOfKey(entry.getKey());
        if (i < 0 || !ReferenceUtil.valuesEqual(this.valueArray[i], entry.getValue())) {
            return false;
        }
        // Shifts the tail left over slot i, for example removing index 1 from [a,b,c] copies c
        // into slot 1, then nulls slot 2 so no stale reference stays past count.
        this.count--;
        if (i < this.count) {
            ArrayBase.copyRange(Conversions.cast(this.keyArray, ArrayBase.class), i + 1, Conversions.cast(this.keyArray, ArrayBase.class), i, this.count - i);
            ArrayBase.copyRange(Conversions.cast(this.valueArray, ArrayBase.class), i + 1, Conversions.cast(this.valueArray, ArrayBase.class), i, this.count - i);
        }
        this.keyArray[this.count] = null;
        this.valueArray[this.count] = null;
        this.version++;
        return true;
    }

    /** Writes the pairs, in key order, as Entry objects into array from index on. */
    @Override
    public final void copyToArray(Object[] array, int index) {
        // Builds a new Entry for each pair; the target array needs room for count elements
        // starting at index.
        for (int i = 0; i < this.count; i++) {
            array[index + i] = new Entry<TKey, TValue>(this.keyArray[i], this.valueArray[i]);
        }
    }

    @TypeMarker
    final class ValuesCollection<TKey, TValue> implements Bag<TValue>, Traversable<TValue>, IndexedList<TValue> {
        private SortedArrayMap<TKey, TValue> owner;

        public ValuesCollection(SortedArrayMap<TKey, TValue> map) {
            this.owner = map;
        }

        @Override
        public final Object getAt(int i) {
            if (i < 0 || i >= this.owner.count) {
                PdfSignatureUtils.throwNamedError("index", "index is less than zero or index is equal to or greater than Count");
            }
            return this.owner.valueArray[i];
        }

        @Override
        public final boolean add(Object obj) {
            PdfSignatureUtils.throwIoError("Operation not supported");
            return false;
        }

        @Override
        public final void copyToArray(Object[] objArr, int i) {
            // Copies the owner's first count values into objArr starting at i.
            ArrayBase.copyRange(Conversions.cast(this.owner.valueArray, ArrayBase.class), 0, Conversions.cast(objArr, ArrayBase.class), i, this.owner.size());
        }

        @Override
        public final void removeAt(int i) {
            PdfSignatureUtils.throwIoError("Operation not supported");
        }

        @Override
        public final void setItem(int i, Object obj) {
            PdfSignatureUtils.throwIoError("Operation not supported");
        }

        @Override
        public final void clear() {
            PdfSignatureUtils.throwIoError("Operation not supported");
        }

        @Override
        public final int indexOf(Object key) {
            // Searches values one by one, since they are not sorted, unlike the key lookup that
            // uses binary search.
            return ArrayBase.indexOfValue(ArrayBase.asArray(this.owner.valueArray), key, 0, this.owner.size());
        }

        @Override
        public final Cursor<TValue> typedIterator() {
            return SortedArrayMap.this.new ValueEnumerator<>(this.owner);
        }

        @Override
        public final Cursor<TValue> iterator() {
            return typedIterator();
        }

        @Override
        public final void insert(int i, Object obj) {
            PdfSignatureUtils.throwIoError("Operation not supported");
        }

        @Override
        public final int size() {
            return this.owner.count;
        }

        @Override
        public final boolean remove(Object obj) {
            PdfSignatureUtils.throwIoError("Operation not supported");
            return false;
        }
    }

    @TypeMarker
    final class KeysCollection<TKey, TValue> implements Bag<TKey>, Traversable<TKey>, IndexedList<TKey> {
        private SortedArrayMap<TKey, TValue> owner;

        public KeysCollection(SortedArrayMap<TKey, TValue> map) {
            this.owner = map;
        }

        @Override
        public final Object getAt(int i) {
            if (i < 0 || i >= this.owner.count) {
                PdfSignatureUtils.throwNamedError("index", "index is less than zero or index is equal to or greater than Count");
            }
            return this.owner.keyArray[i];
        }

        @Override
        public final boolean add(Object obj) {
            PdfSignatureUtils.throwIoError("Operation not supported");
            return false;
        }

        @Override
        public final void copyToArray(Object[] objArr, int i) {
            ArrayBase.copyRange(Conversions.cast(this.owner.keyArray, ArrayBase.class), 0, Conversions.cast(objArr, ArrayBase.class), i, this.owner.size());
        }

        @Override
        public final void removeAt(int i) {
            PdfSignatureUtils.throwIoError("Operation not supported");
        }

        @Override
        public final void setItem(int i, Object obj) {
            PdfSignatureUtils.throwIoError("Operation not supported");
        }

        @Override
        public final void clear() {
            PdfSignatureUtils.throwIoError("Operation not supported");
        }

        @Override
        public final int indexOf(Object value) {
            // Uses the same binary search as the map, so it costs logarithmic time, and a miss
            // gives -1 instead of an insertion point.
            if (value == null) PdfSignatureUtils.throwSecurityError("key");
            int n = ArrayBase.binarySearch(ArrayBase.asArray(this.owner.keyArray), 0, this.owner.size(), value, this.owner.comparer);
            if (n >= 0) return n;
            return -1;
        }

        @Override
        public final Cursor<TKey> typedIterator() {
            return SortedArrayMap.this.new KeyEnumerator<>(this.owner);
        }

        @Override
        public final Cursor<TKey> iterator() {
            return typedIterator();
        }

        @Override
        public final void insert(int i, Object obj) {
            PdfSignatureUtils.throwIoError("Operation not supported");
        }

        @Override
        public final int size() {
            return this.owner.count;
        }

        @Override
        public final boolean remove(Object obj) {
            PdfSignatureUtils.throwIoError("Operation not supported");
            return false;
        }
    }

    @TypeMarker
    final class KeyEnumerator<TKey, TValue> implements Disposable2, Cursor<TKey> {
        private Object currentKey;
        private int index;
        private SortedArrayMap<TKey, TValue> owner;
        private int version;

        public KeyEnumerator(SortedArrayMap<TKey, TValue> d) {
            this.owner = d;
            // Records the owner's version at creation; any later change to the map makes hasNext
            // fail.
            this.version = d.version;
        }

        @Override
        public final void dispose() {
            // Resetting index to 0 restarts the walk from the first key, but the recorded version
            // is kept, so it still fails if the map changed.
            this.index = 0;
            this.currentKey = null;
        }

        @Override
        public final boolean hasNext() {
            if (this.version != this.owner.version) {
                PdfSignatureUtils.throwError("failed version");
            }
            // unsigned comparison
            if ((index & 0xffffffffL) < (0xffffffffL & owner.size())) {
                this.currentKey = this.owner.keyArray[this.index++];
                return true;
            }
            // Parks the index at size+1, past the end, so later calls keep returning false and the
            // current key is cleared.
            this.index = owner.size() + 1;
            this.currentKey = null;
            return false;
        }

        @Override
        public final TKey next() {
            // Returns the key cached by the last hasNext; calling it twice gives the same key, and
            // before any hasNext it gives null.
            return (TKey) currentKey;
        }

        @Override
        public final void remove() {
            throw new UnsupportedOperationException();
        }
    }

    @TypeMarker
    final class ValueEnumerator<TKey, TValue> implements Disposable2, Cursor<TValue> {
        private int index;
        private Object currentValue;
        private SortedArrayMap<TKey, TValue> owner;
        private int version;

        public ValueEnumerator(SortedArrayMap<TKey, TValue> d) {
            this.owner = d;
            this.version = d.version;
        }

        @Override
        public final void dispose() {
            this.index = 0;
            this.currentValue = null;
        }

        @Override
        public final boolean hasNext() {
            if (this.version != this.owner.version) {
                PdfSignatureUtils.throwError("failed version");
            }
            // unsigned comparison
            if ((index & 0xffffffffL) < (0xffffffffL & owner.size())) {
                this.currentValue = this.owner.valueArray[this.index++];
                return true;
            }
            this.index = owner.size() + 1;
            this.currentValue = null;
            return false;
        }

        @Override
        public final TValue next() {
            return (TValue) currentValue;
        }

        @Override
        public final void remove() {
            throw new UnsupportedOperationException();
        }
    }

    @TypeMarker
    static final class SortedEnumerator<TKey, TValue> extends BaseValueSupplier<SortedEnumerator> implements Disposable2, DictionaryIterator, Cursor {
        private SortedArrayMap<TKey, TValue> owner;
        private int index;
        private int version;
        private int mode;
        private Object key;
        private Object value;

        public SortedEnumerator() {

        }

        /**
         * Records the map and its current version. The mode field is set to 1 whatever value is
         * passed.
         */
        public SortedEnumerator(SortedArrayMap<TKey, TValue> map, int mode) {
            this.owner = map;
            this.index = 0;
            this.version = map.version;
            this.mode = 1;
            this.key = null;
            this.value = null;
        }

        /**
         * Copies every field, so the target continues from the same position with the same
         * recorded version.
         */
        private void copyTo(SortedEnumerator copy) {
            copy.owner = this.owner;
            copy.key = this.key;
            copy.value = this.value;
            copy.index = this.index;
            copy.version = this.version;
            copy.mode = this.mode;
        }

        private SortedEnumerator copy() {
            SortedEnumerator copy = new SortedEnumerator<>();
            copyTo(copy);
            return copy;
        }

        /**
         * Overwrites the given enumerator with this one's state.
         */
        @Override
        public final void setValue2(Object value) {
            copyTo((SortedEnumerator) value);
        }

        @Override
        public final Object getValueCopy() {
            return copy();
        }

        @Override
        public final Object clone() {
            return copy();
        }

        @Override
        public final void dispose() {
            this.index = 0;
            this.key = null;
            this.value = null;
        }

        @Override
        public final boolean equals(Object value) {
            // Two enumerators are equal when they share the owner, current key and value, index,
            // version and mode, compared with valuesEqual.
            if (ReferenceUtil.refEquals(null, value)) {
                return false;
            }
            if (ReferenceUtil.refEquals(this, value)) {
                return true;
            }
            if (!(value instanceof SortedEnumerator)) {
                return false;
            }
            return ReferenceUtil.valuesEqual(((SortedEnumerator) value).owner, this.owner) && ReferenceUtil.valuesEqual(((SortedEnumerator) value).key, this.key)
                    && ReferenceUtil.valuesEqual(((SortedEnumerator) value).value, this.value) && ((SortedEnumerator) value).index == this.index && ((SortedEnumerator) value).version == this.version
                    && ((SortedEnumerator) value).mode == this.mode;
        }

        @Override
        public final MapEntry getEntry() {
            // Rejected before the first hasNext (index 0) and after the end (size+1), because no
            // current pair exists there.
            if (index == 0 || index == owner.size() + 1) {
                PdfSignatureUtils.throwError("Enum operation cant happen");
            }
            return new MapEntry(key, value);
        }

        @Override
        public final Object getKey() {
            if (this.index == 0 || index == owner.size() + 1) {
                PdfSignatureUtils.throwError("Enum operation cant happen");
            }
            return key;
        }

        @Override
        public final Object getValue() {
            if (this.index == 0 || index == owner.size() + 1) {
                PdfSignatureUtils.throwError("Enum operation cant happen");
            }
            return value;
        }

        @Override
        public final boolean hasNext() {
            if (this.version != this.owner.version) {
                PdfSignatureUtils.throwError("failed version");
            }
            // unsigned comparison
            if ((index & 0xffffffffL) < (0xffffffffL & owner.size())) {
                // Reads key and value from the same slot, then advances once, so the cached pair
                // always matches.
                this.key = this.owner.keyArray[this.index];
                this.value = this.owner.valueArray[this.index++];
                return true;
            }
            // At the end both cached fields go null and index becomes size+1, which the getters
            // treat as past the end.
            this.index = owner.size() + 1;
            this.key = null;
            this.value = null;
            return false;
        }

        @Override
        public final Object next() {
            // Called before hasNext or after the end, this reports through throwError instead of
            // returning a stale pair.
            if (this.index == 0 || index == owner.size() + 1) {
                PdfSignatureUtils.throwError("Enum operation cant happen");
            }
            // Mode 2 yields a MapEntry; any other mode, including the 1 set by the constructor,
            // yields a new Entry.
            if (this.mode == 2) {
                return new MapEntry(key, value);
            }
            return new Entry<>(key, value);
        }

        @Override
        public final void remove() {
            throw new UnsupportedOperationException();
        }
    }

}

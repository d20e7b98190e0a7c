/*
 * Keeps key/value pairs in an array of Item slots ordered by a Comparator, using the invariant
 * culture comparer when none is given, and finds or places keys by binary search. add and set both
 * go through store, which calls searchKey, then makeRoom and copyItems to grow or shift the array,
 * and then bumps a version counter. removeIndex shifts later items left and also bumps the
 * version. SortedEnumerator records the version and size when it is created and fails once the
 * list changes. The key and value wrappers are live views that read the list through keyAt,
 * valueAt and such enumerators.
 */
package lib.runtime.core.internal.compat.system.collections;

import app.imaging.engine.image.internal.runtime.exceptions.NotSupportedException;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.common.runtime.interop.system.core.ReferenceUtil;
import app.forms.common.runtime.interop.system.core.Copyable;
import app.forms.common.runtime.interop.system.core.ArrayBase;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentOutOfRangeException;
import app.imaging.engine.image.internal.runtime.exceptions.InvalidStateException;
import app.forms.core.common.lang.base.types.BaseValueSupplier;
import app.forms.imaging.core.Annotation2;
import app.forms.imaging.core.BitFlags;

import java.util.Comparator;
import java.util.Iterator;

@Annotation2
public class SortedList implements Copyable, Collation
{

    /**
     * Slots 0..count-1 hold the pairs in ascending key order; every slot up to the array length
     * holds a non-null Item, because newItems fills each one and store writes key and value into
     * the existing object instead of assigning a new Item.
     */
    private Item[] items;
    /**
     * Incremented by every store, including one that only replaces an existing key's value, and by
     * every removeIndex; enumerators compare it with their snapshot.
     */
    private int    version;
    private int    count;
    /**
     * Returned by self here and by both wrapper views, so all of them report the same lock object.
     */
    private final  Object syncRoot = new Object();
    /**
     * May be null; searchKey then uses CultureComparer.invariantComparer in its place.
     */
    private Comparator comparer;
    private int    initialCapacity;

    public SortedList()
    {
            // With an int second argument this resolves to the (Comparator, int) constructor: null
            // comparer, 16 slots.
            this(null, 16);
    }

    public SortedList(Collation dictionary, Comparator comparer)
    {
        if(dictionary==null)
            throw new ArgumentNullException("dictionary");

        // Sizing the array to the source's size means the adds below never need to grow it.
        initialize(dictionary.size(), true);
        this.comparer = comparer;

        // Each pair goes through add, so a source holding two keys the comparer treats as equal
        // makes this constructor throw ArgumentException.
        DictionaryIterator e = dictionary.typedIterator();
        while (e.hasNext())
        {
            this.add(e.getKey(), e.getValue());
        }
    }

    public SortedList(Comparator comparer)
    {
        this.comparer = comparer;
        initialize(16, true);
    }

    public SortedList(Comparator comparer, int capacity)
    {
        if (capacity < 0)
            throw new ArgumentOutOfRangeException("capacity");

        // A capacity of 0 gives an empty array; the first insert then asks makeRoom for 1 slot and
        // gets an array of 2.
        this.initialCapacity = (capacity == 0) ? 0 : 16;
        this.comparer        = comparer;

        initialize(capacity, true);
    }

    /**
     * Copies length items from src to dest; in each destination slot it puts a new Item built by
     * copy, not the source object.
     */
    private static void copyItems(Item[] src, int srcIndex, Item[] dest, int destIndex, int length)
    {
        if (src == dest)
        {
                // Same array with overlapping ranges: e.g. removeIndex moving slots 3..4 down to
                // 2..3 would read slot 3 after overwriting it, so the source range is first copied
                // to a temporary array.
                if (srcIndex < destIndex && srcIndex + length > destIndex ||
                destIndex < srcIndex && destIndex + length > srcIndex)
                {
                        Item[] temp = new Item[length];

                        System.arraycopy(src, srcIndex, temp, 0, length);

                        srcIndex = 0;
                        src      = temp;
                }
        }

        // Copying each Item keeps any two slots from sharing one object, which matters because
        // store later writes key and value into items[insertIndex] in place.
        for (int i = 0; i < length; i++)
                dest[destIndex + i] = src[srcIndex + i].copy();
    }

    /**
     * Returns the index of an equal key, or the bitwise complement of the insertion point. Keys
     * [10,20,30], key 25: mid 1 (20<25) sets low 2; mid 2 (30>25) sets high 1; returns ~2 = -3.
     */
    private int searchKey(Object key)
    {
        Item[] array = items;
        int low = 0;
        int high = this.size() - 1;

        // An empty list returns -1, which is ~0 (insert at index 0), without calling the comparer.
        if(high==-1)
            return -1;

        Comparator keycomparer = comparer;
        if(keycomparer==null)
            keycomparer = CultureComparer.invariantComparer;

        while (low <= high)
        {
            int index = (low + high) >> 1;
            // The stored key is the first argument, so a negative result means the stored key
            // sorts before the sought one and the search moves right.
            int cmp = keycomparer.compare(array[index].key, key);

            if(cmp==0)
                return index;

            if(cmp<0)
                low = index+1;
            else
                high = index-1;
        }

        // low is the first index whose key is greater than key; its complement is always negative,
        // so callers test the sign to tell found from not found.
        return ~low;
    }

    private Object valueForKey(Object key)
    {
            int num = this.searchKey(key);

            if(num>=0)
                return this.items[num].value;

        return null;
    }

    /**
     * Replaces the array and resets count and version; the boolean parameter is not read.
     */
    private void initialize(int capacity, boolean unusedFlag)
    {
            this.items = newItems(capacity);

            this.count    = 0;
            this.version  = 0;
    }

    private static Item[] newItems(int size)
    {
            Item[] itemArray = new Item[size];

        // 구조체 이니셜라이징

            // Now initialize each instance.
            for (int i = 0; i < size; i++)
                itemArray[i] = new Item();

            return itemArray;
    }

    /**
     * capacity is the number of pairs required and index the slot to open. With 16 slots full and
     * 17 required, a 34-slot array is made, items before index are copied unchanged and the rest
     * one slot higher, leaving slot index as a fresh Item.
     */
    private void makeRoom(int capacity, int index)
    {
        Item[] itemArray = this.items;
        int currentCapacity = this.capacity();

        // index equal to size() means appending at the end, where nothing has to move.
        boolean isValidIndex = index>=0 && index < size();

        Item[] newItems = null;
        if (capacity > currentCapacity)
            newItems = newItems(capacity << 1);

        if (newItems != null)
        {
            if (isValidIndex)
            {
                if (index > 0)
                    copyItems(itemArray, 0, newItems, 0, index);
                int lengthAfter = size() - index;
                if (lengthAfter > 0)
                    copyItems(itemArray, index, newItems, index + 1, lengthAfter);
            }
            else
                copyItems(itemArray, 0, newItems, 0, size());

            items = newItems;
        }
        else
        {
            // Without growth the tail shifts right in place; slot index keeps its old Item object
            // while index+1 gets a copy, so store can overwrite slot index.
            if (isValidIndex)
                copyItems(itemArray, index, itemArray, index + 1, size() - index);
        }
    }

    /**
     * Shared by add (overwrite false) and set (overwrite true).
     */
    private void store(Object key, Object value, boolean overwrite)
    {
        if (key == null)
            throw new ArgumentNullException("null key");

        int searchResult = 0;
        Item[] itemArray = items;
        int capacity;

        try
        {
            searchResult = searchKey(key);
        }
        catch (RuntimeException ex)
        {
            // Any RuntimeException from the comparer while searching, such as one raised for keys
            // it cannot compare, is replaced by InvalidStateException.
            throw new InvalidStateException();
        }

        if (searchResult >= 0)
        {
            if (!overwrite)
            {
                String msg  = StringUtils2.format("Key '{0}' already exists in list.", key);
                throw new ArgumentException(msg);
            }
            // No reallocation happens on this path, so itemArray still is the current array.
            itemArray[searchResult].value = value;
        }
        else
        {
            // Turns the complement back into the insertion point, e.g. -3 becomes 2.
            int insertIndex = ~searchResult;
            capacity   = capacity();
            if (insertIndex > capacity + 1)
            {
                String message = StringUtils2.concatObjects("SortedList::internal error (",key,", ",value,") at [",insertIndex,"]");
                throw new RuntimeException(message);
            }
            // Asks for one slot more than the current size, growing or shifting so slot
            // insertIndex is free before the key and value are written.
            this.makeRoom(size() + 1, insertIndex);
            this.items[insertIndex].key   = key;
            this.items[insertIndex].value = value;
            ++this.count;
        }

        // Also runs on overwrite, so replacing a value ends every open enumerator.
        ++this.version;
    }

    @Override
    public Object self()
    {
            return syncRoot;
    }

    @Override
    public IndexedCollection keys()
    {
            return new KeyListWrapper(this);
    }

    public IndexedList values()
    {
        return new ValueListWrapper(this);
    }

    public boolean isReadOnly()
    {
            return false;
    }

    /**
     * Writes each pair as a copied MapEntry in key order, starting at index; all checks run before
     * anything is written, so a failing call leaves array untouched.
     */
    @Override
    public void copyTo(ArrayBase array, int index)
    {
         if (array==null)
                 throw new ArgumentNullException();

         if (index < 0)
                 throw new ArgumentOutOfRangeException();

         if (array.getRank() > 1)
                 throw new ArgumentException("array is multi-dimensional");

         if (index >= array.getTotalLength())
                 throw new ArgumentNullException("arrayIndex is greater than or equal to array.Length");

         if (size() > array.getTotalLength() - index)
                 throw new ArgumentNullException("Not enough space in array from arrayIndex to end of array");

        DictionaryIterator enumerator = this.typedIterator();
        int dstindex = index;

        // hasNext advances the enumerator, so getEntry then reads the pair it just moved to.
        while (enumerator.hasNext())
        {
            MapEntry e = enumerator.getEntry();
                 array.setValue(e.copy(), dstindex);
                 ++dstindex;
        }

    }

    public Object keyAt(int index)
    {
            if (index < 0 || index >= size())
                throw new ArgumentOutOfRangeException("index out of range");

            return items[index].key;
    }

    /**
     * A key that is absent is ignored; a null key throws from indexOf.
     */
    @Override
    public void removeKey(Object key)
    {
            int index = indexOf(key);
            if (index >= 0)
                removeIndex(index);
    }

    /**
     * Every RuntimeException from contains, including its own IllegalStateException, is rethrown
     * as a new IllegalStateException.
     */
    public boolean hasKey(Object key)
    {
            if (key == null)
                throw new ArgumentNullException();

        try
        {
            return contains(key);
        }
        catch (RuntimeException ex)
        {
            throw new IllegalStateException();
        }
    }

    @Override
    public Iterator iterator()
    {
            return typedIterator();
    }

    /**
     * Example: size 5, removing index 2 copies slots 3..4 into 2..3 and lowers count to 4.
     */
    public void removeIndex(int index)
    {
        Item[] array = items;
        int size = size();
        if (index < 0 || index >= size)
            throw new ArgumentOutOfRangeException("index out of range");

        size--;
        if (index != size)
            copyItems(array, index + 1, array, index, size - index);
        else
        {
            // Removing the last pair moves nothing, so only that slot's references are cleared.
            array[index].key   = null;
            array[index].value = null;
        }

        --this.count;
        ++this.version;
    }

    @Override
    public void add(Object key, Object value)
    {
            this.store(key, value, false);
    }

    public Object valueAt(int index)
    {
            if (index < 0 || index >= size())
                throw new ArgumentOutOfRangeException("index out of range");

            return items[index].value;
    }

    @Override
    public Object copy()
    {
            // The dictionary constructor re-adds each pair through add with the same comparer, so
            // the copy has its own Item slots holding the same key and value references.
            SortedList sortedList = new SortedList(this,comparer);
            // The copy starts with the same version number as this list.
            sortedList.version = this.version;

            return sortedList;
    }

    /**
     * Length of the slot array, which can exceed size().
     */
    public int capacity()
    {
        return items.length;
    }

    @Override
    public DictionaryIterator typedIterator()
    {
            // Mode 2 makes next return MapEntry objects; the wrappers use 0 for keys and 1 for
            // values.
            return new SortedEnumerator(this, 2);
    }

    @Override
    public int size()
    {
        return count;
    }

    public boolean isFixedSize()
    {
        return false;
    }

    public int indexOf(Object key)
    {
        if (key == null)
            throw new ArgumentNullException();

        int num = 0;
        try
        {
                num = this.searchKey(key);
        }
        catch (RuntimeException ex)
        {
            throw new InvalidStateException();
        }

        // any negative search result becomes -1
        return num | (num >> 31);
    }

    @Override
    public boolean contains(Object key)
    {
         if (key == null)
                 throw new ArgumentNullException();

         int num = 0;
         try
         {
                 num = this.searchKey(key);
         }
         catch (RuntimeException ex)
         {
                 throw new IllegalStateException();
         }

         return num >= 0;
    }

    @Override
    public void set(Object key, Object value)
    {
        if (key == null)
            throw new ArgumentNullException();

        // isReadOnly and isFixedSize both return false in this class, so these checks throw only
        // if a subclass overrides them.
        if (isReadOnly())
            throw new NotSupportedException("SortedList is Read Only.");

        if (searchKey(key) < 0 && isFixedSize())
            throw new NotSupportedException("Key not found and SortedList is fixed size.");

        store(key, value, true);
    }

    @Override
    public Object getByKey(Object key)
    {
        if (key == null)
            throw new ArgumentNullException();

        // A missing key and a key stored with a null value both return null; use contains to tell
        // them apart.
        return valueForKey(key);
    }

    /**
     * Walks the list's pairs up to the size recorded at creation. hasNext moves to the next pair
     * and loads it; next, getKey, getValue and getEntry only read that current pair. Any store or
     * removeIndex after creation makes hasNext and reset throw.
     */
    static final class SortedEnumerator implements Copyable, DictionaryIterator
    {

        private static String outOfSyncMessage = "SortedList.Enumerator: snapshot out of sync.";

        /**
         * Holds the registration that next passes to BitFlags.nameOf when it builds the message
         * for an unsupported mode.
         */
        static final class FlagRegistration extends BitFlags
        {
             static
             {
                         register(new IterationModes(FlagRegistration.class, Integer.class));
             }

             private FlagRegistration() {}
        }

        private SortedList list;
        private Object   key;
        private Object   value;
        private int      snapshotVersion;
        private int      snapshotCount;
        private int      mode;
        private boolean  invalid = false;
        /**
         * -1 before the first hasNext; equal to snapshotCount once the walk has ended.
         */
        private int      position;

        public SortedEnumerator(SortedList list,int mode)
        {
            this.list = list;
            this.snapshotVersion = list.version;
            this.snapshotCount   = list.size();
            this.mode            = mode;
            // Puts the enumerator before the first pair; the version check in reset passes because
            // the snapshot was just taken.
            this.reset();
        }

        @Override
        public final MapEntry getEntry()
        {
            // Valid only after hasNext has returned true; before the first call or after the end
            // this throws.
            if (invalid || position >= snapshotCount || position==-1)
                throw new IllegalStateException(outOfSyncMessage);

            return new MapEntry(key,value);

        }

        @Override
        public final Object getKey()
        {
            if (invalid  ||  position >= snapshotCount  ||  position == -1)
                throw new IllegalStateException(outOfSyncMessage);

            return key;
        }

        @Override
        public final Object getValue()
        {
            if (invalid  ||  position >= snapshotCount  ||  position == -1)
                throw new IllegalStateException(outOfSyncMessage);

            return value;
        }

        @Override
        public final boolean hasNext()
        {
            // A list change after the snapshot fails here instead of returning stale or shifted
            // items.
            if (list.version != snapshotVersion || invalid)
                throw new InvalidStateException(outOfSyncMessage);

            Item[] items = list.items;
            // hasNext is the advancing step, so calling it twice without next skips a pair.
            ++position;

            if (position < snapshotCount)
            {

                // The pair's key and value references are read from a copy taken at this moment,
                // so later reads return them even if the slot is reused.
                Item item = items[position].copy();
                key   = item.key;
                value = item.value;

                return true;
            }

            // Clearing them leaves the exhausted state, where the accessors throw.
            key   = null;
            value = null;

            return false;
        }

        @Override
        public final Object next()
        {
            if (invalid  ||  position >= snapshotCount  ||  position == -1)
                throw new IllegalStateException(outOfSyncMessage);

            // Mode 2 returns a new MapEntry, 1 the value, 0 the key; next does not advance, so two
            // calls in a row return the same pair.
            switch (mode)
            {
                case 2:
                    return this.getEntry();
                case 1:
                    return this.value;
                case 0:
                    return this.key;
            }

            throw new NotSupportedException(StringUtils2.concatAll(BitFlags.nameOf(FlagRegistration.class, mode), " is not a supported mode."));
        }

        @Override
        public final void remove()
        {
            throw new NotSupportedException();
        }

        public final void reset()
        {
            if (list.version != snapshotVersion  || invalid)
                throw new IllegalStateException(outOfSyncMessage);

            // Back to before the first pair; allowed only while the list is unchanged.
            this.position = -1;
            this.key = null;
            this.value = null;
        }

        /** A copy at the same position of the same snapshot. */
        @Override
        public final Object copy()
        {
            SortedEnumerator c = new SortedEnumerator(list, mode);
            c.key = key;
            c.value = value;
            // The copy is built on the same list, then takes the original's snapshot fields, so it
            // still detects changes made since the original was created.
            c.snapshotVersion = snapshotVersion;
            c.snapshotCount = snapshotCount;
            c.invalid = invalid;
            c.position = position;
            return c;
        }
    }

    /**
     * Read-only key view over the live list: size and get go straight to the list, and iteration
     * uses a key-mode enumerator, so changing the list during a walk throws.
     */
    @Annotation2
    static final class KeyListWrapper implements IndexedList
    {

        private SortedList sortedList;

        public KeyListWrapper(SortedList sortedList)
        {
                if(sortedList==null)
                    throw new ArgumentNullException();

            this.sortedList = sortedList;
        }

        @Override
        public final GenericIterator typedIterator()
        {
                    return new SortedEnumerator(this.sortedList, 0);
        }

        @Override
        public final Iterator iterator()
        {
                    return this.typedIterator();
        }

        @Override
        public final int size()
        {
                return this.sortedList.size();
        }

        @Override
        public final Object self()
        {
                return this.sortedList.self();
        }

        @Override
        public final int indexOf(Object object)
        {
                    throw new NotSupportedException("IList::Add not supported");
        }

        @Override
        public final void copyTo(ArrayBase array, int index)
        {
                    if(array==null)
                        throw new ArgumentNullException("arr");

                    // The keys must fit from index on: 3 pairs written at index 2 need a total
                    // length of at least 5.
                    if(index<0 || this.sortedList.size() + index > array.getTotalLength())
                        throw new ArgumentOutOfRangeException("i");

                    GenericIterator iter = new SortedEnumerator(this.sortedList, 0);
                    while (iter.hasNext())
                    {
                            array.setValue(iter.next(), index++);
                    }
        }

        @Override
        public final Object get(int index)
        {
                    return this.sortedList.keyAt(index);
        }

        @Override
        public final void removeAt(int index)
        {
            throw new NotSupportedException("IList::RemoveAt not supported");
        }

    }

    /**
     * Read-only value view over the live list, built the same way as KeyListWrapper but reading
     * values through valueAt and value-mode enumerators.
     */
    @Annotation2
    static final class ValueListWrapper implements IndexedList
    {

        private SortedList sortedList;

        public ValueListWrapper(SortedList sortedList)
        {
                if(sortedList==null)
                    throw new ArgumentNullException();

            this.sortedList = sortedList;
        }

        @Override
        public final GenericIterator typedIterator()
        {
                    return new SortedEnumerator(this.sortedList, 1);
        }

        @Override
        public final Iterator iterator()
        {
            return this.typedIterator();
        }

        @Override
        public final int size()
        {
            return this.sortedList.size();
        }

        @Override
        public final Object self()
        {
            return this.sortedList.self();
        }

        @Override
        public final int indexOf(Object object)
        {
            throw new NotSupportedException("IList::Add not supported");
        }

        @Override
        public final void copyTo(ArrayBase array, int index)
        {
            if(array==null)
                throw new ArgumentNullException("arr");

            // The values must fit from index on: 3 pairs written at index 2 need a total length of
            // at least 5.
            if(index<0 || this.sortedList.size() + index > array.getTotalLength())
                throw new ArgumentOutOfRangeException("i");

            GenericIterator iter = new SortedEnumerator(this.sortedList, 1);
            while (iter.hasNext())
            {
                array.setValue(iter.next(), index++);
            }
        }

        @Override
        public final Object get(int index)
        {
            return this.sortedList.valueAt(index);
        }

        @Override
        public final void removeAt(int index)
        {
            throw new NotSupportedException("IList::RemoveAt not supported");
        }

    }

    /**
     * Mutable key/value slot; SortedList writes to its fields in place and copies it when moving
     * slots.
     */
    @Annotation2
    public static class Item extends BaseValueSupplier<Item>
    {
        /**
         * true, so equals(null) returns false rather than raising AssertionError.
         */
        private static boolean nullAllowed = true;

        // Fields
        Object value;
        Object key;

        @Override
        public void setValue2(Object value)
        {
                    // Copies this item's key and value into the argument; an argument that is not
                    // an Item raises ClassCastException.
                    this.copyInto((Item) value);
        }

        @Override
        public Object getValueCopy()
        {
                    return this.copy();
        }

        @Override
        public Object clone()
        {
                    return this.copy();
        }

        @Override
        public boolean equals(Object object)
        {
            if (!nullAllowed && object == null)
                throw new AssertionError();
            else if(ReferenceUtil.refEquals(null, object))
                return false;
            else if(ReferenceUtil.refEquals(this,object))
                return true;

            if(!(object instanceof Item))
                return false;

            Item that = (Item)object;
            // Two Items are equal when both keys and both values compare equal through
            // ReferenceUtil.valuesEqual.
            return ReferenceUtil.valuesEqual(that.key, this.key) && ReferenceUtil.valuesEqual(that.value, this.value);
        }

        @Override
        public int hashCode()
        {
            // Null parts count as 0; a key hashing to 2 and a value hashing to 5 give 2*31+5 = 67.
            int tmp = (this.key != null ? this.key.hashCode() : 0) * 31;
            tmp    += (this.value != null ? this.value.hashCode() : 0);

            return tmp;
        }

        public Item copy()
        {
            // The new Item gets the same key and value references; the key and value objects
            // themselves are not duplicated.
            Item item = new Item();
            copyInto(item);
            return item;
        }

        public void copyInto(Item fields)
        {
            fields.key   = this.key;
            fields.value = this.value;
        }
    }
}

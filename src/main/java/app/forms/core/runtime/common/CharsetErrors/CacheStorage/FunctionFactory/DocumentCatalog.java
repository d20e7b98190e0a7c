package app.forms.core.runtime.common.CharsetErrors.CacheStorage.FunctionFactory;

import app.forms.runtime.core.system.collections.generic.KeyValuePair;

import app.forms.runtime.core.CharsetErrors.CacheStorage.FunctionFactory.ResizableList;
import app.forms.common.runtime.interop.system.core.ArrayBase;
import app.forms.runtime.core.system.ArrayUtils;
import app.forms.runtime.core.system.ArgumentNullException;
import app.forms.runtime.core.system.ArgumentOutOfRangeException;
import app.forms.core.runtime.common.CharsetErrors.ArgumentOutOfRangeException2;
import app.forms.runtime.core.system.BaseException;
import app.forms.common.runtime.interop.system.core.Disposable2;
import app.forms.runtime.core.system.InvalidOperationException;
import app.imaging.engine.image.internal.runtime.exceptions.NotSupportedException;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.runtime.core.system.ByteStream;
import app.forms.core.runtime.common.support.IteratorBase;

import java.util.Comparator;
import java.util.Iterator;

/**
 * A list of key/value pairs kept sorted by key. Entries can be looked up by key
 * and accessed by their position in the sorted order.
 */
public class DocumentCatalog<TKey, TValue> implements ObjectCollection<KeyValuePair<TKey, TValue>>, Dictionary<TKey, TValue>,
		IndexedIterable<KeyValuePair<TKey, TValue>>
{
	/**
	 * Read-only view of the keys of a catalog
	 */
	 static final class KeyView<TKey, TValue>
			implements IndexedCollection<TKey>
	{
         private DocumentCatalog<TKey, TValue> list;

		public KeyView(DocumentCatalog<TKey, TValue> list)
		{
            if (list == null)
				throw new ArgumentNullException();

            this.list = list;
		}

		@SuppressWarnings("unchecked")
		@Override
        public final Object getElement(int index)
		{
            return this.list.getKeyAt(index);
		}

		@Override
        public final void add4(Object key)
		{           // the view is read-only

            throw new NotSupportedException();
		}

		@Override
        public final ObjectIterator<TKey> objectIterator()
		{
            // Despite its name, ReverseIterator yields keys in ascending order, because next maps
            // the falling index back to size - 1 - index.
            return new ReverseIterator<TKey, TValue>(this.list);
		}

		@Override
        public final Iterator iterator()
		{
            return objectIterator();
		}

		@Override
        public final void insertAt(int index, Object value)
		{    // the view is read-only

            throw new NotSupportedException();
		}

		@Override
        public final int size()
		{
            return this.list.size();
		}
	}


	/**
	 * Iterates the keys of a catalog in ascending order; the index counts down to 0.
	 */
	final static class ReverseIterator<TKey, TValue> extends IteratorBase<ReverseIterator> implements ObjectIterator<TKey>, Disposable2
	{
		private DocumentCatalog<TKey, TValue> list;
		private int index;		// -2 = not started, -1 = ended
		private int expectedVersion;

		public ReverseIterator()
		{
		}

		ReverseIterator(DocumentCatalog<TKey, TValue> l)
		{
            this.list = l;
			this.index = -2;
			this.expectedVersion = l.version;
		}

		private void copyTo(ReverseIterator t)
		{
			t.list = this.list;
			t.index = this.index;
			t.expectedVersion = this.expectedVersion;
		}

		private ReverseIterator duplicate()
		{
			ReverseIterator ri = new ReverseIterator();
			this.copyTo(ri);
			return ri;
		}

		@Override
        public final Object clone()
		{
			return this.duplicate();
		}
		@Override
        public final void dispose()
		{
            // Dispose only returns the iterator to the not-started state; the list stays
            // referenced and the iterator can still be used.
            this.index = -2;
		}

		@Override
        public final boolean equals(Object obj)
		{
			assert (obj != null);
			if ( ByteStream.isSameReference( null, obj)) {
				return false;
			}
			if ( ByteStream.isSameReference( this, obj)) {
				return true;
			}
			if (!(obj instanceof ReverseIterator)) {
				return false;
			}
			ReverseIterator ai = (ReverseIterator) obj;
			return
					ByteStream.equalsNullSafe(ai.list, this.list) &&
					ai.index == this.index &&
					ai.expectedVersion == this.expectedVersion;
		}

		@Override
        public final boolean hasNext()
		{
            if (this.expectedVersion != this.list.version)
				throw new InvalidOperationException("Collection was modified after the enumerator was instantiated.");

            if (this.index == -2)	// First call to enumerator.
                this.index = this.list.size();

			// Index counts down from size - 1 to 0; for 3 keys, index runs 2, 1, 0 and next
			// returns positions 0, 1, 2. The short-circuit keeps index at -1 once it has ended.
			return (this.index != -1) && (--this.index != -1);
		}

		@Override
        public final int hashCode()
		{
			return 31 * (31 * ((this.list != null) ? this.list.hashCode() : 0) + this.index) + this.expectedVersion;
		}

		@Override
        public final Object copyIterator()
		{
			return this.duplicate();
		}

		@Override
        public final Object next() {
            // Negative index means not started (-2) or ended (-1), so next is valid only after a
            // hasNext call that returned true.
            if (this.index < 0)
			{
				// This is outside the range of the list
				throw new InvalidOperationException();
			}
			return this.list.getKeyAt(this.list.size() - 1 - this.index);
		}

		@Override
        public final void remove()
		{	// the iterator is read-only

            throw new NotSupportedException();
		}

		@Override
        public final void reset()
		{
            if(this.expectedVersion != this.list.version)
				throw new InvalidOperationException("Collection was modified after the enumerator was instantiated.");

			this.index = -2;
		}
	}

	//=====================================[ DocumentCatalog members ]===================================================

	private KeyValuePair[] entries;			// entries sorted by key

	private int count;			// the number of entries

	private int version;			// incremented on every modification

	private Comparator<TKey> comparer;

	private int minimumCapacity;		// an optional specific capacity of this instance


	public DocumentCatalog()
	{ // An empty list
        this(4, (Comparator<TKey>)null);
    }

	/**
	 *
	 * @param initialCapacity
	 * @param comparer
	 */
	public DocumentCatalog(int initialCapacity, Comparator<TKey> comparer)
	{
		if (initialCapacity < 0)
			throw new ArgumentOutOfRangeException2("initialCapacity");
		// Any nonzero requested capacity records a minimum of 4, whatever number was asked for.
		this.minimumCapacity = (initialCapacity == 0) ? 0: 4;

        this.initialize(comparer, initialCapacity, true);
    }

	public DocumentCatalog(Comparator<TKey> comparer)
	{
		this(4, comparer);
	}

	/**
	 *
	 * @param comparer
	 * @param capacity
	 */
	private void initialize(Comparator<TKey> comparer, int capacity, boolean mustCreate)
	{
		this.comparer = (comparer == null)
				? ComparerBase.getDefault()
				: comparer;

		// The array is created with exactly the requested length; a length of 0 makes put take the
		// newSize == 1 branch on the first add.
		this.entries = ArrayUtils.createArray(KeyValuePair.class, capacity);
		this.count = 0;
        this.version = 0;
    }


	/**
	 * Binary search for the key.
	 *
	 * @param key
	 * @return the index of the key, or the complement of its insertion point
	 */
	private int inverseBlockCache(Object key)
	{
		// --- performs binary search ----
		int lo = 0, hi, c;
		KeyValuePair[] a_entries = this.entries;

		// Only the first count slots hold entries; slots past size may be null and must not be
		// searched.
		hi	= this.size();
		if(hi == 0) return -1;

		--hi;

		while(lo <= hi) {
			// Entries must stay sorted under comparer for this search to be valid; put keeps that
			// order by inserting at the search's insertion point.
			int mid = (lo + hi) / 2;
			c = this.comparer.compare((TKey)a_entries[mid].getKey(), (TKey)key);

			if(c == 0) {	// key found
				return mid;
			}
			else if (c < 0) {
				lo = mid + 1;
			}
			else
				hi = mid - 1;
		}

		// A miss returns -(lo + 1), which equals ~lo, so put recovers the insertion point with ~i.
		// For a hit at 0 versus a miss before 0, 0 and -1 stay distinct.
		return -(lo + 1);	// key not found
		// NOTE : in opposite to BinarySearch Array method, this method does not test for null key !.
	}

	/**
	 *
	 * @param key
	 * @param value
	 * @param overwrite whether an existing entry with the same key is replaced
	 */
	private void put(Object key, Object value, boolean overwrite)
	{
		if(null == key)
			throw new ArgumentNullException("null key");

		int i;
		KeyValuePair[] src = this.entries;

		try
		{	i = this.inverseBlockCache(key);
        }
		catch (BaseException e)
		{	throw new InvalidOperationException();
        }

		if (i >= 0)
		{
			if (!overwrite)
			{	throw new ArgumentOutOfRangeException("element already exists");
            }
			// Overwriting replaces the pair in place; count stays the same but version still
			// changes.
			src[i] = new KeyValuePair<Object, Object>(key, value);
		}
		else
		{
			int n = ~i;
			if (n > this.capacity() + 1)
				throw new BaseException(StringUtils2.concatObjects("SortedList::internal error (", key, ", ", value, ") at [", n, "]"));

			int newSize = this.size() + 1;
			KeyValuePair[] src2 = this.entries;
			KeyValuePair[] newList = null;
			boolean shift = false;
			int oldCapacity = this.capacity();

			if (n >= 0 && n < this.size())
				shift  = true;

			// Growth happens only when the array is full. The new length is twice the old size: a
			// full 4-slot array with a fifth key grows to 8.
			if (newSize > oldCapacity)
			{
				if (newSize == 1)
				{		// Initialize empty list, which has no current size
					this.minimumCapacity = 4;
					newList = ArrayUtils.createArray(KeyValuePair.class, 4);
				} else {
					newList = ArrayUtils.createArray(KeyValuePair.class, (newSize - 1) << 1);
				}
			}

			if (newList != null)
			{
				// we must resize then
				if (shift)
				{
					// copy both parts around the insertion point
					if (n > 0) {
						// Copying into the new array leaves slot n empty for the new pair, so no
						// second shift is needed.
						ArrayBase.copyRange(ArrayBase.asArray(src2), 0, ArrayBase.asArray(newList), 0, n);
					}
					int m = this.size() - n;
					if (m > 0) {
						ArrayBase.copyRange(ArrayBase.asArray(src2), n, ArrayBase.asArray(newList), n + 1, m);
					}
				}
				else {
					// copy whole table
					ArrayBase.copyRange(ArrayBase.asArray(src2), 0, ArrayBase.asArray(newList), 0, this.size());
				}
				// point to new table !
				this.entries = newList;
			}
			else
			{
				if (shift)
				{
						// no resizing, just shift elements
						ArrayBase.copyRange(ArrayBase.asArray(src2), n, ArrayBase.asArray(src2), n + 1, this.size() - n);
				}
			}

			this.entries[n] = new KeyValuePair<Object, Object>(key, value);
			this.count++;
		}
		this.version++;
	}



	/**
	 * Get a read-only collection containing the keys of the catalog
	 *
	 * see KeyView     for details
	 */
	public IndexedCollection<TKey> keys()
	{
        return new KeyView<TKey, TValue>(this);
    }


	/**
	 *
	 * @param key
	 * @return the value stored under the key
	 */
	@Override
    public Object get(Object key)
	{
		if(key == null)
			throw new ArgumentNullException("key");

		KeyValuePair[] src = this.entries;

		int i;
		if ((i = this.inverseBlockCache(key)) < 0)
			throw new KeyNotFoundException();

		return src[i].getValue();
	}

	/**
	 *
	 * @param index
	 */
	public void removeAt(int index)
	{
		KeyValuePair[] currentEntries = this.entries;
		int currentSize = this.size();

		if (index < 0 || index >= currentSize) {
			throw new ArgumentOutOfRangeException2("index out of range");
		}
		// The pre-decrement makes currentSize the index of the last entry. Removing any other
		// entry shifts the later ones left. The old last slot still holds a reference after the
		// shift, as only removing the last entry clears it.
		if (index != --currentSize)
		{
			ArrayBase.copyRange(ArrayBase.asArray(currentEntries), index+1, ArrayBase.asArray(currentEntries), index, currentSize - index);
		}
		else
			currentEntries[index] = null; // release the last entry

		this.count--;
		this.version++;
    }

	/**
	 *
	 * @param key
	 * @return
	 */

	@Override
    public boolean containsKey(Object key)
	{
		if(key == null)
			throw new ArgumentNullException("key");

		return (this.inverseBlockCache(key) >= 0);

	}

	@Override
	public ObjectIterator<KeyValuePair<TKey, TValue>> objectIterator()
	{
		// iterates over copies of the entries, not over the catalog itself
		int i;
		ResizableList l = new ResizableList<>();

		// The loop stops at count rather than the array length, because slots past count can be
		// null.
		for (i = 0; i < this.count; i++) {
			KeyValuePair copy = entries[i].copy(); // make a copy !
			l.add4(new KeyValuePair<>(copy.getKey(), copy.getValue()));
		}
		return l.objectIterator();
	}

	@Override
	public Iterator iterator()
	{
		return objectIterator();
	}

    /**
     *
     * @param key
     * @return true if an entry was removed
     */
	public boolean remove(Object key)
	{
		if(key == null)
			throw new ArgumentNullException("key");

        int index = this.lookupBlockCache(key);

		if(index >= 0) {
            this.removeAt(index);
            return true;
		}
		return false;
	}

	/**
	 *
	 * @param index
	 * @return
	 */
	final Object getKeyAt(int index)
	{
		if(index < 0 || index >= this.size())
			throw new ArgumentOutOfRangeException2("Index out of range");
		return this.entries[index].getKey();
	}


	/**
	 *
	 * @param key
	 * @return the index of the key, or -1 if it is not found
	 */
	public int lookupBlockCache(Object key)
	{
		// NOTE : '~' is the bitwise complement operator,
		int idx;
		if(key == null) {
			throw new ArgumentNullException("key");
		}
		try
		{	idx = this.inverseBlockCache(key);
        }
		catch (BaseException e)
		{	throw new InvalidOperationException();
        }
		// idx >> 31 is all ones for a negative idx and zero otherwise, so any miss becomes -1 and
		// a hit is returned unchanged.
		return (idx | (idx >> 31));
	}


    @Override
    public int size()
    {
        return this.count;
    }

	/**
	 *
	 * @return the length of the entry array
	 */
	public int capacity()
	{
		return this.entries.length;
	}

	/**
	 *
	 * @param key
	 * @param value
	 */
	public void add(Object key, Object value)
	{
		if(key == null)
			throw new ArgumentNullException("key");

        this.put(key, value, false);
	}
}

/*
 * A growable, array-backed list that serves both the runtime's IndexedList contract and
 * java.util.List; most java.util methods forward to the indexed ones, for example add to addItem
 * or insertItem, get to getItem and remove to removeAt. Elements sit in items[0..count) and the
 * rest of the array is spare capacity, grown mainly by doubling. Adds, inserts, removals, clear
 * and setElement increment version; RangeView and both enumerators record version when created and
 * compare it on later calls to detect changes. Nested wrappers layer behavior over another list:
 * ListWrapper forwards queries, FixedSizeList and ReadOnlyList reject changes, SynchronizedList
 * locks each call on a shared root, and RangeView maps indexes through an offset into a window of
 * the wrapped list.
 */
package app.forms.core.compat.system.lang.collections;

import lib.runtime.core.internal.compat.system.collections.IndexedList;
import lib.runtime.core.internal.compat.system.collections.GenericIterator;
import lib.runtime.core.internal.compat.system.collections.IndexedCollection;

import app.imaging.engine.image.internal.runtime.exceptions.NotSupportedException;
import app.forms.common.runtime.interop.system.core.TypeWrapper;
import app.forms.common.runtime.interop.system.core.ArrayBase;
import app.forms.runtime.core.system.ArrayUtils;
import app.forms.common.runtime.interop.system.core.Copyable;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentOutOfRangeException;
import app.forms.core.runtime.annotations.TypeMarker;

import java.util.Arrays;
import java.util.Comparator;
import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.NoSuchElementException;

/**
 * Implements a variable-size list that uses an array of objects to store the elements. A AuthParams has a capacity and a current size. The capacity is the size of the internal array, and the size is the number of elements actually contained in the list.
 */
@TypeMarker
public class AuthParams implements IndexedList, List
 {
	/**
	 * Change counter. It is not bumped by sort, sortRange, setCapacity or ListCursor.set on a
	 * plain list, so enumerators and views do not detect those.
	 */
	private int version;

	/**
	 * Backing store whose length is the capacity; only indexes below count hold elements.
	 */
	private Object[] items;

	/**
	 * Number of stored elements; it never exceeds items.length.
	 */
	private int count;

	/** Constructs an empty list with the default initial capacity.*/
	public AuthParams()
	 {
		// Default capacity is 4. The same floor applies when capacity 0 is requested and when
		// setCapacity(0) is called.
		items = new Object[4];
	}

	/**
	 * Constructs an empty list with the specified initial capacity.
	 * Parameter: int capacity, The initial number of elements that the AuthParams can contain.
	 */
	public AuthParams(int capacity)
	 {
		if (capacity<0)
			throwOutOfRange("capacity",capacity, "The initial capacity can't be smaller than zero.");
		// A requested capacity of 0 becomes 4, so the first add does not have to grow the array.
		this.items = new Object[capacity==0?4:capacity];
	}

	/**
	 * Constructs a AuthParams and fills it with the elements of the 
	 * specified collection, in the order they are returned by the collection's enumerator
	 * @param c the collection whose elements are to be placed in this list.
	 * @throws ArgumentNullException - if the specified collection is null. 
	 */

	public AuthParams(IndexedCollection c)
	 {
		if (c==null) throw new ArgumentNullException("c","collection is null");
		// The array is sized to exactly c.size(), so the following append fills it without
		// growing. An empty c leaves a zero-length array, which ensureCapacity later grows to 4.
		items = new Object[c.size()];
		appendCollection(c);
	}

	/**
	 * Builds a list from the first len elements of arr, with a fresh array of length len (4 when
	 * len is 0) and count set to len; duplicate calls it with start 0.
	 */
	private AuthParams(ArrayBase arr, int start, int len)
	 {
		if (len==0) items = new Object[4];
		else items = new Object[len];
		ArrayBase.copyRange(arr,0,ArrayBase.asArray(items),0,len);
		count = len;
	}

	/**
	 * Checks that [index, index+count) lies within [0, max). It compares index > max - count
	 * instead of index + count > max, so the sum cannot overflow. With max 5, index 3 and count 2
	 * the check passes (3 > 3 is false); count 3 fails.
	 */
	static void checkRange(int index, int count, int max)
	 {
		if (index<0) throwOutOfRange("index", index, "Can't be less than 0.");
		if (count<0) throwOutOfRange("count", count, "Can't be less than 0.");
		if (index>max-count) throw new ArgumentException("Index and count do not denote a valid range of elements.","index");
	}

	/**
	 * A list that is already read-only is returned unchanged, so repeated calls do not stack
	 * wrappers. Reads on the wrapper go to list, so later changes made through list stay visible.
	 */
	public static AuthParams readOnly(AuthParams list)
	 {
		if (list==null) throw new ArgumentNullException("list");
		if (list.isReadOnly()) return list;
		else return new ReadOnlyList(list);
	}

	/**
	 * Grows to double the current length, or to min when doubling is not enough. A length of 4
	 * with min 5 gives 8; a length of 4 with min 20 gives 20; an empty array gives 4.
	 */
	private void ensureCapacity(int min)
	 {
		if (min<=items.length) return;
		int newCapacity = items.length==0?4:items.length<<1;
		setCapacity(newCapacity<min?min:newCapacity);
	}

	/**
	 * Moves the tail without touching this.count, which callers adjust afterwards. A positive
	 * count opens count free slots at index; a negative count closes -count slots starting at
	 * index by pulling later elements left. For example, with five elements, index 1 and count -2,
	 * elements 3..4 move to 1..2.
	 */
	private void shiftElements(int index, int count)
	 {
		 if (count > 0) {
			 int minCapacity = this.count+count;
			 if (minCapacity>items.length) {
				 // When the array must grow, capacity doubles (starting from 1 for an empty array)
				 // until it fits. The head and the tail are then copied into the new array
				 // separately, so each element moves only once. Example: three elements in length
				 // 4, inserting 2 at index 1, gives capacity 8 with old positions 1..2 landing at
				 // 3..4.
				 int newCapacity = items.length>0?items.length<<1:1;
				 while (newCapacity<this.count+count) newCapacity<<=1;
				 Object[] newItems = new Object[newCapacity];
				 ArrayBase.copyRange(ArrayBase.asArray(items),0,ArrayBase.asArray(newItems),0,index);
				 ArrayBase.copyRange(ArrayBase.asArray(items),index,ArrayBase.asArray(newItems),index+count,this.count-index);
				 items = newItems;
			 } else {
			     // 1 2 3 0 0 4
				 ArrayBase.copyRange(ArrayBase.asArray(items), index, ArrayBase.asArray(items), index+count, this.count - index);
			}
		}
		 else if (count < 0) {
			 // 1 2 0 0 '3' 4
			 ArrayBase.copyRange(ArrayBase.asArray(items), index-count, ArrayBase.asArray(items), index, this.count - (index-count));
			 // Nulls the slots vacated at the end so the array keeps no references to removed
			 // elements; in the example above these are slots 3 and 4.
			 ArrayUtils.clearObjects(items,this.count+count,-count);
		 }
	}

	/**
	 * Always throws. This is why callers use it as a bare statement after an if, with no return
	 * following it.
	 */
	static void throwOutOfRange(String paramName, Object actualValue, String message)
	 {
		throw new ArgumentOutOfRangeException(paramName,actualValue,message);
	}

	/**
	 * A list that already reports itself synchronized is returned unchanged, so wrapping twice
	 * does not nest locks.
	 */
	public static AuthParams synchronizedWrapper(AuthParams list)
	 {
		if (list==null) throw new ArgumentNullException("list");
		if (list.isSynchronized()) return list;
		else return new SynchronizedList(list);
	}

	/**
	 * Sets the capacity of this ArrayList instance to be the given value.
	 * 
	 * Parameters: capacity the new capacity
	 * Throws: ArgumentOutOfRangeException - if capacity < count capacity can't be set because it's less than the current size.
	 */
	public void setCapacity(int value)
	 {
		// Capacity may not drop below count. Arrays.copyOf truncates or pads with nulls, and a
		// value of 0, allowed only when the list is empty, yields capacity 4.
		if (value<count) throwOutOfRange("Capacity",value,"Must be more than count.");
		if (value>0) items = Arrays.copyOf(items, value);
		else items = new Object[4];
	}

	public Object getItem(int index)
	 {
		// The bound is count rather than items.length, so spare slots are never returned.
		if (index<0 || index>=count) throwOutOfRange("index",index,"Index is less than 0 or more than or equal to the list count.");
		return items[index];
	}

	public GenericIterator enumerateRange(int index, int count)
	 {
		checkRange(index,count,this.count);
		// The enumerator reads through getItem and compares version on every hasNext.
		return new RangeEnumerator(this,index,count);
	}

	/**
	 * Identity of the underlying list. insertCollection uses it to detect that a list is being
	 * inserted into itself, and SynchronizedList uses it as the lock; wrappers return the wrapped
	 * list's value so both see through to the base list.
	 */
	@Override
	public Object self() { return this; }

	/**
	 * The view shares this list's storage, and changes made to this list outside the view
	 * invalidate it. A list that reports itself synchronized returns a synchronized view.
	 */
	public AuthParams rangeView(int index, int count)
	 {
		checkRange(index,count,this.count);
		if (isSynchronized()) return AuthParams.synchronizedWrapper( new RangeView(this,index,count) );
		else return new RangeView(this,index,count);
	}

	/**
	 * Returns the index where the element was stored. With count 2 it stores at slot 2, returns 2
	 * and leaves count at 3.
	 */
	public int addItem(Object o)
	 {
		if (items.length<=this.count) ensureCapacity(this.count+1);
		this.items[count] = o;
		version++;
		return this.count++;
	}

	protected int getVersion()
	 {
		return version;
	}

	/**
	 * Inserts every element of c at index. An empty c returns early without bumping version.
	 */
	public void insertCollection(int index, IndexedCollection c)
	 {
		if (c==null) throw new ArgumentNullException("c");
		if (index<0 || index>count) throwOutOfRange("index", index, "Index must be >= 0 and <= Count.");
		int cnt = c.size();
		if (cnt<=0) return;
		if (items.length<this.count+cnt) ensureCapacity(this.count+cnt);
		// A partial view of this list is copied out before the shift below moves its elements.
		Object[] part = null;
		// c is this list, or a view over it, when c.self() is this list. A partial view is
		// snapshotted first, because the shift below would move the elements it reads.
		if (this==c.self() && cnt!=this.count) {
			part = new Object[cnt];
			c.copyTo(ArrayBase.asArray(part), 0);
		}
		if (index<this.count) {
			ArrayBase.copyRange(ArrayBase.asArray(items),index,ArrayBase.asArray(items),index+cnt,this.count-index);
		}
		// Inserting the whole list into itself uses two in-place copies after the shift. Example
		// [a,b,c] at index 1: the shift gives a,b,c,_,b,c; copying the front gives a,a,c,_,b,c;
		// copying from cnt+index=4 to 2 gives a,a,b,c,b,c.
		if (this==c.self() && part==null) {
			ArrayBase.copyRange(ArrayBase.asArray(items),0,ArrayBase.asArray(items),index,index);
			ArrayBase.copyRange(ArrayBase.asArray(items),cnt+index,ArrayBase.asArray(items),index<<1,this.count-index);
		} else if (part!=null) {
			ArrayBase.copyRange(ArrayBase.asArray(part),0,ArrayBase.asArray(items),index,cnt);
		} else {
			c.copyTo(ArrayBase.asArray(items), index);
		}
		// c.size() is read before count changes, so for self-insertion it still equals cnt.
		this.count += c.size();
		version++;
	}

	public int lastIndexOfRange(Object o, int start, int count)
	 {
		return ArrayUtils.lastIndexOf(items,o,start,count);
	}

	@Override
	public void copyTo(ArrayBase array, int arrayIndex)
	 {
		copyRangeTo(0,array,arrayIndex,count);
	}

	public ArrayBase toNewArray(TypeWrapper elementType)
	 {
		ArrayBase o = ArrayBase.newArray(elementType,count);
		copyToArray(o);
		return o;
	}

	public Object duplicate() {
		return new AuthParams(ArrayBase.asArray(items), 0, count);
	}

	/**
	 * Passes count startIndex + 1 so the backward search covers positions startIndex down to 0.
	 * For example, startIndex 4 gives count 5.
	 */
	public int lastIndexFrom(Object value, int startIndex) {
		return lastIndexOfRange(value, startIndex, startIndex + 1);
	}


	@Override
	public void removeAt(int index)
	 {
		if (index<0 || index>=count) throwOutOfRange("index",index, "Less than 0 or more than list count.");
		// Shifting by -1 closes the gap and nulls the old last slot before count drops.
		shiftElements(index,-1);
		count--;
		version++;
	}

	public void setElement(int index, Object o)
	 {
		if (index<0 || index>=count) throwOutOfRange("index",index,"Index is less than 0 or more than or equal to the list count.");
		items[index] = o;
		// version is bumped even though the size does not change, so open enumerators and views
		// fail on their next version check.
		version++;
	}

	@Override
	public void add(int j, Object newVal) {
		insertItem(j, newVal);
	}

	/**
	 * Returns true whenever addItem completes, since it always adds one element.
	 */
	@Override
	public boolean add(Object e) {
		int oldSize = this.size();
		addItem(e);
		return this.size() != oldSize;
	}

	/**
	 * Inserts elements one at a time, advancing index so they keep c's iteration order. Each
	 * insert shifts the tail, and insertItem bounds-checks index on the first one. The result is
	 * true exactly when c yielded at least one element.
	 */
	@Override
	public boolean addAll(int index, java.util.Collection c) {
		if (c == null)
			throw new ArgumentNullException("c");
		int oldSize = this.size();
		Iterator ite = c.iterator();
		while (ite.hasNext()) {
			insertItem(index, ite.next());
			index++;
		}
		return oldSize != this.size();
	}

	@Override
	public boolean addAll(java.util.Collection c) {
		return addAll(size(), c);
	}

	@Override
	public void clear() {
		// Nulls the used slots but keeps the capacity.
		ArrayUtils.clearObjects(items, 0, count);
		count = 0;
		version++;
	}

	@Override
	public boolean contains(Object o) {
		return indexOfRange(o, 0, count) >= 0;
	}

	/**
	 * Returns true for an empty c; each element is looked up with a linear contains.
	 */
	@Override
	public boolean containsAll(java.util.Collection c) {
		Iterator iter = c.iterator();
		while (iter.hasNext()) {
			if (!contains(iter.next()))
				return false;
		}
		return true;
	}

	@Override
	public Object get(int index) {
		return getItem(index);
	}

	/**
	 * SynchronizedList overrides this to return true; synchronizedWrapper and rangeView rely on
	 * it.
	 */
	public boolean isSynchronized() {
		return false;
	}

	@Override
	public int indexOf(Object o) {
		return indexOfFrom(o, 0);
	}

	@Override
	public boolean isEmpty() {
		return size() == 0;
	}

	public boolean isReadOnly() {
		return false;
	}

	/**
	 * The enumerator loads the next element in hasNext, and next returns that loaded element
	 * without advancing.
	 */
	@Override
	public GenericIterator typedIterator() {
		return new ListEnumerator(this);
	}

	/**
	 * It returns the same enumerator, so callers must call hasNext before each next. Calling next
	 * twice returns the same element; calling hasNext twice skips one.
	 */
	@Override
	public Iterator iterator() {
		return typedIterator();
	}

	public void appendCollection(IndexedCollection c) {
		if (c == null)
			throw new ArgumentNullException("c");
		this.insertCollection(count, c);
	}

	/**
	 * index == count appends. shiftElements grows the array when it is full.
	 */
	public void insertItem(int index, Object o) {
		if (index < 0 || index > count)
			throwOutOfRange("index", index, "Index must be >= 0 and <= Count.");
		shiftElements(index, 1);
		items[index] = o;
		count++;
		version++;
	}

	public void copyRangeTo(int index, ArrayBase array, int arrayIndex, int count) {
		if (array == null)
			throw new ArgumentNullException("array");
		// Only one-dimensional targets are accepted.
		if (array.getRank() != 1)
			throw new ArgumentException("Must have only 1 dimensions.", "array");
		ArrayBase.copyRange(ArrayBase.asArray(items), index, array, arrayIndex, count);
	}

	@Override
	public int lastIndexOf(Object o) {
		// Searches backward from the last element; an empty list passes -1.
		return lastIndexFrom(o, count - 1);
	}

	// --- Iterators ---

	class IndexIterator implements Iterator {
		/**
		 * The list this iterator walks, fixed to the enclosing instance.
		 */
		private AuthParams owner;
		/**
		 * Index of the element the next call to next returns; the valid range is 0..size.
		 */
		int cursor;
		/**
		 * Index most recently returned by next or previous. It is -1 before the first call and
		 * after remove or add, so a second remove or set without moving throws
		 * IllegalStateException.
		 */
		int lastReturned;

		private IndexIterator() {
			owner = AuthParams.this;
			lastReturned = -1;
		}

		@Override
		public boolean hasNext() {
			// Uses != rather than <, so a cursor past size after outside removals reports true;
			// next then throws NoSuchElementException.
			return cursor != owner.size();
		}

		@Override
		public Object next() {
			int i = cursor;
			if (i >= owner.size())
				throw new NoSuchElementException();
			cursor = i + 1;
			return owner.getItem(lastReturned = i);
		}

		@Override
		public void remove() {
			// owner.remove(i) is the int overload, so it removes by position. The cursor moves
			// back to the removed slot, so next returns the element that shifted into it.
			int i = lastReturned;
			if (i < 0)
				throw new IllegalStateException();
			try {
				owner.remove(i);
				cursor = lastReturned;
				lastReturned = -1;
			} catch (IndexOutOfBoundsException ex) {
				throw new ConcurrentModificationException();
			}
		}
	}

	final class ListCursor extends IndexIterator implements ListIterator {
		private AuthParams list;

		/**
		 * Starts before the element at index; listIterator has already checked that 0 <= index <=
		 * size.
		 */
		ListCursor(int index) {
			super();
			list = AuthParams.this;
			cursor = index;
		}

		@Override
		public final void add(Object o) {
			// Inserts at the cursor and steps past the new element, so next returns the element
			// that followed it and previous returns the new one.
			int i = cursor;
			try {
				list.add(i, o);
				cursor = i + 1;
				lastReturned = -1;
			} catch (IndexOutOfBoundsException ex) {
				throw new ConcurrentModificationException();
			}
		}

		@Override
		public final boolean hasPrevious() {
			return cursor != 0;
		}

		@Override
		public final int nextIndex() {
			return cursor;
		}

		@Override
		public final Object previous() {
			// Steps back and records the index, so remove and set act on the element just
			// returned.
			int i = cursor - 1;
			if (i < 0)
				throw new NoSuchElementException();
			if (i >= list.size())
				throw new ConcurrentModificationException();
			cursor = i;
			return list.getItem(lastReturned = i);
		}

		@Override
		public final int previousIndex() {
			return cursor - 1;
		}

		@Override
		public final void set(Object o) {
			if (lastReturned < 0)
				throw new IllegalStateException();
			try {
				// On a plain list, writes straight into the array without bumping version, so
				// enumerators and views are not invalidated by set. Wrappers go through setElement.
				if (list instanceof ListWrapper) list.setElement(lastReturned, o);
				else list.items[lastReturned] = o;
			} catch (IndexOutOfBoundsException ex) {
				throw new ConcurrentModificationException();
			}
		}
	}

	@Override
	public ListIterator listIterator() {
		return new ListCursor(0);
	}

	@Override
	public ListIterator listIterator(final int index) {
		// Throws the standard IndexOutOfBoundsException, as java.util.List requires, not the
		// runtime's argument exceptions.
		if (index < 0 || index > size())
			throw new IndexOutOfBoundsException("Index: " + index);
		return new ListCursor(index);
	}

	public void copyToArray(ArrayBase array) {
		// Always writes to the start of array.
		ArrayBase.copyRange(ArrayBase.asArray(items), 0, array, 0, count);
	}

	public void sortRange(int index, int count, Comparator comparer) {
		checkRange(index, count, this.count);
		// Arrays.sort on an object range is stable, and a null comparer uses natural ordering.
		// version is not bumped.
		Arrays.sort(items, index, count+index, comparer);
	}

	@Override
	public Object remove(int index)
	 {
		// Reading first also bounds-checks index, so removeAt is reached only with a valid index.
		Object ret = getItem(index);
		removeAt(index);
		return ret;
	}

	@Override
	public boolean remove(Object o) {
		// Removes only the first element equal to o.
		int oldSize = this.size();
		this.removeItem(o);
		return this.size() != oldSize;
	}

	@Override
	public boolean removeAll(java.util.Collection c) {
		if (c == null)
			throw new ArgumentNullException("c");
		// Each element of c removes at most one match. A value stored twice here but present once
		// in c leaves one copy.
		int oldSize = size();
		Iterator i = c.iterator();
		while (i.hasNext())
			removeItem(i.next());
		return oldSize != size();
	}

	@Override
	public boolean retainAll(java.util.Collection c) {
		if (c == null)
			throw new ArgumentNullException("c");
		int oldSize = size();
		// Iterates over a snapshot, so removals do not disturb the loop. Each occurrence appears
		// in the snapshot, so every duplicate is removed: [a,b,a] with c={b} becomes [b,a] and
		// then [b].
		Object[] arr = this.toArray();
		for (int i = 0; i < arr.length; i++) {
			if (!c.contains(arr[i]))
				remove(arr[i]);
		}
		return oldSize != size();
	}

	@Override
	public Object set(int index, Object element) {
		// getItem bounds-checks before setElement, so the old value is never read from a spare
		// slot.
		Object oldVal = getItem(index);
		setElement(index, element);
		return oldVal;
	}

	@Override
	public int size() {
		return count;
	}

	@Override
	public void sort(Comparator c) {
		Arrays.sort(items, 0, count, c);
	}

	@Override
	public List subList(int fromIndex, int toIndex) {
		// Converts java.util's (from, to) bounds into (index, count); subList(1, 4) becomes
		// rangeView(1, 3).
		return rangeView(fromIndex, toIndex - fromIndex);
	}

	@Override
	public Object[] toArray() {
		Object[] ret = new Object[count];
		copyToArray(ArrayBase.asArray(ret));
		return ret;
	}

	@Override
	public Object[] toArray(Object[] array) {
		// A new array of the same runtime type is allocated unless the given one can hold size elements.
		if (array.length < size())
			array = Arrays.copyOf(array, size());
		// When array is longer than size, slots after the copied elements keep their previous
		// contents.
		copyToArray(ArrayBase.asArray(array));
		return array;
	}

	/**
	 * Validates that [startIndex, startIndex+count) lies within the list. startIndex == count is
	 * allowed only with count 0. Example: with five elements, startIndex 3 and count 3 throws
	 * because 3 > 5 - 3.
	 */
	public int indexOfRange(Object o, int startIndex, int count) {
		if (startIndex < 0 || startIndex > this.count)
			throwOutOfRange("startIndex", startIndex, "Does not specify valid index.");
		if (count < 0)
			throwOutOfRange("count", count, "Can't be less than 0.");
		if (startIndex > this.count - count)
			throw new ArgumentOutOfRangeException("count", "Start index and count do not specify a valid range.");
		return ArrayUtils.indexOf(items, o, startIndex, count);
	}

	public int indexOfFrom(Object o, int i) {
		// Searches from i to the end of the list.
		return indexOfRange(o, i, count - i);
	}

	public void removeRange(int index, int count)
	 {
		checkRange(index,count,this.count);
		// Example: five elements, removeRange(1, 2) moves elements 3..4 to 1..2 and nulls slots
		// 3..4.
		shiftElements(index,-count);
		this.count -= count;
		version++;
	}

	public void removeItem(Object o)
	 {
		int index = indexOf(o);
		if (index>=0) removeAt(index);
		// version advances even when o is absent, so open enumerators and views see a change
		// either way.
		version++;
	}

	/**
	 * Base for wrappers. It forwards the queries listed below to wrapped, and each subclass
	 * decides how mutations behave.
	 */
	@TypeMarker
	static class ListWrapper extends AuthParams
	{
		/**
		 * The list that forwarded calls act on; it can itself be another wrapper.
		 */
		protected AuthParams wrapped;

		public ListWrapper(AuthParams wrapped)
		{
			this.wrapped = wrapped;
		}

		@Override
		public GenericIterator enumerateRange(int index, int count) {
			return wrapped.enumerateRange(index,count);
		}

		@Override
		public Object self() {
			return wrapped.self();
		}

		@Override
		public AuthParams rangeView(int index, int count) {
			return wrapped.rangeView(index,count);
		}

		@Override
		public int lastIndexOfRange(Object value, int startIndex, int count) {
			return wrapped.lastIndexOfRange(value,startIndex,count);
		}

		@Override
		public void copyTo(ArrayBase array, int index) {
			wrapped.copyTo(array,index);
		}

		@Override
		public ArrayBase toNewArray(TypeWrapper elementType) {
			return wrapped.toNewArray(elementType);
		}

		@Override
		public Object duplicate() {
			return wrapped.duplicate();
		}

		@Override
		public int lastIndexFrom(Object value, int endIndex) {
			return wrapped.lastIndexFrom(value,endIndex);
		}

		@Override
		public boolean contains(Object o) {
			return wrapped.contains(o);
		}

		@Override
		public boolean isSynchronized() {
			return wrapped.isSynchronized();
		}

		@Override
		public int indexOf(Object o) {
			return wrapped.indexOf(o);
		}

		@Override
		public boolean isReadOnly() {
			return wrapped.isReadOnly();
		}

		@Override
		public GenericIterator typedIterator() {
			return wrapped.typedIterator();
		}

		@Override
		public Iterator iterator() {
			return typedIterator();
		}

		@Override
		public void copyRangeTo(int index, ArrayBase array, int arrayIndex, int count) {
			wrapped.copyRangeTo(index,array,arrayIndex,count);
		}

		@Override
		public int lastIndexOf(Object value) {
			return wrapped.lastIndexOf(value);
		}

		@Override
		public void copyToArray(ArrayBase array) {
			wrapped.copyToArray(array);
		}

		@Override
		public int size() {
			return wrapped.size();
		}

		@Override
		public Object[] toArray() {
			return wrapped.toArray();
		}

		@Override
		public int indexOfRange(Object value, int startIndex, int count) {
			return wrapped.indexOfRange(value,startIndex,count);
		}

		@Override
		public int indexOfFrom(Object value, int i) {
			return wrapped.indexOfFrom(value,i);
		}

	}

	/**
	 * Rejects every size-changing operation with NotSupportedException and builds the message with
	 * errorMessage(). Element replacement and sorting fall through to the inherited methods.
	 */
	@TypeMarker
	static class FixedSizeList extends ListWrapper
	{
		public FixedSizeList(AuthParams wrapped) {
			super(wrapped);
		}

		@Override
		public void setCapacity(int value) {
			throw new NotSupportedException(errorMessage());
		}

		protected String errorMessage() { throw null; }

		@Override
		public int addItem(Object o) {
			throw new NotSupportedException(errorMessage());
		}

		@Override
		public void insertCollection(int index, IndexedCollection c) {
			throw new NotSupportedException(errorMessage());
		}

		@Override
		public void removeAt(int index) {
			throw new NotSupportedException(errorMessage());
		}

		@Override
		public void clear() {
			throw new NotSupportedException(errorMessage());
		}

		@Override
		public void appendCollection(IndexedCollection c) {
			throw new NotSupportedException(errorMessage());
		}

		@Override
		public void insertItem(int index, Object o) {
			throw new NotSupportedException(errorMessage());
		}

		@Override
		public void removeRange(int index, int count) {
			throw new NotSupportedException(errorMessage());
		}

		@Override
		public void removeItem(Object o) {
			throw new NotSupportedException(errorMessage());
		}
	}


	/**
	 * Also rejects setElement, sort and sortRange, and forwards getItem. Because isReadOnly
	 * returns true, readOnly() returns such a list unchanged.
	 */
	@TypeMarker
	static final class ReadOnlyList extends FixedSizeList
	{
		public ReadOnlyList(AuthParams wrapped) {
			super(wrapped);
		}

		@Override
		protected final String errorMessage() {
			return "Can't modify a readonly list.";
		}

		@Override
		public final Object getItem(int index) {
			return wrapped.getItem(index);
		}

		@Override
		public final void setElement(int index, Object value) {
			throw new NotSupportedException("Can't modify a readonly list.");
		}

		@Override
		public final boolean isReadOnly() {
			return true;
		}

		@Override
		public final void sortRange(int index, int count, Comparator comparer) {
			throw new NotSupportedException("Can't modify a readonly list.");
		}

		@Override
		public final void sort(Comparator c) {
			throw new NotSupportedException("Can't modify a readonly list.");
		}
	}

	/**
	 * Each forwarded call runs inside synchronized(syncRoot). The root is the wrapped list's
	 * self(), so several synchronized wrappers and views over one list share one lock.
	 */
	@TypeMarker
	static final class SynchronizedList extends ListWrapper
	{
		private final Object syncRoot;


		SynchronizedList(AuthParams list)
		 {
			super(list);
			syncRoot = list.self();
		}

		@Override
		public final void setCapacity(int value) {
			synchronized (syncRoot) { wrapped.setCapacity(value); }
		}

		@Override
		public final Object getItem(int index) {
			synchronized (syncRoot) { return wrapped.getItem(index); }
		}

		@Override
		public final GenericIterator enumerateRange(int index, int count) {
			synchronized (syncRoot) { return wrapped.enumerateRange(index,count); }
		}

		/**
		 * Exposes the lock itself, so wrappers built on top of this one lock on the same object.
		 */
		@Override
		public final Object self() { return syncRoot; }

		@Override
		public final AuthParams rangeView(int index, int count) {
			// The view is wrapped again, so calls made through it also take the lock.
			synchronized (syncRoot) { return AuthParams.synchronizedWrapper(wrapped.rangeView(index,count)); }
		}

		@Override
		public final int addItem(Object value) {
			synchronized (syncRoot) {
				return wrapped.addItem(value);
			}
		}

		@Override
		public final void insertCollection(int index, IndexedCollection collection) {
			synchronized (syncRoot) {
				wrapped.insertCollection(index,collection);
			}
		}

		@Override
		public final int lastIndexOfRange(Object value, int startIndex, int count) {
			synchronized (syncRoot) {
				return wrapped.lastIndexOfRange(value, startIndex, count);
			}
		}

		@Override
		public final void copyTo(ArrayBase array, int index) {
			synchronized (syncRoot) { wrapped.copyTo(array,index); }
		}

		@Override
		public final ArrayBase toNewArray(TypeWrapper elementType) {
			synchronized (syncRoot) { return wrapped.toNewArray(elementType); }
		}

		@Override
		public final Object duplicate() {
			synchronized (syncRoot) { return wrapped.duplicate(); }
		}

		@Override
		public final int lastIndexFrom(Object value, int endIndex) {
			synchronized (syncRoot) { return wrapped.lastIndexFrom(value,endIndex); }
		}

		@Override
		public final void removeAt(int index) {
			synchronized (syncRoot) {
				wrapped.removeAt(index);
			}
		}

		@Override
		public final void setElement(int index, Object value) {
			synchronized (syncRoot) {
				wrapped.setElement(index,value);
			}
		}

		@Override
		public final void clear() {
			synchronized (syncRoot) {
				wrapped.clear();
			}
		}

		@Override
		public final boolean contains(Object value) {
			synchronized (syncRoot) {
				return wrapped.contains(value);
			}
		}

		@Override
		public final boolean isSynchronized() {
			// Returning true makes synchronizedWrapper return this wrapper instead of nesting
			// another.
			return true;
		}

		@Override
		public final int indexOf(Object o) {
			synchronized (syncRoot) { return wrapped.indexOf(o); }
		}

		@Override
		public final boolean isReadOnly() {
			synchronized (syncRoot) {
				return wrapped.isReadOnly();
			}
		}
		
		/**
		 * The lock is held only while the enumerator is created; later hasNext and next calls run
		 * without it.
		 */
		@Override
		public final GenericIterator typedIterator() { synchronized (syncRoot) { return wrapped.typedIterator(); } }

		@Override
		public final Iterator iterator() {
			return this.typedIterator();
		}

		@Override
		public final void appendCollection(IndexedCollection c) {
			synchronized (syncRoot) {
				wrapped.appendCollection(c);
			}
		}

		@Override
		public final void insertItem(int index, Object o) {
			synchronized (syncRoot) {
				wrapped.insertItem(index, o);
			}
		}

		@Override
		public final void copyRangeTo(int index, ArrayBase array, int arrayIndex, int count) {
			synchronized (syncRoot) {
				wrapped.copyRangeTo(index, array, arrayIndex, count);
			}
		}

		@Override
		public final int lastIndexOf(Object value) {
			synchronized (syncRoot) {
				return wrapped.lastIndexOf(value);
			}
		}

		@Override
		public final void copyToArray(ArrayBase array) {
			synchronized (syncRoot) {
				wrapped.copyToArray(array);
			}
		}

		@Override
		public final void sortRange(int index, int count, Comparator comparer) {
			synchronized (syncRoot) {
				wrapped.sortRange(index, count, comparer);
			}
		}

		@Override
		public final void sort(Comparator c) {
			synchronized (syncRoot) {
				wrapped.sort(c);
			}
		}

		@Override
		public final int size() {
			synchronized (syncRoot) {
				return wrapped.size();
			}
		}

		@Override
		public final Object[] toArray() {
			synchronized (syncRoot) {
				return wrapped.toArray();
			}
		}

		@Override
		public final int indexOfRange(Object o, int startIndex, int count) {
			synchronized (syncRoot) {
				return wrapped.indexOfRange(o, startIndex, count);
			}
		}

		@Override
		public final int indexOfFrom(Object o, int startIndex) {
			synchronized (syncRoot) {
				return wrapped.indexOfFrom(o, startIndex);
			}
		}

		@Override
		public final void removeRange(int index, int count) {
			synchronized (syncRoot) {
				wrapped.removeRange(index, count);
			}
		}

		@Override
		public final void removeItem(Object o) {
			synchronized (syncRoot) {
				wrapped.removeItem(o);
			}
		}

	}

	/**
	 * Window [offset, offset+length) of wrapped. Mutations go to wrapped at offset-shifted
	 * indexes, after which length is adjusted and expectedVersion resynced so the view stays
	 * valid. The mutating methods and size call checkVersion, so changes made to wrapped outside
	 * the view make those calls throw.
	 */
	@TypeMarker
	final static class RangeView extends ListWrapper
	{
		/**
		 * Position in wrapped of the view's index 0.
		 */
		private int offset;

		/**
		 * Element count of the window. It is kept in step with the view's own inserts and
		 * removals.
		 */
		private int length;
		/**
		 * wrapped's version as of the view's creation or its own latest mutation.
		 */
		private int expectedVersion;

		public RangeView(AuthParams wrapped, int offset, int length)
		 {
			super(wrapped);
			this.offset = offset;
			this.length = length;
			expectedVersion = wrapped.getVersion();
		}

		private void checkVersion()
		 {
			// Compares against wrapped.getVersion(). A change made directly on the underlying
			// list, including setElement, makes later checked calls throw IllegalStateException.
			if (expectedVersion!=wrapped.getVersion()) throw new IllegalStateException("ArrayList view is invalid because the underlying ArrayList was modified.");
		}

		@Override
		public final void setCapacity(int value) {
			// Only validates, since the view has no storage of its own.
			if (value<length) throw new ArgumentOutOfRangeException();
		}

		@Override
		public final Object getItem(int index)
		 {
			if (index<0 || index>length) throw new ArgumentOutOfRangeException("index");
			// The index is translated by offset, and wrapped.getItem then applies its own bounds
			// check.
			return wrapped.getItem(this.offset+index);
		}

		@Override
		public final GenericIterator enumerateRange(int index, int count) {
			checkRange(index,count,length);
			return wrapped.enumerateRange(this.offset+index,count);
		}

		@Override
		public final AuthParams rangeView(int index, int count) {
			checkRange(index,count,length);
			// Indexes are relative to this view; each layer adds its own offset when it forwards a
			// call.
			return new RangeView(this,index,count);
		}

		@Override
		public final int lastIndexOfRange(Object value, int startIndex, int count) {
			if (startIndex<0) throwOutOfRange("startIndex",startIndex, "< 0");
			if (count<0) throwOutOfRange("count",count, "count is negative.");

			// The result is turned back into a view-relative index, while -1 (not found) passes
			// through.
			int i = wrapped.lastIndexOfRange(value,offset+startIndex,count);
			if (i==-1) return -1;
			return i-this.offset;
		}

		@Override
		public final void copyTo(ArrayBase array, int index) {
			copyRangeTo(0,array,index,this.length);
		}

		@Override
		public final ArrayBase toNewArray(TypeWrapper elementType)
		 {
			ArrayBase o = ArrayBase.newArray(elementType,this.length);
			wrapped.copyRangeTo(offset, o, 0, this.length);
			return o;
		}

		@Override
		public final Object duplicate()
		 {
			// Copies the whole wrapped list, then views the same window on the copy.
			return new RangeView((AuthParams)wrapped.duplicate(),offset,length);
		}

		@Override
		public final int lastIndexFrom(Object value, int endIndex) {
			return lastIndexOfRange(value, endIndex, endIndex + 1);
		}


		@Override
		public final void removeAt(int index)
		 {
			checkVersion();
			if (index<0 || index>=length) throwOutOfRange("index",index, "Index must be >= 0 and <= Count.");
			// Forwards at offset+index. Re-reading wrapped's version afterwards keeps this view
			// from failing on its own change.
			wrapped.removeAt(this.offset+index);
			length--;
			expectedVersion = wrapped.getVersion();
		}

		@Override
		public final void setElement(int index, Object o)
		 {
			if (index<0 || index>=length) throw new ArgumentOutOfRangeException("index");
			wrapped.setElement(this.offset+index,o);
		}

		@Override
		public final int addItem(Object o)
		 {
			checkVersion();
			// Appends to the window by inserting into wrapped after the window's last element,
			// which shifts later elements of wrapped. The return value is the view's new length.
			wrapped.insertItem(this.offset+length,o);
			expectedVersion = wrapped.getVersion();
			return ++this.length;
		}

		@Override
		public final void insertCollection(int index, IndexedCollection c) {
			checkVersion();
			if (index<0 || index>length) throwOutOfRange("index",index, "Index must be >= 0 and <= Count.");
			wrapped.insertCollection(offset + index, c);
			length += c.size();
			expectedVersion = wrapped.getVersion();
		}

		@Override
		public final void clear()
		 {
			checkVersion();
			// Removes only the window's elements from wrapped; the view stays usable with length
			// 0.
			wrapped.removeRange(offset,length);
			length = 0;
			expectedVersion = wrapped.getVersion();
		}

		@Override
		public final boolean contains(Object value) {
			// Searches only the window, using wrapped's range search.
			return (wrapped.indexOfRange(value,offset,length)>=0);
		}

		@Override
		public final boolean isSynchronized() {
			return false;
		}

		@Override
		public final int indexOf(Object o) { return indexOfFrom(o,0); }
		
		/**
		 * Enumerates the window directly over wrapped, starting at offset.
		 */
		@Override
		public final GenericIterator typedIterator() { return enumerateRange(0, length); }

		@Override
		public final Iterator iterator() {
			return this.typedIterator();
		}

		@Override
		public final void appendCollection(IndexedCollection c) {
			checkVersion();
			wrapped.insertCollection(offset + length, c);
			length += c.size();
			expectedVersion = wrapped.getVersion();
		}

		@Override
		public final void insertItem(int index, Object o) {
			checkVersion();
			if (index < 0 || index > length)
				throwOutOfRange("index", index, "Index must be >= 0 and <= Count.");
			wrapped.insertItem(offset + index, o);
			length++;
			expectedVersion = wrapped.getVersion();
		}

		@Override
		public final void copyRangeTo(int index, ArrayBase array, int arrayIndex, int count) {
			// Checks the range against the view's length before shifting it into wrapped's
			// indexes.
			checkRange(index,count,length);
			wrapped.copyRangeTo(offset + index, array, arrayIndex, count);
		}

		@Override
		public final int lastIndexOf(Object value) {
			return lastIndexFrom(value, length - 1);
		}

		@Override
		public final void copyToArray(ArrayBase array) {
			copyTo(array, 0);
		}

		@Override
		public final void sortRange(int index, int count, Comparator comparer) {
			checkVersion();
			checkRange(index,count,length);
			wrapped.sortRange(offset + index, count, comparer);
			expectedVersion = wrapped.getVersion();
		}

		@Override
		public final int size() {
			// Checks the version, so a stale view fails as soon as its size is asked for.
			checkVersion();
			return length;
		}

		@Override
		public final void sort(Comparator c) {
			sortRange(0,length,c);
		}

		@Override
		public final Object[] toArray() {
			Object[] ret = new Object[length];
			wrapped.copyRangeTo(offset,ArrayBase.asArray(ret),0,length);
			return ret;
		}

		@Override
		public final int indexOfRange(Object o, int startIndex, int count) {
			// Applies the same rules as the base indexOfRange, but relative to length; a found
			// index is converted back to a view index.
			if (startIndex<0 || startIndex>length) throwOutOfRange("startIndex",startIndex,"Does not specify valid index.");
			if (count<0) throwOutOfRange("count",count,"Can't be less than 0.");
			if (startIndex>length-count) throw new ArgumentOutOfRangeException("count","Start index and count do not specify a valid range.");
			int i = wrapped.indexOfRange(o, offset+startIndex, count);
			if (i==-1) return -1;
			return i-this.offset;
		}

		@Override
		public final int indexOfFrom(Object value, int endIndex) {
			// Searches from endIndex to the end of the window.
			return indexOfRange(value,endIndex,length-endIndex);
		}

		@Override
		public final void removeRange(int index, int count) {
			checkVersion();
			checkRange(index,count,length);
			// Example: offset 2 and removeRange(1, 2) remove wrapped positions 3..4, and length
			// drops by 2.
			wrapped.removeRange(offset+index,count);
			length -= count;
			expectedVersion = wrapped.getVersion();
		}

		@Override
		public final void removeItem(Object o) {
			checkVersion();
			// indexOf is view-relative, so removeAt removes the first match inside the window.
			int i = this.indexOf(o);
			if (i>=0) removeAt(i);
			expectedVersion = wrapped.getVersion();
		}
	}


	/**
	 * Enumerates length elements from start. hasNext advances and loads the element, and next
	 * returns it. For start 2 and length 3, hasNext moves index to 2, 3 and 4 returning true, then
	 * to 5 where 5-2 is not below 3.
	 */
	final static class RangeEnumerator implements Copyable, GenericIterator, Cloneable
	{
		private AuthParams list;
		private int start;

		private int length;
		private int index;
		private Object current;

		/**
		 * List version when the enumerator was created; any later change makes hasNext throw.
		 */
		private int version;

		/**
		* Initializes this enumerator over a range of the given list.
		* The index starts just before the first element of the range.
		*
		* @param   list            Sequence to enumerate
		* @param   start           Index of first element to consider
		* @param   length          Number of elements to enumerate
		*/
		public RangeEnumerator(AuthParams list, int start, int length)
		 {
			this.list = list;
			this.start = start;
			this.length = length;
			index = start - 1;
			current = null;
			version = list.getVersion();
		}

		/**
        * @return true iff the enumerator can advance to the next element
        */
		@Override
		public final boolean hasNext()
		 {
			if (this.list.getVersion()!=this.version)
				throw new IllegalStateException("List has changed.");
			if (++index-start<length) {
				current = list.getItem(index);
				return true;
			} else return false;
		}

        /**
         * Must be preceded by a successful call to hasNext().
         *
         * @return The current element accessible through the enumerator.
         */
		@Override
		public final Object next()
		 {
			// index still at start-1 means hasNext has not been called yet.
			if (index == start - 1)
				throw new IllegalStateException("Enumerator unusable (Reset pending, or past end of array.");
			return current;
		}

		@Override
		public final void remove()
		 {
			 throw new NotSupportedException();
		 }

		/**
		 * Create a copy of this enumerator at its current position.
		 */
		@Override
		public final Object copy()
		 {
			// The copy shares the list and records the same position, so advancing it leaves this
			// enumerator where it is.
			RangeEnumerator n = new RangeEnumerator();
			n.current = this.current;
			n.list = this.list;
			n.index = this.index;
			n.start = this.start;
			n.length = this.length;
			n.version = this.version;
			return n;
		}

		private RangeEnumerator() {} // For clone()
	}

	final static class ListEnumerator implements Copyable, GenericIterator, Cloneable
	{
		/**
		 * Marker for "no current element", so a stored null is still returned as a valid element.
		 */
		private static Object sentinel = new Object();
		private AuthParams list;
		private int index;
		private int version;
		private Object current;

		/**
		 * Initializes this enumerator over the given list.
		 * The index starts just before the first element.
		 *
		 * @param   list  Sequence to enumerate
		 */
		public ListEnumerator(AuthParams list)
		 {
			this.list = list;
			index = -1;
			version = list.getVersion();
			current = sentinel;
		}

		@Override
		public final boolean hasNext()
		 {
			if (version!=list.getVersion())
				throw new IllegalStateException("List has changed.");
			// Compares against the live size on each step; the version check above already rejects
			// any counted change.
			if (++index<list.size()) {
				current = list.getItem(index);
				return true;
			} else {
				// Resetting to the sentinel makes next throw once the end is reached.
				current = sentinel;
				return false;
			}
		}

		@Override
		public final Object next()
		 {
			Object c = current;
			// The sentinel with index -1 means hasNext has not been called yet; any other index
			// means the end has been passed.
			if (c==sentinel) {
				if (index==-1)
					throw new IllegalStateException("Enumerator not started");
				throw new IllegalStateException("Enumerator ended");
			}
			return c;
		}

		@Override
		public final void remove()
		 {
			 throw new NotSupportedException();
		}

         /**
         * Create a copy of this enumerator at its current position.
         */
		@Override
		public final Object copy()
		 {
			// The copy records the same list, position, current element and version; advancing one
			// does not move the other.
			ListEnumerator n = new ListEnumerator();
			n.list = this.list;
			n.current = this.current;
			n.index = this.index;
			n.version = this.version;
			return n;
		}

		/**
		 * Used only by copy, which fills every field itself.
		 */
		private ListEnumerator() {}

	}

}

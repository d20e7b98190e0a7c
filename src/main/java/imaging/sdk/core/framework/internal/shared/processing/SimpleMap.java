/*
 * Implements Table on top of a java.util.HashMap. values and getKeys return new ResizableList
 * copies built from the map's views. cursor, iterator and typedIterator each build an
 * EntryIterator that copies every pair into an array when it is created, so later map changes do
 * not reach an existing cursor. add and remove take Entry objects, while put and putEntry store a
 * key and value directly through unchecked casts.
 */
package imaging.sdk.core.framework.internal.shared.processing;

import app.forms.core.collections.Cursor;

import app.forms.core.collections.Bag;
import app.forms.core.collections.Entry;
import app.forms.core.collections.ResizableList;
import app.forms.core.collections.Table;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;

public class SimpleMap<TKey, TValue> implements Table<TKey, TValue>
{
	private HashMap<TKey, TValue> map;
	
	public SimpleMap() {
		map = new HashMap<TKey, TValue>();
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public Bag<TValue> values() {
		return new ResizableList<TValue>(map.values());
	}

	@Override
	public Object get(Object key) {
		return map.get(key);
	}

	@Override
	public void clear() {
		map.clear();
	}

	@SuppressWarnings("unchecked")
	@Override
	public Bag<TKey> getKeys()  {
		return new ResizableList<TKey>(map.keySet());
	}

	/**
	 * Writes the found value into val[0], so val needs length at least 1; a key stored with a null
	 * value is reported as absent and val[0] is left untouched.
	 */
	public boolean tryGet(TKey key, Object[] val) {
		TValue iVal = map.get(key);
		if(iVal != null) {
			val[0] = iVal;
			return true;
		} else {
			return false;
		}
	}
	
	public Cursor<Entry<TKey, TValue>> cursor() {
		return new EntryIterator<TKey, TValue>(map);
	}

	@Override
	public Cursor<Entry<TKey, TValue>> iterator() {
		return cursor();
	}

	@Override
	public Cursor<Entry<TKey, TValue>> typedIterator() {
		return cursor();
	}

	/** Adds the Entry's key and value; an existing key gets the new value. */
	@Override
	public boolean add(Object item) {
		// Any item that is not an Entry fails here with ClassCastException.
		Entry<TKey, TValue> entry = (Entry<TKey, TValue>) item;
		map.put(entry.getKey(), (TValue) entry.getValue());
		return true;
	}

	/** Removes the Entry's key when the map holds it with an equal value. */
	@Override
	public boolean remove(Object item) {
		Entry<TKey, TValue> entry = (Entry<TKey, TValue>) item;
		// The containsKey check separates a missing key from a key mapped to null, and
		// Objects.equals handles null values; for example, with map {a=1}, removing Entry(a,2)
		// returns false and keeps a.
		if (!map.containsKey(entry.getKey()) || !java.util.Objects.equals(map.get(entry.getKey()), entry.getValue())) {
			return false;
		}
		map.remove(entry.getKey());
		return true;
	}

	/** Writes the pairs as Entry objects into array from index on. */
	@Override
	public void copyToArray(Object[] array, int index) {
		// The array needs size() free slots starting at index, or the write throws
		// ArrayIndexOutOfBoundsException; pairs come out in HashMap order.
		for (TKey key : map.keySet()) {
			array[index++] = new Entry<TKey, TValue>(key, map.get(key));
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public void put(Object key, Object val) {
		// Because of erasure these casts check nothing, so a wrong type only fails later, when a
		// value is read as TValue.
		map.put((TKey)key, (TValue)val);
	}

	@Override
	public int size() {
		return map.size();
	}

	@SuppressWarnings("unchecked")
	public void putEntry(Object key, Object val) {
		map.put((TKey)key, (TValue)val);
	}

	/**
	 * hasNext both advances and tests, and next only reads the current slot, so each next must
	 * follow one hasNext that returned true.
	 */
	final class EntryIterator<TKey, TValue> implements Cursor 
	{
		    private int index;
		    private Entry<TKey, TValue>[] entries;
		    
		    public EntryIterator(HashMap<TKey, TValue> map) 
		    {
		    	this.index = -1;
		    	int i = 0;
		    	@SuppressWarnings("unchecked")
		    	Entry<TKey,TValue>[] iArray = new Entry[map.size()];
		    	this.entries = iArray;
		    	    
		    	for(TKey key : map.keySet()) {
		    		this.entries[i] = new Entry<TKey, TValue>(key, map.get(key));
		    		i++;
		    	} 
		    }

		    @Override
		    public final void dispose() {
		    	Entry<TKey, TValue>[] iArray = this.entries;
		    	if (iArray != null) {
		    		Arrays.fill((Object[])iArray, (Object)null);
		    		this.entries = null;
		    	}
		    }

		    @Override
		    public final boolean hasNext() {
		    	// With two entries, index goes from -1 to 0 (true), then 1 (true), then 2 (false).
		    	return ++index < this.entries.length;
		    }

		    @Override
		    public final Object next() {
		    	return this.entries[this.index];
		    }

		    @Override
		    public final void remove() {
		    	throw new UnsupportedOperationException("remove");
		    }
	}
}

/*
 * Stores Node2 values under TypeReference keys in one ObjectMap, with package-private writes and
 * public reads. Iteration hands out an EntryIterator that walks this same map object and gives
 * each entry back as a KeyValuePair.
 */
package lib.shared.core.runtime.port.system.xml;

import app.forms.runtime.core.system.NotImplementedException;
import app.forms.runtime.lang.core.CacheStorage.DictionaryEntry;
import app.forms.runtime.lang.core.CacheStorage.KeyValuePair;
import app.forms.core.collections.ObjectMap;

/**
 * Wraps an ObjectMap keyed by TypeReference; putEntry and put both overwrite an existing key.
 */
public class BindingMap implements Iterable
{
	private ObjectMap<TypeReference, Node2> bindings = new ObjectMap<TypeReference, Node2>();

	BindingMap() {}

	final void putEntry(TypeReference key, Node2 value)
	{
		bindings.put(key, value);
	}
	
	public java.util.Collection<Node2> values() { return bindings.values(); }
	
	public void clear()
	{
		this.bindings.clear();
	}

	 public boolean hasKey(TypeReference key) { return bindings.containsKey(key); }

	@Override
	public DictionaryEntry iterator() { return new EntryIterator(this); }
	
	/**
	 * The one-element array is the output slot that tryGetValue fills; res[0] starts as null and
	 * that slot is what gets returned.
	 */
	public Node2 get(TypeReference key) { Node2[] res = new Node2[1]; bindings.tryGetValue(key,res); return res[0]; }
	
	public java.util.Set<TypeReference> keys() {return bindings.keySet();}
	
	final void put(TypeReference key, Node2 value) { bindings.put(key, value); }
	
	/**
	 * Keeps the entry most recently returned by next in current; getEntry, getKey and getValue all
	 * read that field.
	 */
	static final class EntryIterator implements DictionaryEntry
	{
		private final ObjectMap<TypeReference, Node2> bindings;
		private java.util.Iterator<app.forms.core.collections.Entry<TypeReference, Node2>> delegate;
		private app.forms.core.collections.Entry<TypeReference, Node2> current;

		EntryIterator(BindingMap bindingMap)
		{
			bindings = bindingMap.bindings;
			delegate = bindings.iterator();
		}

		/**
		 * Before the first next and after reset, current is null, so this and the two getters
		 * below throw NullPointerException.
		 */
		@Override
		public final KeyValuePair getEntry() { return new KeyValuePair(current.getKey(), current.getValue()); }

		@Override
		public final Object getKey() { return current.getKey(); }

		@Override
		public final Object getValue() { return current.getValue(); }

		@Override
		public final boolean hasNext() { return delegate.hasNext(); }

		/**
		 * Removal through the iterator always fails with NotImplementedException.
		 */
		@Override
		public final void remove() { throw new NotImplementedException(); }
		@Override
		public final void reset() { delegate = bindings.iterator(); current = null; }

		/**
		 * Moves to the next entry and returns it as a key/value pair; getKey and getValue then
		 * read that entry.
		 */
		@Override
		public final Object next()
		{
			current = delegate.next();
			return getEntry();
		}

	}
}

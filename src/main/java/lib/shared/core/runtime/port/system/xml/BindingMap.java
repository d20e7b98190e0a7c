package lib.shared.core.runtime.port.system.xml;

import app.forms.runtime.core.system.xml.QName;
import app.forms.runtime.core.system.NotImplementedException;
import app.forms.runtime.lang.core.CacheStorage.DictionaryEntry;
import app.forms.runtime.lang.core.CacheStorage.KeyValuePair;
import app.forms.runtime.lang.core.CacheStorage.SeekableIterable;
import app.forms.runtime.core.CharsetErrors.CacheStorage.FunctionFactory.ObjectCollection;
import app.forms.core.collections.ObjectMap;

/**
 * Wraps an ObjectMap keyed by QName; putEntry and insert both overwrite an existing key.
 */
public class BindingMap implements Iterable
{
	private ObjectMap<QName, Node2> bindings = new ObjectMap<QName, Node2>();

	BindingMap() {}

	final void putEntry(QName key, Node2 value)
	{
		bindings.put(key, value);
	}
	
	public ObjectCollection<Node2> values() { return bindings.values(); }
	
	public void clear()
	{
		this.bindings.clear();
	}

	 public boolean hasKey(QName key) { return bindings.containsKey(key); }

	@Override
	public DictionaryEntry iterator() { return new EntryIterator(this); }
	
	/**
	 * tryGet fills the one-slot array on a hit; a missing key leaves it untouched, so the result
	 * is null.
	 */
	public Node2 get(QName key) { Node2[] res = new Node2[1]; bindings.tryGetValue(key,res); return res[0]; }
	
	public ObjectCollection<QName> keys() {return bindings.keySet();}
	
	final void insert(QName key, Node2 value) { bindings.put(key, value); }
	
	/**
	 * Iterates the backing map directly, so changes to the BindingMap show through an iterator
	 * that is still open.
	 */
	static final class EntryIterator implements DictionaryEntry 
	{
		private SeekableIterable bindings;
		private DictionaryEntry delegate;

		EntryIterator(BindingMap bindingMap)
		{
			bindings = bindingMap.bindings;
			delegate = (DictionaryEntry)bindings.iterator(); 
		}

		@Override
		public final KeyValuePair getEntry() { return delegate.getEntry(); }

		@Override
		public final Object getKey() { return (QName)delegate.getKey(); }

		@Override
		public final Object getValue() { return (Node2)delegate.getValue(); }
		
		@Override
		public final boolean hasNext() { return delegate.hasNext(); }

		/**
		 * Removal is not supported and always throws.
		 */
		@Override
		public final void remove() { throw new NotImplementedException(); }		
		@Override
		public final void reset() { delegate.reset(); }

		/**
		 * Returns the delegate's current entry without advancing; the position moves only as the
		 * delegate itself moves.
		 */
		@Override
		public final Object next()
		{
			return delegate.getEntry();
		}

	}
}

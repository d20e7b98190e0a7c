package lib.runtime.core.internal.compat.system.collections;

/**
 * Keyed view over an IndexedCollection, with get, set, put, remove and lookup by key.
 */
public interface Collation extends IndexedCollection {

	IndexedCollection keys();

	public void remove6(Object obj);

	public void put3(Object key, Object value);

	public DictionaryIterator typedIterator();

	public boolean contains3(Object obj);

	public void set(Object key, Object val);

	public Object get7(Object key);
}

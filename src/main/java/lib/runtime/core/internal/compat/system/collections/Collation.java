/*
 * Keyed extension of IndexedCollection that declares lookup, add, set, removal and containment by
 * key, a keys view and a typed DictionaryIterator.
 */
package lib.runtime.core.internal.compat.system.collections;

public interface Collation extends IndexedCollection {

	IndexedCollection keys();

	public void removeKey(Object obj);

	public void add(Object key, Object value);

	public DictionaryIterator typedIterator();

	public boolean contains(Object obj);

	public void set(Object key, Object val);

	public Object getByKey(Object key);
}

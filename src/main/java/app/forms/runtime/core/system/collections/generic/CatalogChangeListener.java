package app.forms.runtime.core.system.collections.generic;

import app.forms.runtime.core.CharsetErrors.CacheStorage.FunctionFactory.ObjectCollection;

/**
 * Represents an indexed collection which supports reading elements by position and inserting elements at a position.
 *
 * @param <T> element type
 */
public interface CatalogChangeListener<T> extends ObjectCollection<T> {

	/**
	 * Reads the element at a zero-based position.
	 */
	Object getElement(int index);

	/**
	 * Inserts at a position; an index equal to size appends to the end.
	 */
	void insertAt(int index, Object value);

}

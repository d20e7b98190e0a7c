/*
 * An indexed iterable of Element2 items that can be added, removed and counted.
 */
package app.collection;

import app.forms.runtime.core.CharsetErrors.CacheStorage.FunctionFactory.IndexedIterable;

public interface ObjectCollection extends IndexedIterable<Element2>
	{
		void addElement(Element2 e);

		int getCount();

		void removeElement(Element2 e);
	}

/*
 * Keeps an ordered, index-addressable collection of TableRow items in a resizable list, with each
 * method delegating directly to that list. Rows can be appended, inserted, created in place,
 * looked up, counted and removed one at a time or as a contiguous run.
 */
package app.forms;

import app.forms.runtime.lang.core.CacheStorage.ResettableIterator;
import app.forms.runtime.core.CharsetErrors.CacheStorage.FunctionFactory.ResizableList;
import java.util.Iterator;

/**
 * A list of TableRow items backed by a resizable list. Both iteration methods share the same resettable
 * iterator.
 */
public final class ElementList implements app.forms.runtime.lang.core.CacheStorage.SeekableIterable
{
	private ResizableList<TableRow> items = new ResizableList<TableRow>();

	/** Removes length rows starting at index lbound. */
	public final void setRange(int lbound, int length)
	{
		// Each removal shifts later rows down, so removing at lbound repeatedly takes a contiguous
		// run: lbound 2, length 3 drops original rows 2, 3 and 4.
		for (int i = 0; i < length; i++)
		{
			items.removeAt(lbound);
		}
	}

	public final TableRow getItem(int index)
	{
		return items.get(index);
	}

	public final void removeAt(int index)
	{
		items.removeAt(index);
	}

	public final int getCount()
	{
		return items.size();
	}

	/**
	 * Creates an empty row and appends it, returning it so the caller can fill it in place.
	 */
	public final TableRow addNew()
	{
		TableRow obj = new TableRow();
		items.add(obj);
		return obj;
	}

	@Override
	public final app.forms.runtime.lang.core.CacheStorage.ResettableIterator cursor()
	{
		return items.getEnumerator();
	}

	@Override
	public final Iterator iterator()
	{
		// Java for-each loops therefore get the same resettable iterator type as cursor().
		return cursor();
	}

	public final int indexOf(TableRow item)
	{
		return items.indexOf(item);
	}

	public final void addItem(TableRow item)
	{
		items.add(item);
	}

	public final void insertItem(int index, TableRow item)
	{
		items.add(index, item);
	}
}

package app.forms;

import app.forms.runtime.lang.core.CacheStorage.ResettableIterator;
import lib.shared.core.runtime.port.system.xml.NodeList2;
import java.util.Iterator;

/**
 * A list of TableRow items backed by a node list. Both iteration methods share the same resettable
 * iterator.
 */
public final class ElementList implements app.forms.platform.runtime.CharsetErrors.CacheStorage.SeekableIterable
{
	private lib.shared.core.runtime.port.system.xml.NodeList2 items = new lib.shared.core.runtime.port.system.xml.NodeList2();

	public final void setRange(int lbound, int length)
	{
		items.setRange(lbound, length);
	}

	public final TableRow getItem(int index)
	{
		// An item that is not a TableRow is cast through asType.
		return app.forms.platform.runtime.helpers.TypeCast.asType(items.get(index), TableRow.class);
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
	 * Appends a new empty row and returns it, so the caller can fill it in place.
	 */
	public final TableRow addNew()
	{
		TableRow obj = new TableRow();
		items.add(obj);
		return obj;
	}

	@Override
	public final app.forms.runtime.lang.core.CacheStorage.ResettableIterator resettableIterator()
	{
		return items.resettableIterator();
	}

	@Override
	public final Iterator iterator()
	{
		return resettableIterator();
	}

	public final int indexOfItem(TableRow item)
	{
		return items.indexOf(item);
	}

	public final void addItem(TableRow item)
	{
		items.add(item);
	}

	public final void insertItem(int index, TableRow item)
	{
		items.insert(index, item);
	}
}

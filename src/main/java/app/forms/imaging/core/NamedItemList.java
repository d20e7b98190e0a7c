/*
 * Synchronized list of NamedOption items, with removal by name and iteration over a copy.
 */
package app.forms.imaging.core;

import java.util.ArrayList;
import java.util.Iterator;

public abstract class NamedItemList<T extends NamedOption>
{
	/**
	 * Iterating a copy means add or remove calls made during a loop do not disturb it.
	 */
	public static final class SnapshotList<T> extends ArrayList<T>
	{
		// Iterates over a copy so the list may be changed while iterating.
		@Override
		public final Iterator<T> iterator()
		{
			return new ArrayList<T>(this).iterator();
		}
	}

	public final ArrayList<T> items = new SnapshotList<T>();

	public final synchronized void add(NamedOption item)
	{
		this.items.add((T)item);
	}

	public final synchronized boolean isEmpty()
	{
		return this.items.isEmpty();
	}

	public final synchronized void replaceWith(NamedOption item)
	{
		this.items.clear();
		this.items.add((T)item);
	}

	public final synchronized void remove(NamedOption item)
	{
		String name = item.getName();
		if (name != null)
		{
			// Removes the last item whose name matches; an item with a null name, or one with no
			// match, is removed by equals instead.
			for (int i = this.items.size() - 1; i >= 0; i--)
			{
				if (name.equals(this.items.get(i).getName()))
				{
					this.items.remove(i);
					return;
				}
			}
		}
		this.items.remove(item);
	}
}

/*
 * Typed list of MatchState entries over CollectionBase; add returns the index addValue reports,
 * and getItem and get both read by position.
 */
package lib.shared.core.runtime.port.system.xml;

import app.forms.runtime.lang.core.CacheStorage.CollectionBase;

final class MatchStateList extends CollectionBase
{
	public final int add(MatchState item)
	{
		return this.addValue(item);
	}

	public final Object getItem(int index)
	{
		return this.get(index);
	}

	public final MatchState get(int index)
	{
		return (MatchState)super.getAt(index);
	}
}

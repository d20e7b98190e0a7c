/*
 * Holds two long markers and an item list that cannot be replaced. LicenseManager matches settings
 * entries by lastSeen, passes firstSeen to the product lookup and reads the items.
 */
package app.forms.lib.metered.licensing.core.purchase;

final class TimeState
{
	private long firstSeen;

	private long lastSeen;

	private RecordList items = new RecordList();

	public TimeState()
	{
	}

	public final void setFirstSeen(long value)
	{
		firstSeen = value;
	}

	public final long getLastSeen()
	{
		return lastSeen;
	}

	public final void setLastSeen(long value)
	{
		lastSeen = value;
	}

	public final long getFirstSeen()
	{
		return firstSeen;
	}

	public final RecordList getItems()
	{
		return items;
	}
}

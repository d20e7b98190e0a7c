/*
 * Reads a version and a count-prefixed list of 32-bit values from a BeginPathRecord, wrapping each
 * value in a PolygonFactory, and reports tag 10 through Versioned.
 */
package app.forms.imaging.render.internal.wmf;

final class EntryTable implements Versioned
{
	private int version;
	private PolygonFactory[] entries;

	@Override
	public final void setVersion(int newValue)
	{
		this.version = newValue;
	}

	final void read(BeginPathRecord reader)
	{
		this.version = reader.readInt32();
		// A 16-bit field comes before the entry count and is read but not kept.
		reader.readInt16();
		short count = reader.readInt16();
		this.entries = new PolygonFactory[count];
		for (int idx = 0; idx < count; ++idx)
		{
			this.entries[idx] = new PolygonFactory(reader.readInt32());
		}
	}

	@Override
	public final int getTag()
	{
		return 10;
	}

	@Override
	public final int getVersion()
	{
		return this.version;
	}
}

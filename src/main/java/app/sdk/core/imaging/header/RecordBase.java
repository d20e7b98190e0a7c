package app.sdk.core.imaging.header;

// Abstract base holding type, version, timestamp, size and flags
public abstract class RecordBase
{
	/**
	 * Plain holders for the common record values; the subclasses fill them through the setters,
	 * either from parsed bytes or from defaults.
	 */
	private int type;
	private int version;
	private long timestamp;
	private int size;
	private int flags;
	
	public final int getType()
	{
		return type;
	}
	
	public final int getVersion()
	{
		return version;
	}
	
	public final long getTimestamp()
	{
		return timestamp;
	}
	
	public final int getSize()
	{
		return size;
	}

	public final int getFlags()
	{
		return flags;
	}

	public final void setType(int type)
	{
		this.type = type;
	}

	public final void setVersion(int version)
	{
		this.version = version;
	}

	public final void setTimestamp(long timestamp)
	{
		this.timestamp = timestamp;
	}

	public final void setSize(int size)
	{
		this.size = size;
	}

	public final void setFlags(int flags)
	{
		this.flags = flags;
	}
}

package app.sdk.core.imaging.header;

// Abstract base holding the bitmap info header values: width (type), bit count (version), header size (timestamp), planes (size) and height (flags)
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
	
	public final int getWidth()
	{
		return type;
	}
	
	public final int getBitCount()
	{
		return version;
	}
	
	public final long getHeaderSize()
	{
		return timestamp;
	}
	
	public final int getPlanes()
	{
		return size;
	}

	public final int getHeight()
	{
		return flags;
	}

	public final void setWidth(int type)
	{
		this.type = type;
	}

	public final void setBitCount(int version)
	{
		this.version = version;
	}

	public final void setHeaderSize(long timestamp)
	{
		this.timestamp = timestamp;
	}

	public final void setPlanes(int size)
	{
		this.size = size;
	}

	public final void setHeight(int flags)
	{
		this.flags = flags;
	}
}

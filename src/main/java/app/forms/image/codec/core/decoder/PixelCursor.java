/*
 * Holds an integer offset, returned by getNodeIndex, and two coordinates cut to 16 bits when
 * stored. setEnd(-1) stores -1 in end, and getEnd then reads 65535.
 */
package app.forms.image.codec.core.decoder;

public class PixelCursor
{
	public int getEnd()
	{
		// coordinates are kept as unsigned 16-bit values
		return end & 0xffff;
	}

	public int getStart()
	{
		return start & 0xffff;
	}

	public void setStart(int value)
	{
		if (getStart() != value)
		{
			this.start = (short) value;
		}
	}

	public int getNodeIndex()
	{
		return offset;
	}

	public void setEnd(int value)
	{
		if (getEnd() != value)
		{
			this.end = (short) value;
		}
	}

	public void setOffset(int value)
	{
		if (offset != value)
		{
			this.offset = value;
		}
	}

	private int offset;

	private int start;

	private int end;
}

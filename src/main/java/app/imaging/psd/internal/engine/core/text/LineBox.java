/*
 * Mutable record of one laid-out line: a character index range and total width fixed at
 * construction, plus run bounds, measurements and a list of ImageStrip items that callers fill in.
 * reset clears every measurement and replaces the item list but keeps startIndex, endIndex and
 * totalWidth, so the same range can be measured again.
 */
package app.imaging.psd.internal.engine.core.text;

import app.forms.core.collections.ResizableList;

public class LineBox
{
	private int startIndex;
	private int endIndex;
	private int runStart;
	private int runEnd;
	private int width;
	private int maxWidth;
	private int totalWidth;
	private int height;
	private int topEdge;
	private int leadingOffset;
	private int slack;
	private ResizableList<ImageStrip> items;

	public LineBox(int startIndex2, int endIndex2, int width)
	{
		this.startIndex = startIndex2;
		this.endIndex = endIndex2;
		this.items = new ResizableList<ImageStrip>();
		this.totalWidth = width;
	}

	public int getRunStart()
	{
		return this.runStart;
	}

	public ResizableList<ImageStrip> getItems()
	{
		return this.items;
	}

	public void setRunStart(int runStart)
	{
		this.runStart = runStart;
	}

	public void setRunEnd(int runEnd)
	{
		this.runEnd = runEnd;
	}

	public int getRunEnd()
	{
		return this.runEnd;
	}

	/**
	 * Width left after the leading offset, e.g. totalWidth 200 with leadingOffset 30 gives 170; it
	 * is not clamped, so an offset above totalWidth yields a negative value.
	 */
	public final int getRemainingWidth()
	{
		return this.totalWidth - this.leadingOffset;
	}

	public int getEndIndex()
	{
		return this.endIndex;
	}

	public int getWidth()
	{
		return this.width;
	}

	public void setWidth(int width)
	{
		this.width = width;
	}

	public void setLeadingOffset(int leading)
	{
		this.leadingOffset = leading;
	}

	public int getHeight()
	{
		return this.height;
	}

	public int getMaxWidth()
	{
		return this.maxWidth;
	}

	public void setMaxWidth(int maxWidth)
	{
		this.maxWidth = maxWidth;
	}

	public void setHeight(int height)
	{
		this.height = height;
	}

	public int getSlack()
	{
		return this.slack;
	}

	public void setTopEdge(int topEdge)
	{
		this.topEdge = topEdge;
	}

	public int getLeadingOffset()
	{
		return this.leadingOffset;
	}

	public void setSlack(int slack)
	{
		this.slack = slack;
	}

	final void reset()
	{
		this.runStart = 0;
		this.maxWidth = 0;
		this.topEdge = 0;
		this.height = 0;
		this.leadingOffset = 0;
		this.runEnd = 0;
		this.width = 0;
		this.slack = 0;
		// A new list is assigned rather than the old one cleared, so lists already returned by
		// getItems keep their previous contents.
		this.items = new ResizableList<ImageStrip>();
	}

	public int getTopEdge()
	{
		return this.topEdge;
	}
}

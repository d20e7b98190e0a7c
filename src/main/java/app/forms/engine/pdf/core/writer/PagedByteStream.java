/*
 * Keeps a growable in-memory byte stream as a list of 64 KiB pages, with one page held live in
 * buffer. Every read and write goes through currentPage, which maps position to a page index and
 * swaps the live page in and out of pages, while pageOffset gives the byte within that page.
 * length tracks the highest byte written, apart from how many pages exist. read moves position to
 * its index argument before copying, so readByte and readByteAt both reposition the stream.
 */
package app.forms.engine.pdf.core.writer;

import app.forms.runtime.platform.io.AbstractStream;
import app.forms.core.collections.ResizableList;
import app.forms.engine.pdf.core.compression.DecimalConverter;
import app.imaging.engine.image.internal.runtime.exceptions.NotSupportedException;
import app.forms.common.runtime.interop.system.core.MathUtils;

public class PagedByteStream extends AbstractStream
{
	/**
	 * Live page; it is stored back into pages only when another page is selected, so the pages
	 * entry for currentPageIndex can be stale or null.
	 */
	private byte[] buffer;

	private long length;

	private long pageSize = 65536;

	private int currentPageIndex = -1;

	private final byte[] singleByte = new byte[1];

	private final ResizableList<byte[]> pages = new ResizableList<byte[]>();

	private long position;

	/**
	 * When set, pages put back into the list pass through DecimalConverter.transformIn and are
	 * restored through transformOut.
	 */
	private final boolean useCache;

	public PagedByteStream()
	{
		this(null, false);
	}

	public PagedByteStream(byte[] expectedStream)
	{
		this(expectedStream, false);
	}

	public PagedByteStream(byte[] data, boolean useCache)
	{
		this.useCache = useCache;
		if (data != null)
		{
			write(data, 0, data.length);
		}
		// Writing the initial data advances position, so it is reset to read from the start.
		position = 0;
	}

	private int pageOffset()
	{
		return (int) (position % pageSize);
	}

	private byte[] currentPage()
	{
		int desiredIndex = (int) (position / pageSize);
		// Adds one empty slot when position reaches the page just after the last one, e.g. the
		// first write at offset 65536.
		if (pages.size() <= desiredIndex)
		{
			pages.addItem(null);
		}
		if (currentPageIndex != desiredIndex)
		{
			if (useCache)
			{
				if (buffer != null)
				{
					pages.setItem(currentPageIndex, DecimalConverter.transformIn(buffer));
				}
				if (pages.get(desiredIndex) == null)
				{
					// Pages never written are allocated zero-filled.
					buffer = new byte[(int) pageSize];
				}
				else
				{
					buffer = DecimalConverter
							.transformOut(pages.get(desiredIndex));
				}
			}
			else
			{
				if (buffer != null)
				{
					pages.setItem(currentPageIndex, buffer);
				}
				if (pages.get(desiredIndex) == null)
				{
					buffer = new byte[(int) pageSize];
				}
				else
				{
					buffer = pages.get(desiredIndex);
				}
			}
			currentPageIndex = desiredIndex;
		}
		return buffer;
	}

	@Override
	public final void setPosition(long value)
	{
		position = value;
	}

	@Override
	public void setLength(long value)
	{
		// Only records the value; pages and position are left as they are.
		length = value;
	}

	@Override
	public void flush()
	{
	}

	@Override
	public boolean canWrite()
	{
		return true;
	}

	public byte readByteAt(int offset)
	{
		synchronized (singleByte)
		{
			if (read(singleByte, offset, 1) != 1)
			{
				throw new app.forms.fonts.core.FontException("Can not read one byte from stream! Offset : " + offset);
			}
			return singleByte[0];
		}
	}

	@Override
	public void writeByte(byte value)
	{
		length = MathUtils.maxLong(length, position + 1);
		currentPage()[pageOffset()] = value;
		position += 1;
	}

	@Override
	public long getLength()
	{
		return length;
	}

	@Override
	public final void write(byte[] buffer, int offset, int count)
	{
		do
		{
			// Splits writes at page boundaries: with position 65530 and count 10, six bytes go to
			// the end of page 0 and four to the start of page 1.
			int bytesToWrite = MathUtils.minInt(count, (int) (pageSize - pageOffset()));
			length = MathUtils.maxLong(length, position + bytesToWrite);
			System.arraycopy(buffer, offset, currentPage(), pageOffset(), bytesToWrite);
			count -= bytesToWrite;
			offset += bytesToWrite;
			position += bytesToWrite;
		}
		while (count > 0);
	}

	@Override
	public int readByte()
	{
		int value;
		if (position >= length)
		{
			value = -1;
		}
		else
		{
			// read repositions to this offset and advances by one, so position moves forward a
			// byte.
			value = readByteAt((int) position) & 0xff;
		}
		return value;
	}

	@Override
	public long seek(long offset, int origin)
	{
		switch (origin)
		{
		case 0:
			position = offset;
			break;
		case 1:
			position += offset;
			break;
		default:
			// Only origins 0 (absolute) and 1 (relative to position) are accepted; any other
			// origin throws.
			throw new NotSupportedException();
		}
		return position;
	}

	@Override
	public boolean canSeek()
	{
		return true;
	}

	// index is the stream offset to read from; the buffer is filled from its start
	@Override
	public int read(byte[] buffer, int index, int count)
	{
		position = index;
		// The count is capped at length, so a request past the end returns fewer bytes.
		int remaining = (int) MathUtils.minLong(count, length - position);
		int bufferIndex = 0;
		int chunk;
		do
		{
			chunk = (int) MathUtils.minLong(remaining, pageSize - pageOffset());
			System.arraycopy(currentPage(), pageOffset(), buffer, bufferIndex, chunk);
			remaining -= chunk;
			bufferIndex += chunk;
			position += chunk;
		}
		while (remaining > 0);
		return bufferIndex;
	}

	@Override
	public final long getPosition()
	{
		return position;
	}

	@Override
	public boolean canRead()
	{
		return true;
	}

	public byte[] toByteArray()
	{
		// Position is saved and restored because read moves it.
		long currentPosition = position;
		position = 0;
		byte[] buffer = new byte[(int) length];
		read(buffer, 0, (int) length);
		position = currentPosition;
		return buffer;
	}
}

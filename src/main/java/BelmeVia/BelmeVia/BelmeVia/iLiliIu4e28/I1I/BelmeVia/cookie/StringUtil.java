package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.I1I.BelmeVia.cookie;

import app.forms.core.internal.platform.system.io.AbstractStream;
import app.forms.runtime.core.system.NotSupportedException;
import app.forms.runtime.core.system.ObjectDisposedException;

/**
 * The body of one response as it comes over its connection (the .NET WebConnectionStream): reads
 * stop at the end of the body, its Content-Length, or, when the length is unknown (-1), where the
 * connection ends. Closing reads off what is left of the body, so the connection is ready for the
 * next response.
 */
final class StringUtil extends AbstractStream
{
	private final AbstractStream connection;
	// Bytes of the body still to come, or -1 when the length is unknown.
	private long remaining;
	private long position;
	private boolean closed;

	StringUtil(AbstractStream connection, long contentLength)
	{
		this.connection = connection;
		this.remaining = contentLength;
	}

	@Override
	public int readInto(byte[] buffer, int offset, int count)
	{
		if (closed)
			throw new ObjectDisposedException("StringUtil");
		if (remaining == 0)
			return 0;
		if (remaining > 0 && count > remaining)
			count = (int)remaining;
		int read = connection.readInto(buffer, offset, count);
		if (read <= 0)
		{
			remaining = 0;
			return 0;
		}
		position += read;
		if (remaining > 0)
			remaining -= read;
		return read;
	}

	/** Reads off the rest of the body and closes the stream; the connection stays open. */
	void close()
	{
		if (closed)
			return;
		byte[] buffer = new byte[4096];
		while (readInto(buffer, 0, buffer.length) > 0)
		{
		}
		closed = true;
	}

	@Override
	public void closeStream()
	{
		close();
		super.closeStream();
	}

	@Override
	public boolean canRead()
	{
		return !closed;
	}

	@Override
	public boolean canSeek()
	{
		return false;
	}

	@Override
	public boolean canWrite()
	{
		return false;
	}

	@Override
	public void flush()
	{
	}

	@Override
	public long getLength()
	{
		throw new NotSupportedException();
	}

	@Override
	public long getPosition()
	{
		return position;
	}

	@Override
	public void setPosition(long value)
	{
		throw new NotSupportedException();
	}

	@Override
	public long seek(long offset, int origin)
	{
		throw new NotSupportedException();
	}

	@Override
	public void setLength(long value)
	{
		throw new NotSupportedException();
	}

	@Override
	public void write(byte[] buffer, int offset, int count)
	{
		throw new NotSupportedException();
	}
}

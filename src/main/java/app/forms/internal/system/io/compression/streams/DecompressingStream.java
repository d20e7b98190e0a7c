package app.forms.internal.system.io.compression.streams;

import app.forms.core.internal.platform.system.io.AbstractStream;
import app.forms.runtime.core.system.NotSupportedException;
import app.forms.runtime.core.system.ObjectDisposedException;

import java.io.IOException;
import java.io.InputStream;

/**
 * The read side shared by GZipStream and DeflateStream: bytes read from it are the decompressed
 * data of the wrapped stream. It cannot seek or be written.
 */
abstract class DecompressingStream extends AbstractStream
{
	/**
	 * The compressed stream; closing this stream closes it too.
	 */
	private final AbstractStream source;
	private InputStream decoder;
	/**
	 * Counts decompressed bytes handed to callers, not compressed bytes taken from the source.
	 */
	private long position;
	private boolean closed;

	/**
	 * @param mode the compression mode value the caller passes; these streams only decompress
	 */
	DecompressingStream(AbstractStream source, int mode)
	{
		// Only the source is checked; mode is neither checked nor kept.
		if (source == null)
			throw new IllegalArgumentException("stream");
		this.source = source;
	}

	/** Opens the decoder over the compressed bytes; called on the first read. */
	abstract InputStream open(InputStream compressed) throws IOException;

	@Override
	public int readInto(byte[] buffer, int offset, int count)
	{
		if (closed)
			throw new ObjectDisposedException(getClass().getSimpleName());
		try
		{
			// Opened on the first read, not in the constructor, because GZIPInputStream reads and
			// checks the header as it is built and can throw there.
			if (decoder == null)
				decoder = open(AbstractStream.toInputStream(source));
			int read = decoder.read(buffer, offset, count);
			// End of data (-1) is reported as 0, as is a read of zero bytes.
			if (read <= 0)
				return 0;
			position += read;
			return read;
		}
		catch (IOException e)
		{
			// readInto declares no checked exception, so IOException is rethrown unchecked with
			// its cause kept.
			throw new IllegalStateException(e.getMessage(), e);
		}
	}

	@Override
	public void closeStream()
	{
		// A second close does nothing, so the source is closed once only.
		if (closed)
			return;
		closed = true;
		source.closeStream();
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
		// The decompressed length is not known without reading all the data.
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

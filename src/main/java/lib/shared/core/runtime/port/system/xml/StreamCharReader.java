package lib.shared.core.runtime.port.system.xml;

import app.forms.core.internal.platform.system.io.AbstractStream;
import app.forms.core.internal.platform.system.io.TextSource;
import app.forms.runtime.compat.system.text.ByteDecoder;
import app.forms.runtime.compat.system.text.Encoding;
import app.forms.lib.core.system.text.TextBuilder;

/**
 * Decodes bytes from an AbstractStream through an Encoding stream decoder into a char buffer,
 * refilling it on demand; a null source marks the reader as closed.
 */
public class StreamCharReader extends TextSource
{
	private boolean endReached;
	private AbstractStream source;
	private byte[] byteBuffer;
	private int byteBufferSize;
	private Encoding decoder;
	private ByteDecoder converter;
	private char[] charBuffer;
	private int charCount;
	private int charPos;

public StreamCharReader(AbstractStream stream, app.forms.runtime.compat.system.text.Encoding codePage)
{
	this.source = stream;
	this.byteBuffer = new byte[1024];
	this.byteBufferSize = 1024;
	this.decoder = codePage;
	this.converter = this.decoder.createDecoder();
	// Sized for the most chars 1024 bytes can decode into, so one decode of a full byte buffer
	// always fits.
	this.charBuffer = new char[this.decoder.getMaxByteCount(1024)];
	this.charCount = 0;
	this.charPos = 0;
}

/**
 * Refills charBuffer from the start and returns the number of chars now available, or 0 when the
 * stream yields no bytes.
 */
private int fillBuffer()
{
	this.charPos = 0;
	this.charCount = 0;
	// A read can decode to zero chars when its bytes end inside a multi-byte sequence, so reading
	// repeats until at least one char comes out.
	do
	{
		int bytesRead = this.source.readInto(this.byteBuffer, 0, this.byteBufferSize);
		if (bytesRead == 0)
		{
			return 0;
		}
		// A short read is taken as the end of input; peek then reports -1 without reading further.
		this.endReached = bytesRead < this.byteBufferSize;
		this.charCount = this.charCount + this.converter.getChars(this.byteBuffer, 0, bytesRead, this.charBuffer, 0);
	}
	while (this.charCount == 0);
	return this.charCount;
}

/** Get the next char in the input stream without advancing the read pointer.
	@return The next char in the input stream, or -1 if the end of stream is reached */
@Override
public int peek()
{
	// A null source means dispose has run.
	if (this.source == null)
	{
		throw new app.forms.runtime.core.system.ObjectDisposedException("StreamReader", "Cannot read from a closed StreamReader");
	}
	// Only refills once every buffered char is consumed, so peek never discards unread chars.
	if (this.charPos >= this.charCount)
	{
		if (this.endReached)
		{
			return -1;
		}
		if (this.fillBuffer() == 0)
		{
			return -1;
		}
	}
	return this.charBuffer[this.charPos];
}

@Override
protected void dispose(boolean isDisposing)
{
	// The stream is closed only on explicit disposal; buffers are released either way.
	if (isDisposing && this.source != null)
	{
		this.source.closeStream();
	}
	this.byteBuffer = null;
	this.charBuffer = null;
	this.decoder = null;
	this.converter = null;
	this.source = null;
	super.dispose(isDisposing);
}

@Override
public int read(char[] destBuffer, int offset, int count)
{
	if (this.source == null)
	{
		throw new app.forms.runtime.core.system.ObjectDisposedException("StreamReader", "Cannot read from a closed StreamReader");
	}
	if (destBuffer == null)
	{
		throw new app.forms.runtime.core.system.ArgumentNullException("dest_buffer");
	}
	if (offset < 0)
	{
		throw new app.forms.runtime.core.system.ArgumentOutOfRangeException("index", "< 0");
	}
	if (count < 0)
	{
		throw new app.forms.runtime.core.system.ArgumentOutOfRangeException("count", "< 0");
	}
	// Written as a subtraction so offset + count cannot overflow int.
	if (offset > destBuffer.length - count)
	{
		throw new app.forms.runtime.core.system.ArgumentException("index + count > dest_buffer.Length");
	}
	// Returns at most what is already buffered; a call never spans two refills, so callers loop
	// until 0.
	if (this.charPos >= this.charCount)
	{
		if (this.fillBuffer() == 0)
		{
			return 0;
		}
	}
	// For example, with 10 chars buffered, 4 consumed and count 100, 6 chars are copied.
	count = Math.min(this.charCount - this.charPos, count);
	System.arraycopy(this.charBuffer, this.charPos, destBuffer, offset, count);
	this.charPos = this.charPos + count;
	int returnCount = 0;
	returnCount = returnCount + count;
	return returnCount;
}

/** Reads the next char in the input stream and advances the read pointer.
	@return The next char in the input stream, or -1 if the end of stream is reached */
@Override
public int read()
{
	if (this.source == null)
	{
		throw new app.forms.runtime.core.system.ObjectDisposedException("StreamReader", "Cannot read from a closed StreamReader");
	}
	if (this.charPos >= this.charCount)
	{
		if (this.fillBuffer() == 0)
		{
			return -1;
		}
	}
	return this.charBuffer[this.charPos++];
}

public final Encoding getDecoder()
{
	return this.decoder;
}

@Override
public String readToEnd()
{
	if (this.source == null)
	{
		throw new app.forms.runtime.core.system.ObjectDisposedException("StreamReader", "Cannot read from a closed StreamReader");
	}
	app.forms.lib.core.system.text.TextBuilder sb = new TextBuilder();
	int chunkSize = this.charBuffer.length;
	char[] buffer = new char[chunkSize];
	int i;
	// read returns 0 only when the stream has no more bytes, which ends the loop.
	while((i = this.read(buffer, 0, chunkSize)) != 0)
	{
		sb.append(buffer, 0, i);
	}
	return sb.toString();
}

}

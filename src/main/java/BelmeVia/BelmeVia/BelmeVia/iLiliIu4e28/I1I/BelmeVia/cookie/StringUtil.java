package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.I1I.BelmeVia.cookie;

import app.forms.core.internal.platform.system.io.AbstractStream;
import app.forms.runtime.core.system.NotSupportedException;
import app.forms.runtime.core.system.ObjectDisposedException;
import app.forms.runtime.core.system.InvalidOperationException;

import vendor.shared.bundle.core.compat.dotnet.system.net.ResponseException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * The body of one response as it comes over its connection (the .NET WebConnectionStream): reads
 * stop at the end of the body, its Content-Length, or, when the length is unknown (-1), where the
 * connection ends. Closing reads off what is left of the body, so the connection is ready for the
 * next response.
 * <p>
 * Made for a request by its connection (session), the stream is the request's write side: the body
 * written to it is kept until the request is written whole (offer, flush): the request line and
 * headers with the Content-Length of the body (evaluate), then the body (ReadHandler); the reading
 * of the response starts once the headers are out.
 */
final class StringUtil extends AbstractStream
{
	// What the connection receives, from where the headers end.
	private final InputStream connection;
	// Bytes of the body still to come, or -1 when the length is unknown.
	private long remaining;
	private long position;
	private boolean closed;
	// The decoder of a chunked body, or null.
	private ChunkedDecoder chunked;

	/** The write side: the connection that writes the request, and the request (null when reading). */
	final ViewerPreferences session;
	final ConnectionState stream;
	/** The reading of the response was started. */
	boolean sent;
	/** The request went out whole. */
	boolean done;
	// The body written so far, sent with the request.
	private final ByteArrayOutputStream writeBuffer;
	// The request line and headers went out.
	private boolean headersSent;
	// The request was handed to the connection to write; no more body is taken.
	private boolean requestWritten;

	StringUtil(InputStream connection, long contentLength)
	{
		this.connection = connection;
		this.remaining = contentLength;
		this.session = null;
		this.stream = null;
		this.writeBuffer = null;
	}

	/** A chunked body: the chunks are decoded as they come, up to the last (empty) chunk. */
	StringUtil(InputStream connection, ChunkedDecoder chunked)
	{
		this(connection, -1);
		this.chunked = chunked;
	}

	/** The write stream of a request on its connection. */
	StringUtil(ViewerPreferences session, ConnectionState request)
	{
		this.connection = null;
		this.session = session;
		this.stream = request;
		this.writeBuffer = new ByteArrayOutputStream();
	}

	/** The request was handed to the connection to write. */
	boolean isEnded()
	{
		return requestWritten;
	}

	/** The bytes of body written so far. */
	long getWrittenLength()
	{
		return writeBuffer == null ? 0 : writeBuffer.size();
	}

	/**
	 * Writes the request: the headers, with the Content-Length of the body kept, then the body, and
	 * starts reading the response; the result completes when it is written. False when the request
	 * was handed on before.
	 */
	boolean offer(TaskFuture result)
	{
		if (requestWritten)
			return false;
		// This is set before the write starts, so a second offer or flush does nothing, and write
		// throws from now on.
		requestWritten = true;
		// The body is copied at this point; bytes.length is the length the writer is given.
		byte[] bytes = writeBuffer.toByteArray();
		TaskFuture.execute(new ConditionalStep(this, true), new ReadHandler(this, result, bytes.length, bytes));
		return true;
	}

	/**
	 * Writes the request line and headers, once, and starts reading the response. With setLength
	 * the Content-Length is the body kept. A method that sends a body of no length set yet waits:
	 * its headers go out with the body. They are written at once, so this returns false (nothing
	 * left pending).
	 */
	static boolean evaluate(StringUtil stream, TaskFuture result, boolean setLength)
	{
		if (stream.headersSent)
			return false;
		ConnectionState request = stream.stream;
		String method = request.method;
		// These methods carry no body, so they get no Content-Length and the request is complete
		// once the headers are out.
		boolean noBody = "GET".equals(method) || "HEAD".equals(method) || "CONNECT".equals(method) || "TRACE".equals(method);
		if (setLength && !noBody)
			request.headers.put(11, String.valueOf(stream.writeBuffer.size()));
		// A body method with no Content-Length yet returns before writing anything. headersSent
		// stays false, so a later call can still send the headers.
		if (!noBody && request.getContentLength() < 0)
			return false;
		byte[] head = request.getHead();
		// headersSent is set before the write, so the headers go out at most once.
		stream.headersSent = true;
		stream.session.endWrite(request, true, stream.session.read(request, head, 0, head.length, null, null));
		if (!stream.sent)
		{
			stream.sent = true;
			ViewerPreferences.open(stream.session);
		}
		// With no body to follow, the request counts as written and no more body is taken.
		if (noBody || request.getContentLength() == 0)
			stream.requestWritten = true;
		return false;
	}

	/** Marks the reading of the response as started. */
	static void markSent(StringUtil stream, boolean sent)
	{
		stream.sent = sent;
	}

	@Override
	public int readInto(byte[] buffer, int offset, int count)
	{
		if (closed)
			throw new ObjectDisposedException("StringUtil");
		if (connection == null)
			throw new NotSupportedException();
		// A zero count returns 0 without touching the connection or ending the body.
		if (count == 0)
			return 0;
		if (chunked != null)
			return readChunked(buffer, offset, count);
		if (remaining == 0)
			return 0;
		// Reads never go past the end of the body: with 3 bytes left, a 4096-byte read asks for
		// only 3.
		if (remaining > 0 && count > remaining)
			count = (int)remaining;
		int read = receive(buffer, offset, count);
		// An end of the connection marks the body finished even if Content-Length promised more.
		// Later reads return 0.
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

	private int receive(byte[] buffer, int offset, int count)
	{
		try
		{
			return connection.read(buffer, offset, count);
		}
		catch (IOException e)
		{
			throw new ResponseException("Error reading the response: " + e.getMessage(), 3);
		}
	}

	private int readChunked(byte[] buffer, int offset, int count)
	{
		byte[] raw = null;
		for (;;)
		{
			int read = chunked.readChunks(buffer, offset, count);
			if (read > 0)
			{
				position += read;
				return read;
			}
			// Once the decoder has passed the last chunk it is no longer active, and reads return
			// 0.
			if (!chunked.isActive())
				return 0;
			if (raw == null)
				raw = new byte[4096];
			int got = receive(raw, 0, raw.length);
			// If the connection ends in mid-body, 0 is returned as the end of the body.
			if (got <= 0)
				return 0;
			chunked.feed(raw, 0, got);
		}
	}

	/**
	 * Reads off the rest of the body and closes the stream; the connection stays open. On the write
	 * side the request is written first.
	 */
	void close()
	{
		if (closed)
			return;
		// The write side sends the request instead of reading off a body.
		if (writeBuffer != null)
		{
			flush();
			closed = true;
			return;
		}
		byte[] buffer = new byte[4096];
		// The rest of the body is read off so the next response on the connection starts at its
		// own first byte.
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
		return connection != null && !closed;
	}

	@Override
	public boolean canSeek()
	{
		return false;
	}

	@Override
	public boolean canWrite()
	{
		return writeBuffer != null && !requestWritten && !closed;
	}

	/** On the write side: writes the request now, with the body written so far. */
	@Override
	public void flush()
	{
		if (writeBuffer == null || requestWritten)
			return;
		MessageBuffer result = new MessageBuffer(null, null);
		// wakeObserver runs only when offer started the write. An error in the result is thrown to
		// the caller.
		if (offer(result))
			result.wakeObserver();
		if (result.hasError())
			throw result.getError();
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

	/** On the write side: keeps the bytes for the body of the request. */
	@Override
	public void write(byte[] buffer, int offset, int count)
	{
		if (writeBuffer == null)
			throw new NotSupportedException();
		if (requestWritten)
			throw new InvalidOperationException("The request was already written.");
		writeBuffer.write(buffer, offset, count);
	}
}

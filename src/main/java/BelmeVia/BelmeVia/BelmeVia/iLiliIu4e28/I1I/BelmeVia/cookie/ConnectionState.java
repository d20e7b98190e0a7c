package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.I1I.BelmeVia.cookie;

import app.forms.common.runtime.interop.system.core.Uri2;
import app.forms.runtime.core.system.BaseException;

import java.nio.charset.StandardCharsets;

/**
 * An HTTP or HTTPS request for one address (the .NET HttpWebRequest), made by ContextFactory. The
 * authentication modules (BasicAuthenticator, DigestProvider, DigestVerifier) ask the credentials
 * for this address and key their caches by it. It holds what is written for it: the method, the
 * headers and the body, and the write stream (StringUtil) its connection (ViewerPreferences) gives
 * it once connected.
 */
public class ConnectionState extends RequestFactory
{
	private final Uri2 address;
	// The decompression a response body gets (the .NET AutomaticDecompression): bit 1 gzip, bit 2
	// deflate. Nothing sets it, so bodies are handed on as they come.
	private int decompression;

	/** The request method. */
	String method = "GET";
	/** The headers written after the request line. */
	final TrueTypeFont headers = new TrueTypeFont(0);
	/**
	 * A body written before the connection was ready (or for a request sent again), that the request
	 * writes itself once it has its write stream; bodyLength bytes of it count.
	 */
	byte[] body;
	int bodyLength;
	/** The connection-based authentication with the server (writeState) and the proxy (readState). */
	final AuthState writeState = new AuthState();
	final AuthState readState = new AuthState();
	/** The write stream of the connection, once the request has one. */
	StringUtil stream;
	/** The response was asked for, so the buffered request is to be written now. */
	boolean bodyAllowed;
	/** The pending result of asking for the request stream, completed with the write stream. */
	MessageBuffer writer;
	// The request line and headers went out on the connection.
	private boolean headersSent;

	ConnectionState(Uri2 address)
	{
		this.address = address;
	}

	/**
	 * The address the request is sent to.
	 */
	public Uri2 getComponentData()
	{
		return address;
	}

	/**
	 * The decompression methods applied to a response body: 1 for gzip, 2 for deflate.
	 */
	public int getFlags()
	{
		return decompression;
	}

	/** Sets the body the request writes itself, or clears it with null. */
	void setBody(byte[] body)
	{
		this.body = body;
		// bodyLength follows the array: 0 for null, else the whole length.
		this.bodyLength = body == null ? 0 : body.length;
	}

	/** The Content-Length header, or -1 when it is not set. */
	long getContentLength()
	{
		// A missing or unparsable value, such as "12a", reads as -1, the same as no header. Spaces
		// around the digits are trimmed.
		String value = headers.get("Content-Length");
		if (value == null)
			return -1;
		try
		{
			return Long.parseLong(value.trim());
		}
		catch (NumberFormatException e)
		{
			return -1;
		}
	}

	/**
	 * The request line and the headers as they are written to the connection: the path and query of
	 * the address, HTTP/1.1, a Host header when none is set, and the empty line that ends them.
	 */
	byte[] getHead()
	{
		// Host is taken from the address authority only when no Host is set, so a set Host wins.
		// The added header stays for later calls.
		if (headers.get("Host") == null)
			headers.put(28, address.getAuthority());
		String head = method + " " + address.getPathAndQuery() + " HTTP/1.1\r\n" + headers + "\r\n";
		// ISO-8859-1 turns each character below 256 into one byte. Any other character is
		// replaced.
		return head.getBytes(StandardCharsets.ISO_8859_1);
	}

	/**
	 * The connection is open: the request takes its write stream, the request line and headers are
	 * written, and then a body given before (ChainCallback, HttpSendFilter).
	 */
	void setWriteStream(StringUtil stream)
	{
		this.stream = stream;
		TaskFuture.execute(new ConditionalStep(stream, false), new ChainCallback(this));
	}

	/**
	 * The response is asked for: writes the buffered request when the body is all there, that is
	 * when no Content-Length is set (the body written so far is the body, and its length goes in the
	 * headers) or the body reached it. False when nothing was started.
	 */
	static boolean acceptTask(ConnectionState request, TaskFuture result)
	{
		StringUtil stream = request.stream;
		// Nothing starts for a request that has no write stream yet, or whose request was already
		// handed to its connection.
		if (stream == null || stream.isEnded())
			return false;
		long length = request.getContentLength();
		// The kept request goes out only when the body is complete. With Content-Length 10 and 6
		// bytes written it waits; with 10 bytes written it is offered.
		if (length < 0 || stream.getWrittenLength() == length)
			return stream.offer(result);
		return false;
	}

	/** Marks the request line and headers as written. */
	static void setBusy(ConnectionState request, boolean sent)
	{
		request.headersSent = sent;
	}

	/** Writes a body given before the connection was ready, then runs the callback. */
	static void attachCallback(ConnectionState request, ResponseHandler callback)
	{
		TaskFuture.execute(new HttpSendFilter(request), callback);
	}

	/** Sets (or with null clears) the pending result of asking for the request stream. */
	static void setCallback(ConnectionState request, MessageBuffer writer)
	{
		request.writer = writer;
	}

	/** Writing the request failed: the pending request-stream result fails with the error. */
	static void propagateError(ConnectionState request, BaseException error)
	{
		// The pending result is cleared before it fails, so it fails at most once.
		MessageBuffer pending = request.writer;
		if (pending != null)
		{
			request.writer = null;
			pending.fail(false, error);
		}
	}
}

package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.I1I.BelmeVia.cookie;

import app.forms.compat.runtime.system.threading.ThreadPoolHelper;
import app.forms.compat.runtime.system.threading.WaitCallback;
import app.forms.core.system.runtime.CharsetErrors.cookie.sockets.AsyncStream;
import app.forms.runtime.core.system.Awaiter;
import app.forms.runtime.core.system.BaseException;
import app.forms.runtime.core.system.EmptyHolder;
import app.forms.runtime.core.system.FontCacheEntry;
import app.forms.runtime.core.system.ProxyBase;
import app.forms.runtime.core.system.Version;
import app.forms.runtime.lang.core.CacheStorage.CircularQueue;
import vendor.shared.bundle.core.compat.dotnet.system.net.ResponseException;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;
import java.nio.charset.StandardCharsets;

/**
 * A connection of a service point (the .NET WebConnection), held by one slot (PooledConnection) of
 * a connection group (PoolEntry). A request given to getConnection takes the connection when its
 * slot is free and is started on a pool thread (SendCallback, dispatchSend), or waits in the
 * group's queue. Starting opens the socket to the service point's address, unless it is still open
 * from the request before; the request keeps the connection until it is aborted through the handler
 * getConnection returns, and the connection then goes to the next waiting request.
 * <p>
 * Once connected the request gets its write stream (StringUtil): the request line, headers and body
 * are written to the socket (read, endWrite), and once the headers are out the response is read
 * (open) on a pool thread: its status line and headers go into status (ResponseData), with the
 * body left on the connection as a StringUtil stream.
 */
final class ViewerPreferences
{
	private final PooledConnection state;
	private final ConnectionPool sPoint;
	private final CircularQueue queue;
	private final SendCallback initConn;
	private final AbortHandler abortHandler;
	private final ResponseReader readResponse;
	private final Object socketLock = new Object();
	private ConnectionState current;
	private AsyncStream socket;
	// The NetworkErrorCodes value of the last connect: 0, or the failure.
	private int connectStatus;
	/**
	 * What was read of the response to the current request: code 0 until its status line came (100
	 * while only a Continue came).
	 */
	volatile ResponseData status;

	ViewerPreferences(PooledConnection state, ConnectionPool sPoint)
	{
		this.state = state;
		this.sPoint = sPoint;
		this.queue = state.getEntry().queue;
		this.initConn = new SendCallback(this);
		this.abortHandler = new AbortHandler(this);
		this.readResponse = new ResponseReader(this);
	}

	/**
	 * Gives the request this connection, or queues it while another request holds it. Returns the
	 * handler that aborts a request on this connection (its sender is the request).
	 */
	final FontCacheEntry getConnection(ConnectionState request)
	{
		synchronized (this)
		{
			if (state.tryAcquire())
			{
				current = request;
				ThreadPoolHelper.queueWork(initConn, request);
			}
			else
			{
				synchronized (queue)
				{
					queue.enqueue(request);
				}
			}
		}
		return abortHandler;
	}

	/** Starts the request given on a pool thread: opens the connection for it. */
	static void dispatchSend(ViewerPreferences connection, Object request)
	{
		connection.initConnection((ConnectionState)request);
	}

	private void initConnection(ConnectionState request)
	{
		synchronized (this)
		{
			// The request was aborted before its turn came.
			if (current != request)
				return;
		}
		status = new ResponseData(request, 0, null, null, null, null);
		connect();
		if (connectStatus != 0)
		{
			close(true);
			return;
		}
		request.setWriteStream(new StringUtil(this, request));
	}

	private void connect()
	{
		synchronized (socketLock)
		{
			if (socket != null && socket.getLastCallOk())
			{
				// Still open from the request before (keep-alive).
				connectStatus = 0;
				return;
			}
			if (socket != null)
			{
				socket.close();
				socket = null;
			}

			ProxySettings hostEntry = sPoint.getCachedValue();
			if (hostEntry == null)
			{
				connectStatus = sPoint.isPendingFlush() ? 15 : 1;
				return;
			}

			connectStatus = 2;
			for (IPAddress address : hostEntry.getRules())
			{
				AsyncStream stream;
				try
				{
					stream = new AsyncStream(address.getAddressFamily(), 1, 6);
				}
				catch (RuntimeException e)
				{
					continue;
				}
				IPEndPoint remote = new IPEndPoint(address, sPoint.getSettings().getPort());
				if (!sPoint.checkKeepAlive(stream, remote))
				{
					stream.close();
					continue;
				}
				try
				{
					stream.connect(remote);
					sPoint.sendKeepAlive(stream);
					socket = stream;
					connectStatus = 0;
					return;
				}
				catch (RuntimeException e)
				{
					stream.close();
				}
			}
		}
	}

	/**
	 * Writes bytes of the request to the socket (the .NET BeginWrite). The write is done before this
	 * returns; the result, failed when the socket write failed, then goes to the callback.
	 */
	final Awaiter read(ConnectionState request, byte[] buffer, int offset, int count, ProxyBase callback, Object state)
	{
		MessageBuffer result = new MessageBuffer(callback, state);
		try
		{
			send(request, buffer, offset, count);
		}
		catch (BaseException e)
		{
			result.fail(true, e);
			return result;
		}
		result.complete(true);
		return result;
	}

	/**
	 * Ends a write of the request (the .NET EndWrite): true when it went out; on a failure the error
	 * is thrown, or with throwOnError false, false is returned.
	 */
	final boolean endWrite(ConnectionState request, boolean throwOnError, Awaiter result)
	{
		MessageBuffer write = (MessageBuffer)result;
		write.wakeObserver();
		if (write.hasError())
		{
			if (throwOnError)
				throw write.getError();
			return false;
		}
		return true;
	}

	private void send(ConnectionState request, byte[] buffer, int offset, int count)
	{
		synchronized (socketLock)
		{
			if (current != request || socket == null)
				throw new ResponseException("The connection was closed.", 8);
			try
			{
				while (count > 0)
				{
					// readRange is the socket's send.
					int sent = socket.readRange(buffer, offset, count, 0);
					offset += sent;
					count -= sent;
				}
			}
			catch (BaseException e)
			{
				throw new ResponseException("Error writing request.", e, 4);
			}
		}
	}

	/** Starts reading the response to the connection's request on a pool thread (the .NET InitRead). */
	static void open(ViewerPreferences connection)
	{
		ThreadPoolHelper.queueWork(connection.readResponse, connection.current);
	}

	/**
	 * Reads the status line and headers of the response to the request into status; a 100 Continue
	 * is passed over. The body stays on the connection: its stream stops at the Content-Length, or
	 * reads to where the connection ends; a chunked body is decoded (its trailer goes into the
	 * headers). A failed read closes the connection.
	 */
	private void readResponse(ConnectionState request)
	{
		AsyncStream stream;
		synchronized (socketLock)
		{
			stream = socket;
		}
		if (stream == null || current != request)
			return;
		try
		{
			InputStream input = new BufferedInputStream(new SocketInput(stream));
			ResponseData data;
			do
			{
				String line = readLine(input);
				while (line != null && line.isEmpty())
					line = readLine(input);
				if (line == null || !line.startsWith("HTTP/"))
					throw new ResponseException("The server committed a protocol violation.", 11);
				String[] parts = line.split(" ", 3);
				String[] numbers = parts[0].substring(5).split("\\.");
				Version version = new Version(Integer.parseInt(numbers[0]), numbers.length > 1 ? Integer.parseInt(numbers[1]) : 0);
				int code = Integer.parseInt(parts[1].trim());
				String message = parts.length > 2 ? parts[2] : "";
				TrueTypeFont headers = new TrueTypeFont(1);
				for (line = readLine(input); line != null && !line.isEmpty(); line = readLine(input))
					headers.addLine(line);
				InputStream body = input;
				String encoding = headers.get("Transfer-Encoding");
				boolean noBody = "HEAD".equals(request.method) || code == 204 || code == 304 || code < 200;
				StringUtil bodyStream;
				if (!noBody && encoding != null && encoding.toLowerCase(Locale.ROOT).contains("chunked"))
					bodyStream = new StringUtil(body, new ChunkedDecoder(headers));
				else if (noBody)
					bodyStream = new StringUtil(body, 0);
				else if (headers.get("Content-Length") != null)
					bodyStream = new StringUtil(body, Long.parseLong(headers.get("Content-Length").trim()));
				else
					bodyStream = new StringUtil(body, -1);
				data = new ResponseData(request, code, message, version, headers, bodyStream);
				status = data;
			}
			while (data.code == 100);
		}
		catch (RuntimeException | IOException e)
		{
			synchronized (this)
			{
				// An aborted request has let the connection go already.
				if (current != request)
					return;
			}
			close(true);
		}
	}

	/** A line of the status or headers, without its CRLF; null where the connection ended. */
	private static String readLine(InputStream input) throws IOException
	{
		ByteArrayOutputStream line = new ByteArrayOutputStream();
		int b;
		while ((b = input.read()) != -1)
		{
			if (b == '\n')
				break;
			if (b != '\r')
				line.write(b);
		}
		if (b == -1 && line.size() == 0)
			return null;
		return new String(line.toByteArray(), StandardCharsets.ISO_8859_1);
	}

	/**
	 * Closes the socket and frees the connection; with sendNext the next waiting request of the
	 * group takes it.
	 */
	final void close(boolean sendNext)
	{
		synchronized (socketLock)
		{
			if (socket != null)
			{
				socket.close();
				socket = null;
			}
		}
		synchronized (this)
		{
			current = null;
			state.release();
		}
		if (sendNext)
			sendNext();
	}

	private void sendNext()
	{
		ConnectionState next;
		synchronized (queue)
		{
			if (queue.size() == 0)
				return;
			next = (ConnectionState)queue.dequeue();
		}
		getConnection(next);
	}

	private void abort(Object request)
	{
		synchronized (this)
		{
			if (current == request)
			{
				// The current request lets the connection go; the next one takes it.
				close(true);
				return;
			}
		}
		synchronized (queue)
		{
			int count = queue.size();
			for (int i = 0; i < count; i++)
			{
				Object waiting = queue.dequeue();
				if (waiting != request)
					queue.enqueue(waiting);
			}
		}
	}

	/** Reads the response on a pool thread. */
	private static final class ResponseReader extends WaitCallback
	{
		private final ViewerPreferences connection;

		ResponseReader(ViewerPreferences connection)
		{
			this.connection = connection;
		}

		@Override
		public final void execute(Object request)
		{
			connection.readResponse((ConnectionState)request);
		}
	}

	/**
	 * The socket as an input stream; the end of the connection reads as -1, a failed receive throws
	 * its SocketException.
	 */
	private static final class SocketInput extends InputStream
	{
		private final AsyncStream socket;

		SocketInput(AsyncStream socket)
		{
			this.socket = socket;
		}

		@Override
		public int read() throws IOException
		{
			byte[] one = new byte[1];
			return read(one, 0, 1) == -1 ? -1 : one[0] & 0xFF;
		}

		@Override
		public int read(byte[] buffer, int offset, int count) throws IOException
		{
			if (count == 0)
				return 0;
			// writeSync is the socket's receive; a failure comes as its SocketException.
			int read = socket.writeSync(buffer, offset, count, 0);
			return read <= 0 ? -1 : read;
		}
	}

	/** Aborts the request that raises it (the sender) on the connection. */
	private static final class AbortHandler extends FontCacheEntry
	{
		private final ViewerPreferences connection;

		AbortHandler(ViewerPreferences connection)
		{
			this.connection = connection;
		}

		@Override
		public final void process(Object sender, EmptyHolder e)
		{
			connection.abort(sender);
		}
	}
}

package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.I1I.BelmeVia.cookie;

import app.forms.compat.runtime.system.threading.ThreadPoolHelper;
import app.forms.core.system.runtime.CharsetErrors.cookie.sockets.AsyncStream;
import app.forms.runtime.core.system.EmptyHolder;
import app.forms.runtime.core.system.FontCacheEntry;
import app.forms.runtime.lang.core.CacheStorage.CircularQueue;

/**
 * A connection of a service point (the .NET WebConnection), held by one slot (PooledConnection) of
 * a connection group (PoolEntry). A request given to getConnection takes the connection when its
 * slot is free and is started on a pool thread (SendCallback, dispatchSend), or waits in the
 * group's queue. Starting opens the socket to the service point's address, unless it is still open
 * from the request before; the request keeps the connection until it is aborted through the handler
 * getConnection returns, and the connection then goes to the next waiting request.
 */
final class ViewerPreferences
{
	private final PooledConnection state;
	private final ConnectionPool sPoint;
	private final CircularQueue queue;
	private final SendCallback initConn;
	private final AbortHandler abortHandler;
	private final Object socketLock = new Object();
	private ConnectionState current;
	private AsyncStream socket;
	// The NetworkErrorCodes value of the last connect: 0, or the failure.
	private int status;

	ViewerPreferences(PooledConnection state, ConnectionPool sPoint)
	{
		this.state = state;
		this.sPoint = sPoint;
		this.queue = state.getEntry().queue;
		this.initConn = new SendCallback(this);
		this.abortHandler = new AbortHandler(this);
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
		connect();
		if (status != 0)
			close(true);
	}

	private void connect()
	{
		synchronized (socketLock)
		{
			if (socket != null && socket.getLastCallOk())
			{
				// Still open from the request before (keep-alive).
				status = 0;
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
				status = sPoint.isPendingFlush() ? 15 : 1;
				return;
			}

			status = 2;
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
					status = 0;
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

package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.I1I.BelmeVia.cookie;

import app.forms.runtime.core.system.DateTime;
import app.forms.runtime.core.system.EmptyHolder;
import app.forms.runtime.core.system.TimeSpan;
import app.forms.runtime.lang.core.CacheStorage.CircularQueue;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * A connection group of a service point (the .NET WebConnectionGroup): the connections that
 * ConnectionPool hands out under one group name, the requests waiting for one of them, and the
 * handlers told each time one of its connections is closed (ConnectionPool keeps its count of
 * open connections through them, DecrementListener).
 */
final class PoolEntry
{
	final ConnectionPool pool;
	final SubscriberHub handlers;
	/** The requests waiting for a busy connection of the group. */
	final CircularQueue queue = new CircularQueue();
	private final String key;
	private final BroadcastForwarder closed;
	// In the order they were last handed out, the least recently used first.
	private final LinkedList<PooledConnection> connections = new LinkedList<PooledConnection>();

	PoolEntry(ConnectionPool pool, String key)
	{
		this.pool = pool;
		this.key = key;
		this.handlers = new SubscriberHub(this);
		this.closed = new BroadcastForwarder(this.handlers);
	}

	/** The group name the service point keeps the group under. */
	final String getKey()
	{
		return key;
	}

	/**
	 * Picks the connection for a request: an idle one first; else a new one while the group holds
	 * fewer than the service point's connection limit (created[0] is then true); else the least
	 * recently used one, where the request waits its turn.
	 */
	final ViewerPreferences acquire(ConnectionState request, boolean[] created)
	{
		PooledConnection slot = null;
		// The pool object is the lock, so the search and the reordering are done as one step
		// across its groups.
		synchronized (pool)
		{
			for (PooledConnection connection : connections)
			{
				if (!connection.isInUse())
				{
					slot = connection;
					break;
				}
			}
			created[0] = false;
			if (slot == null)
			{
				// getPort serves as the connection limit. At the limit the least recently used
				// connection is shared even while busy. An empty group always gets a new
				// connection, even with a limit of 0.
				if (connections.size() != 0 && connections.size() >= pool.getPort())
				{
					slot = connections.getFirst();
				}
				else
				{
					slot = new PooledConnection(this);
					created[0] = true;
				}
			}
			// The connection handed out moves to the end of the list.
			connections.remove(slot);
			connections.addLast(slot);
		}
		return slot.getConnection();
	}

	/**
	 * Closes the idle connections beyond the connection limit or idle for maxIdle or longer.
	 * idleSince[0] ends up holding the latest time a kept idle connection became idle. Returns
	 * true when the group holds no connection any more.
	 */
	final boolean matches(TimeSpan maxIdle, DateTime[] idleSince)
	{
		DateTime now = DateTime.now();
		List<ViewerPreferences> toClose = null;
		boolean empty;
		synchronized (pool)
		{
			int count = 0;
			for (Iterator<PooledConnection> iterator = connections.iterator(); iterator.hasNext(); )
			{
				PooledConnection connection = iterator.next();
				count++;
				if (connection.isInUse())
					continue;
				// count includes busy connections, so an idle connection past the limit in list
				// order is closed even if it was used recently. With a limit of 2 and a third
				// connection idle, that third one is closed.
				if (count <= pool.getPort() && TimeSpan.lessThan(DateTime.between(now, connection.getHandle()), maxIdle))
				{
					// Only a later time is copied in, so idleSince[0] ends at the latest of its
					// starting value and the kept idle times.
					if (DateTime.greaterThan(connection.getHandle(), idleSince[0]))
						connection.getHandle().copyTo(idleSince[0]);
				}
				else
				{
					if (toClose == null)
						toClose = new ArrayList<ViewerPreferences>();
					toClose.add(connection.getConnection());
					iterator.remove();
				}
			}
			empty = connections.size() == 0;
		}
		// Closing and telling the handlers happen outside the lock, once per closed connection.
		if (toClose != null)
		{
			for (ViewerPreferences connection : toClose)
			{
				connection.close(false);
				closed.process(this, EmptyHolder.INSTANCE);
			}
		}
		return empty;
	}
}

package app.forms.core.runtime.system.net;

import app.forms.common.runtime.interop.system.core.DefaultInstance;
import app.forms.common.runtime.interop.system.core.ValueHandler;
import lib.runtime.core.internal.compat.system.collections.CircularQueue;

/**
 * A pooled connection of a service point (the .NET WebConnection), held by one slot
 * (ComposableFont) of an Authenticator's pool. A request given to open takes the connection when
 * it is free, or waits in the group's queue; closing the connection hands it to the next waiting
 * request when asked to. It also keeps the NTLM state of the connection: whether it has been
 * authenticated, with which credentials, and whether other requests may share it.
 */
final class FormatProvider
{
	private final ComposableFont state;
	private final CircularQueue queue;
	private HttpRequest current;
	private boolean challenged;
	private Credentials authParams;
	private boolean persistent;

	FormatProvider(ComposableFont state, CircularQueue queue)
	{
		this.state = state;
		this.queue = queue;
	}

	/**
	 * Gives the request the connection, or queues it while another request holds it. The
	 * handler returned aborts the request on this connection: a waiting request leaves the
	 * queue, the current one frees the connection for the next.
	 */
	final ValueHandler open(HttpRequest request)
	{
		// Locks this, then queue. sendNext and abort never hold queue while taking this, which
		// keeps the order one-way and avoids deadlock.
		synchronized (this)
		{
			// Only the request that wins the slot becomes current; the rest wait in the group's
			// queue.
			if (this.state.trySetBusy())
			{
				this.current = request;
			}
			else
			{
				synchronized (this.queue)
				{
					this.queue.enqueue(request);
				}
			}
		}
		// Queued requests get a handler too, so abort works whether or not they hold the
		// connection.
		return new AbortHandler(this, request);
	}

	/** The request that holds the connection, or null. */
	final synchronized HttpRequest getCurrent()
	{
		return this.current;
	}

	/**
	 * Closes the connection: the current request lets it go and the slot is idle again. With
	 * sendNext the next queued request takes it at once.
	 */
	final void setConnected(boolean sendNext)
	{
		synchronized (this)
		{
			// Clearing current and idling the slot under one lock means open never sees an idle
			// slot with a stale current request.
			this.current = null;
			this.state.setIdle();
		}
		if (sendNext)
		{
			sendNext();
		}
	}

	private void sendNext()
	{
		HttpRequest next;
		synchronized (this.queue)
		{
			// With nothing queued, the slot simply stays idle.
			if (this.queue.size() == 0)
			{
				return;
			}
			next = (HttpRequest) this.queue.dequeue();
		}
		// Goes through open rather than setting current, so if another request took the slot
		// first, next is queued again at the back.
		open(next);
	}

	private void abort(HttpRequest request)
	{
		synchronized (this.queue)
		{
			if (this.queue.size() > 0)
			{
				// Rebuilds the queue without this request, by identity, keeping the others in
				// order.
				Object[] waiting = this.queue.toArray(new Object[0]);
				this.queue.clear();
				for (Object item : waiting)
				{
					if (item != request)
					{
						this.queue.enqueue(item);
					}
				}
			}
		}
		// Only the current request frees the connection and passes it on; a queued one is just
		// removed.
		if (getCurrent() == request)
		{
			setConnected(true);
		}
	}

	/** Whether the connection has been authenticated with NTLM. */
	final boolean isChallenged()
	{
		return this.challenged;
	}

	/** The credentials the connection was authenticated with, or null. */
	final Credentials getAuthParams()
	{
		return this.authParams;
	}

	/** Whether requests of other credentials may share the authenticated connection. */
	final boolean isPersistent()
	{
		return this.persistent;
	}

	/** Forgets the NTLM authentication of the connection. */
	final void reset()
	{
		this.challenged = false;
		this.authParams = null;
		this.persistent = false;
	}

	/** Aborts one request on the connection that open gave it. */
	private static final class AbortHandler extends ValueHandler<DefaultInstance>
	{
		private final FormatProvider connection;
		private final HttpRequest request;

		AbortHandler(FormatProvider connection, HttpRequest request)
		{
			this.connection = connection;
			this.request = request;
		}

		@Override
		public final void handle(Object sender, DefaultInstance args)
		{
			this.connection.abort(this.request);
		}
	}
}

/*
 * Pools connection leases for one realm; each ComposableFont in challenges wraps a FormatProvider
 * and reports whether it is in use and when it was stamped. acquire hands out an idle lease, a
 * shared tail lease or a new one. tryAuthenticate prunes idle leases that are past the size limit
 * or too old. Both methods touch challenges only while holding the manager's monitor, and
 * manager.getPort() serves as the size limit.
 */
package app.forms.core.runtime.system.net;

import lib.runtime.core.internal.compat.system.collections.CircularQueue;
import app.forms.imaging.render.impl.collections.CircularList;
import app.forms.imaging.render.impl.collections.Node2;
import app.forms.core.internal.compat.lang.system.BlockCodec;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.common.runtime.interop.system.core.TimeSpan;
import app.forms.common.runtime.interop.system.core.ValueHandler;
import app.forms.imaging.core.NamedItemList;
import app.forms.core.collections.ResizableList;

import java.util.Iterator;

final class Authenticator
{
	public final NamedItemList<ValueHandler> listeners = new ConnectionPoolEntry(this);
	
	private CircularQueue cache;
	
	ProxyConnection manager;

	private CircularList<ComposableFont> challenges;
	private String realm;

	public Authenticator(ProxyConnection manager, String realm)
	{
		this.manager = manager;
		this.realm = realm;
		this.challenges = new CircularList<ComposableFont>();
		this.cache = new CircularQueue();
	}

	// Drops idle entries beyond the pool size or older than the lifetime; returns true when none remain
	final boolean tryAuthenticate(TimeSpan lifetime, BlockCodec[] outExpired)
	{
		// Taken once, so every pass of the outer loop ages leases against the same instant.
		BlockCodec now = BlockCodec.utcNow().copy();

		// Each pass closes the connections it removed, outside the lock, and then rescans. The
		// method returns only after a pass that removes nothing.
		while (true)
		{
			boolean flag;
			ResizableList toClose = null;
			synchronized (this.manager)
			{
				Node2 challenge = this.challenges.getHead();
				int count = 0;
				while (challenge != null)
				{
					ComposableFont l = (ComposableFont)challenge.getValue();
					// Read before removeNode can unlink the current node, so the walk continues
					// past it.
					Node2 nextNode = challenge.getNext();
					count++;
					if (!l.isInUse())
					{
						// count includes leases in use, so the check is on list position rather
						// than on how many leases are idle. With a limit of 2 and three leases, an
						// idle third lease is dropped even if it was stamped a moment ago.
						if (count <= this.manager.getPort()
							&& TimeSpan.lessThan(BlockCodec.subtract(now, l.getTimestamp()), lifetime))
						{
							// outExpired[0] is overwritten in place with the latest timestamp
							// among the idle leases that are kept.
							if (BlockCodec.isAfter(l.getTimestamp(), outExpired[0]))
							{
								l.getTimestamp().copyTo(outExpired[0]);
							}
						}
						else
						{
							if (toClose == null)
							{
								toClose = new ResizableList();
							}
							toClose.addItem(l.getProvider());
							this.challenges.removeNode(challenge);
						}
					}
					challenge = nextNode;
				}
				flag = this.challenges.size() == 0;
			}
			if (toClose == null)
			{
				return flag;
			}
			Iterator iterator = toClose.iterator();
			while (iterator.hasNext())
			{
				Object element = iterator.next();
				FormatProvider httpConnection = (FormatProvider)element;
				httpConnection.setConnected(false);
			}
		}
	}

	public final FormatProvider acquire(HttpRequest request, boolean[] connectionIsNew)
	{
		ComposableFont next = null;
		ComposableFont lease = null;
		FormatProvider result = null;
		synchronized (this.manager)
		{
			// The first idle lease in list order is taken, then removed and added back to the
			// list.
			for (ComposableFont item : this.challenges)
			{
				if (!item.isInUse())
				{
					next = item;

					this.challenges.remove(next);
					this.challenges.addNode(next);
					break;
				}
			}
			if (next != null)
			{
				connectionIsNew[0] =  false;
				lease = next;
				FormatProvider connection = lease.getProvider();
				if (connection.isChallenged())
				{
					Credentials parameters = connection.getAuthParams();
					Credentials parameters2 = null;
					boolean flag = false;
					GlyphNames credentials;
					// Server credentials apply when there is no proxy or the proxy is bypassed for
					// this host; otherwise the proxy's credentials are used.
					if (request.getProxy() == null || request.getProxy().isBypassed(request.getHost()))
					{
						credentials = request.getServerCredentials();
					}
					else
					{
						credentials = request.getProxy().getCredentials();
					}
					if (credentials != null)
					{
						parameters2 = credentials.getCredentialsFor(request.getKey(), "NTLM");
					}
					// A pooled connection is reset unless its NTLM credentials match and the request is persistent
					flag = !(parameters != null && parameters2 != null &&
                           StringUtils2.equalsSafe(parameters.getDomain(), parameters2.getDomain()) &&
                           StringUtils2.equalsSafe(parameters.getUsername(), parameters2.getUsername()) &&
                           StringUtils2.equalsSafe(parameters.getPassword(), parameters2.getPassword()));
					if (!flag)
					{
						// Reaching this point means the NTLM credentials matched; the connection
						// is still reset unless both the request and the connection are
						// persistent.
						boolean pers1 = request.isPersistent();
						boolean pers2 = connection.isPersistent();
						flag = !(pers1 && pers1 == pers2);
					}
					if (flag)
					{
						connection.setConnected(false);
						connection.reset();
					}
				}
				result = lease.getProvider();
			}
			else
			{
				// With no idle lease, once the list holds at least getPort() entries the tail
				// lease is shared even though it is busy, and an empty list always gets a new
				// lease. Example: with a limit of 2 and two busy leases, the tail is returned with
				// connectionIsNew[0] set to false.
				if (this.manager.getPort() <= this.challenges.size() && this.challenges.size() != 0)
				{
					connectionIsNew[0] = false;
					Node2 node = this.challenges.getTail();
					lease = (ComposableFont)node.getValue();
					this.challenges.remove(lease);
					this.challenges.addNode(lease);
				}
				else
				{
					connectionIsNew[0] = true;
					lease = new ComposableFont(this);
					this.challenges.addNode(lease);
				}
				result = lease.getProvider();
			}
		}
		return result;
	}

	final CircularQueue getCache()
	{
		return this.cache;
	}

	public final String getRealm()
	{
		return this.realm;
	}
}

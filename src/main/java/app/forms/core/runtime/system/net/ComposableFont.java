package app.forms.core.runtime.system.net;

import app.forms.core.internal.compat.lang.system.BlockCodec;

/**
 * One connection slot of an Authenticator's pool (the state of a pooled connection in the .NET
 * connection group): the connection itself, whether a request holds it, and since when it has
 * been idle, which the group's idle sweep (Authenticator.tryAuthenticate) reads.
 */
final class ComposableFont
{
	private final Authenticator group;
	private final FormatProvider provider;
	private final BlockCodec timestamp = new BlockCodec();
	private boolean inUse;

	ComposableFont(Authenticator group)
	{
		this.group = group;
		BlockCodec.utcNow().copyTo(this.timestamp);
		this.provider = new FormatProvider(this, group.getCache());
	}

	final boolean isInUse()
	{
		return this.inUse;
	}

	/** When the slot last became idle (UTC). */
	final BlockCodec getTimestamp()
	{
		return this.timestamp;
	}

	final FormatProvider getProvider()
	{
		return this.provider;
	}

	/** Takes the slot for a request; false when a request holds it already. */
	final boolean trySetBusy()
	{
		synchronized (this.group.manager)
		{
			if (this.inUse)
			{
				return false;
			}
			this.inUse = true;
			return true;
		}
	}

	/** Frees the slot and notes the time it became idle. */
	final void setIdle()
	{
		synchronized (this.group.manager)
		{
			this.inUse = false;
			BlockCodec.utcNow().copyTo(this.timestamp);
		}
	}
}

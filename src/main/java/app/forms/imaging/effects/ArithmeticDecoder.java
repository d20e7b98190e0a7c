package app.forms.imaging.effects;

import app.forms.imaging.internal.core.events.AuthParams;
import app.forms.imaging.internal.core.system.EventArgs;
import app.forms.imaging.internal.core.system.EventHandler;

/**
 * Event handler that passes each event on to every listener in the holder.
 */
final class ArithmeticDecoder extends EventHandler
{
	private FactoryHolder owner;

	ArithmeticDecoder(FactoryHolder owner)
	{
		this.owner = owner;
	}

	// Forwards the event to every registered listener.
	@Override
	public final void handle(Object sender, EventArgs e)
	{
		// The event arguments must be AuthParams, otherwise a ClassCastException is raised.
		AuthParams ipc = (AuthParams)e;
		// Locks the factory's public listener list so it is not changed while events are being
		// forwarded.
		synchronized (this.owner.owner.listeners)
		{
			for (EventHandler<AuthParams> l : this.owner)
			{
				l.handle(sender, ipc);
			}
		}
	}
}

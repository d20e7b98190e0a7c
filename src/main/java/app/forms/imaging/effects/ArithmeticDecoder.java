/*
 * Relays an event to the handlers held by its FactoryHolder. It casts the value to AuthParams and
 * calls the handlers in order while holding a lock.
 */
package app.forms.imaging.effects;

import app.forms.imaging.internal.core.events.AuthParams;
import app.forms.common.runtime.interop.system.core.ConvertibleValue;
import app.forms.common.runtime.interop.system.core.ValueHandler;

final class ArithmeticDecoder extends ValueHandler
{
	private FactoryHolder owner;

	ArithmeticDecoder(FactoryHolder owner)
	{
		this.owner = owner;
	}

	// Forwards the event to every registered listener.
	@Override
	public final void handle(Object sender, ConvertibleValue e)
	{
		// A value that is not AuthParams throws ClassCastException here, before any handler runs.
		AuthParams ipc = (AuthParams)e;
		synchronized (this.owner.owner.listeners)
		{
			for (ValueHandler<AuthParams> l : this.owner.items)
			{
				l.handle(sender, ipc);
			}
		}
	}
}

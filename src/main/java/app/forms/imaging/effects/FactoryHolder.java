/*
 * Listener list for an EffectFactory that keeps a back reference to its factory, which
 * ArithmeticDecoder uses to reach the factory's lock.
 */
package app.forms.imaging.effects;

import app.forms.imaging.internal.core.events.AuthParams;
import app.forms.common.runtime.interop.system.core.ValueHandler;
import app.forms.imaging.core.NamedItemList;

final class FactoryHolder extends NamedItemList<ValueHandler<AuthParams>>
{
	
	final EffectFactory owner;

	FactoryHolder(EffectFactory owner)
	{
		this.owner = owner;
		new ArithmeticDecoder(this);
	}
}

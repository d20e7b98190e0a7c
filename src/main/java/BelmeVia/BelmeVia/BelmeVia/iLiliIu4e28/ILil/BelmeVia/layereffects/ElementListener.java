/*
 * Forwards every event it handles to its GradientElement by calling flush, ignoring the sender and
 * event arguments.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.layereffects;

import app.forms.common.runtime.interop.system.core.DefaultInstance;
import app.forms.common.runtime.interop.system.core.ValueHandler;

final class ElementListener extends ValueHandler<DefaultInstance> {
	private GradientElement owner;

	ElementListener(GradientElement owner) {
		this.owner = owner;
	}

	@Override
	public final void handle(Object sender, DefaultInstance e) {
		owner.flush();
	}
}

package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.layereffects;

import app.forms.common.runtime.interop.system.core.DefaultInstance;
import app.forms.common.runtime.interop.system.core.ValueHandler;

/**
 * Writes an effect back into its descriptor whenever its nested settings change.
 */
final class SettingsChangedHandler extends ValueHandler<DefaultInstance> {
	private final ArithmeticDecoder owner;

	SettingsChangedHandler(ArithmeticDecoder owner) {
		this.owner = owner;
	}

	@Override
	public final void handle(Object sender, DefaultInstance e) {
		// Every raised event, whatever its sender and arguments, ends in a dispose call on the
		// owner.
		owner.dispose();
	}
}

package app.forms.core.psd.text.engine.settings;

import app.forms.common.runtime.interop.system.core.ConvertibleValue;
import app.forms.common.runtime.interop.system.core.ValueHandler;

/**
 * Passes a change of a watched value on to its ShapesSettings owner.
 */
final class AnimationRenderer extends ValueHandler {
	private ShapesSettings owner;

	@Override
	public final void handle(Object sender, ConvertibleValue args) {
		ShapesSettings.notifyChanged(owner, sender, args);
	}

	AnimationRenderer(ShapesSettings owner) {
		this.owner = owner;
	}
}

package app.forms.core.psd.text.engine.settings;

import app.forms.common.runtime.interop.system.core.ConvertibleValue;
import app.forms.common.runtime.interop.system.core.ValueHandler;

/**
 * Relays a change of the style sheet's data model to the StyleSheetSettings holding it.
 */
final class TransformListener extends ValueHandler {
	private StyleSheetSettings owner;

	@Override
	public final void handle(Object sender, ConvertibleValue args) {
		// The sender and args are passed on unchanged to the owner set at construction.
		StyleSheetSettings.notifyChanged(owner, sender, args);
	}

	TransformListener(StyleSheetSettings owner) {
		this.owner = owner;
	}
}

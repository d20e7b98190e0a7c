package app.forms.core.psd.text.engine.settings;

import app.forms.common.runtime.interop.system.core.ConvertibleValue;
import app.forms.common.runtime.interop.system.core.ValueHandler;

/**
 * Relays a change of the character properties to the StyleSheetDataSettings holding them.
 */
final class TextStyleListener extends ValueHandler {
	private StyleSheetDataSettings owner;

	@Override
	public final void handle(Object sender, ConvertibleValue args) {
		// The sender and args are passed on unchanged to the owner set at construction.
		StyleSheetDataSettings.notifyChanged(owner, sender, args);
	}

	TextStyleListener(StyleSheetDataSettings owner) {
		this.owner = owner;
	}
}

package app.forms.core.psd.text.engine.settings;

import app.forms.common.runtime.interop.system.core.ConvertibleValue;
import app.forms.common.runtime.interop.system.core.ValueHandler;

/**
 * Relays a change of the default run data to the ParagraphRunSettings holding it.
 */
final class ParagraphListener extends ValueHandler {
	private ParagraphRunSettings owner;

	@Override
	public final void handle(Object sender, ConvertibleValue args) {
		// The sender and args are passed on unchanged to the owner's relayChanged.
		ParagraphRunSettings.relayChanged(owner, sender, args);
	}

	ParagraphListener(ParagraphRunSettings owner) {
		this.owner = owner;
	}
}

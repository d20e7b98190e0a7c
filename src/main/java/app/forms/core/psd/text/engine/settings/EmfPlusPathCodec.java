package app.forms.core.psd.text.engine.settings;

import app.forms.common.runtime.interop.system.core.ConvertibleValue;
import app.forms.common.runtime.interop.system.core.ValueHandler;

/**
 * Passes a change of a watched value on to its ParagraphRunSettings owner.
 */
final class EmfPlusPathCodec extends ValueHandler {
	private ParagraphRunSettings owner;

	@Override
	public final void handle(Object sender, ConvertibleValue args) {
		// The sender and args are passed on unchanged to the owner set at construction.
		ParagraphRunSettings.notifyChanged(owner, sender, args);
	}

	EmfPlusPathCodec(ParagraphRunSettings owner) {
		this.owner = owner;
	}
}

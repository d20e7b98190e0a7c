package app.forms.core.psd.text.engine.settings;

import app.forms.common.runtime.interop.system.core.ConvertibleValue;
import app.forms.common.runtime.interop.system.core.ValueHandler;

/**
 * Relays a change of the document's Adjustments model to the DocumentSettings holding it.
 */
final class AdjustmentsChangeListener extends ValueHandler {
	private DocumentSettings owner;

	@Override
	public final void handle(Object sender, ConvertibleValue args) {
		// The sender and args are passed on unchanged to the owner set at construction.
		DocumentSettings.notifyChanged(owner, sender, args);
	}

	AdjustmentsChangeListener(DocumentSettings owner) {
		this.owner = owner;
	}
}

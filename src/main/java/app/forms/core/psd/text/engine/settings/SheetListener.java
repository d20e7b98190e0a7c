package app.forms.core.psd.text.engine.settings;

import app.forms.common.runtime.interop.system.core.ConvertibleValue;
import app.forms.common.runtime.interop.system.core.ValueHandler;

/**
 * Relays a change of any run in the RunArray list to the TrueTypeFont model holding the list.
 */
final class SheetListener extends ValueHandler {
	private TrueTypeFont owner;

	@Override
	public final void handle(Object sender, ConvertibleValue args) {
		// The sender and args are dropped; the owner is only told that something changed.
		owner.notifyChange();
	}

	SheetListener(TrueTypeFont owner) {
		this.owner = owner;
	}
}

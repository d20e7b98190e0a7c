/*
 * Event handler that passes each change it receives to TextLinesSettings.relayChanged for its
 * owner, which calls that owner's notifyChange.
 */
package app.forms.core.psd.text.engine.settings;

import app.forms.common.runtime.interop.system.core.ConvertibleValue;
import app.forms.common.runtime.interop.system.core.ValueHandler;

final class LinesChangeListener extends ValueHandler {
	private TextLinesSettings owner;
	
	@Override
	public final void handle(Object sender, ConvertibleValue args) {
		TextLinesSettings.relayChanged(owner, sender, args);
	}

	LinesChangeListener(TextLinesSettings owner) {
		this.owner = owner;
	}
}

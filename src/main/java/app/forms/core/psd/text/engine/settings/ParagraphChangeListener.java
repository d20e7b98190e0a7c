/*
 * Event handler that passes each change it receives to TextStyle.relayChanged for the TextStyle it
 * was built with.
 */
package app.forms.core.psd.text.engine.settings;

import app.forms.common.runtime.interop.system.core.ConvertibleValue;
import app.forms.common.runtime.interop.system.core.ValueHandler;

final class ParagraphChangeListener extends ValueHandler {
	private TextStyle owner;
	
	@Override
	public final void handle(Object sender, ConvertibleValue args) {
		TextStyle.relayChanged(owner, sender, args);
	}

	ParagraphChangeListener(TextStyle owner) {
		this.owner = owner;
	}
}

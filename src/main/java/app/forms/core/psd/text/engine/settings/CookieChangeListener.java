/*
 * Event handler that passes each change it receives to TextLinesSettings.notifyChanged for the
 * owner it was built with, which calls that owner's notifyChange.
 */
package app.forms.core.psd.text.engine.settings;

import app.forms.common.runtime.interop.system.core.ConvertibleValue;
import app.forms.common.runtime.interop.system.core.ValueHandler;

final class CookieChangeListener extends ValueHandler {
	private TextLinesSettings owner;
	
	@Override
	public final void handle(Object sender, ConvertibleValue args) {
		TextLinesSettings.notifyChanged(owner, sender, args);
	}

	CookieChangeListener(TextLinesSettings owner) {
		this.owner = owner;
	}
}

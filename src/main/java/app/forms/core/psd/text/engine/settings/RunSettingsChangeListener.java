/*
 * Event handler that passes each change it receives to RunSettings.notifyChanged for its owner,
 * which calls that owner's notifyChange.
 */
package app.forms.core.psd.text.engine.settings;

import app.forms.common.runtime.interop.system.core.ConvertibleValue;
import app.forms.common.runtime.interop.system.core.ValueHandler;

final class RunSettingsChangeListener extends ValueHandler {
	private RunSettings owner;
	
	@Override
	public final void handle(Object sender, ConvertibleValue args) {
		RunSettings.notifyChanged(owner, sender, args);
	}

	RunSettingsChangeListener(RunSettings owner) {
		this.owner = owner;
	}
}

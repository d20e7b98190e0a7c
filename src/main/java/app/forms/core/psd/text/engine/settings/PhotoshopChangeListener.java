/*
 * Event handler that passes each change it receives to PhotoshopSettings.notifyChanged for its
 * owner, which calls that owner's notifyChange.
 */
package app.forms.core.psd.text.engine.settings;

import app.forms.common.runtime.interop.system.core.ConvertibleValue;
import app.forms.common.runtime.interop.system.core.ValueHandler;

final class PhotoshopChangeListener extends ValueHandler {
	private PhotoshopSettings owner;
	
	@Override
	public final void handle(Object sender, ConvertibleValue args) {
		PhotoshopSettings.notifyChanged(owner, sender, args);
	}

	PhotoshopChangeListener(PhotoshopSettings owner) {
		this.owner = owner;
	}
}

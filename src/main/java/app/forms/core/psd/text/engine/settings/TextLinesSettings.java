/*
 * Settings model that creates a new ElementContext and a default PhotoshopSettings and publishes
 * their property maps under "Lines" and "Cookie". Changes from the lines child arrive through
 * relayChanged via LinesChangeListener. Changes from the cookie child arrive through notifyChanged
 * via CookieChangeListener. Both paths end in this model's notifyChange.
 */
package app.forms.core.psd.text.engine.settings;

import app.forms.common.runtime.interop.system.core.ConvertibleValue;
import app.forms.core.codec.internal.binding.PropertyModel;

public class TextLinesSettings extends PropertyModel {
	private int lineCount = 1;
	private int offset = 0;
	
	private ElementContext lines;
	private PhotoshopSettings cookie;

	public TextLinesSettings() {
		lines = new ElementContext();
		setProperty("Lines", lines.getProperties());
		
		// The no-argument PhotoshopSettings uses a default Rect2 as its region.
		cookie = new PhotoshopSettings();
		setProperty("Cookie", cookie.getProperties());
		
		// This must run after both fields are assigned, because registerListeners dereferences
		// them.
		registerListeners();
	}

	// Called by the change listener classes of this package.
	static void notifyChanged(TextLinesSettings owner, Object sender, ConvertibleValue args) {
		owner.notifyChange();
	}
	
	private void registerListeners() {
		lines.listeners.add(new LinesChangeListener(this));
		cookie.listeners.add(new CookieChangeListener(this));
	}

	static void relayChanged(TextLinesSettings owner, Object sender, ConvertibleValue args) {
		owner.notifyChange();
	}
}

/*
 * Settings model that wraps the "StyleSheet" map of an existing cookie as StyleSheetDataSettings,
 * whose constructor then reads "StyleSheetData" from that map. It calls its own notifyChange
 * whenever that child changes.
 */
package app.forms.core.psd.text.engine.settings;

import app.forms.core.collections.ObjectMap;
import app.forms.common.runtime.interop.system.core.ConvertibleValue;
import app.forms.core.codec.internal.binding.PropertyModel;

public final class StyleSheetSettings extends PropertyModel {
	private StyleSheetDataSettings styleSheet;

	public StyleSheetSettings(ObjectMap<String, Object> cookie) {
		super(cookie);
		// Reads from the cookie handed to the superclass, so it must come after that call.
		styleSheet = new StyleSheetDataSettings(getProperty(ObjectMap.class, "StyleSheet"));

		bindListener();
	}
	
	private void bindListener() {
		styleSheet.listeners.add(new TransformListener(this));
	}

	// Called by the change listener classes of this package.
	static void notifyChanged(StyleSheetSettings owner, Object sender, ConvertibleValue args) {
		owner.notifyChange();
	}
}

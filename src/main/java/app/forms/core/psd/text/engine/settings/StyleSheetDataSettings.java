package app.forms.core.psd.text.engine.settings;

import app.forms.core.collections.ObjectMap;
import app.forms.common.runtime.interop.system.core.ConvertibleValue;
import app.forms.core.codec.internal.binding.PropertyModel;

public class StyleSheetDataSettings extends PropertyModel {
	private CharacterProperties styleSheetData;
	
	/**
	 * Builds fresh character properties, stored as "StyleSheetData"; the flag is passed straight
	 * to CharacterProperties.
	 */
	public StyleSheetDataSettings(boolean isKorean) {
		styleSheetData = new CharacterProperties(isKorean);
		setProperty("StyleSheetData", styleSheetData.getProperties());
		bindListener();
	}

	/**
	 * Rebuilds from a stored map; the "StyleSheetData" entry must hold an ObjectMap for the child
	 * to read.
	 */
	public StyleSheetDataSettings(ObjectMap<String, Object> cookie) {
		super(cookie);
		
		styleSheetData = new CharacterProperties(getProperty(ObjectMap.class, "StyleSheetData"));
		bindListener();
	}
	
	private void bindListener() {
		styleSheetData.listeners.add(new TextStyleListener(this));
	}

	// Called by the change listener classes of this package.
	static void notifyChanged(StyleSheetDataSettings owner, Object sender, ConvertibleValue args) {
		owner.notifyChange();
	}
}

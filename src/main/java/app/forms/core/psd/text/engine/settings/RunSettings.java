/*
 * Settings model read from an existing cookie map. It wraps the "DefaultRunData" map as
 * StyleSheetSettings and the "RunArray" list as a ModelList of StyleSheetSettings. It calls its
 * own notifyChange whenever either child fires its listeners.
 */
package app.forms.core.psd.text.engine.settings;

import app.forms.core.collections.ObjectMap;
import app.forms.core.collections.ResizableList;
import app.forms.common.runtime.interop.system.core.ConvertibleValue;
import app.forms.core.codec.internal.binding.ModelList;
import app.forms.core.codec.internal.binding.PropertyModel;

public class RunSettings extends PropertyModel {
	private StyleSheetSettings defaultRunData;
	private ModelList<StyleSheetSettings> runArray;
	
	public RunSettings(ObjectMap<String, Object> cookie) {
		// The cookie has to reach the superclass first, because the getProperty calls below read
		// from it.
		super(cookie);
		defaultRunData = new StyleSheetSettings(getProperty(ObjectMap.class, "DefaultRunData"));
		runArray = new ModelList<StyleSheetSettings>(StyleSheetSettings.class, getProperty(ResizableList.class, "RunArray"));

		// Runs last because it adds listeners to both fields, which are still null before this
		// point.
		registerListeners();
	}

	// Called by the change listener classes of this package.
	static void notifyChanged(RunSettings owner, Object sender, ConvertibleValue args) {
		owner.notifyChange();
	}
	
	private void registerListeners() {
		defaultRunData.listeners.add(new CidFont(this));
		runArray.listeners.add(new RunSettingsChangeListener(this));
	}

	/**
	 * Has the same effect as notifyChanged: both only call the owner's notifyChange.
	 */
	static void relayChanged(RunSettings owner, Object sender, ConvertibleValue args) {
		owner.notifyChange();
	}
}

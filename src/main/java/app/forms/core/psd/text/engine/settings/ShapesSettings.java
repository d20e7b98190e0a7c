/*
 * Settings model that wraps the "Shapes" map of an existing cookie as a TrueTypeFont. It calls its
 * own notifyChange whenever that child fires its listeners.
 */
package app.forms.core.psd.text.engine.settings;

import app.forms.core.collections.ObjectMap;
import app.forms.common.runtime.interop.system.core.ConvertibleValue;
import app.forms.core.codec.internal.binding.PropertyModel;

public class ShapesSettings extends PropertyModel {
	private TrueTypeFont shapes;

	public ShapesSettings(ObjectMap<String, Object> cookie) {
		super(cookie);

		// Reads from the cookie handed to the superclass, so it must come after that call.
		shapes = new TrueTypeFont(getProperty(ObjectMap.class, "Shapes"));
		bindListener();
	}
	
	private void bindListener() {
		shapes.listeners.add(new AnimationRenderer(this));
	}

	// Called by the change listener classes of this package.
	static void notifyChanged(ShapesSettings owner, Object sender, ConvertibleValue args) {
		owner.notifyChange();
	}
}

package app.forms.core.psd.text.engine.settings;

import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.iu4e28u4e28Ll.ArithmeticDecoder;
import app.forms.common.runtime.interop.system.core.ConvertibleValue;
import app.forms.core.codec.internal.binding.PropertyModel;
import app.forms.core.collections.ObjectMap;

/**
 * The "DefaultRunData" of a paragraph run in the text engine data: like each run of the run
 * array, a "ParagraphSheet" and its "Adjustments", read from the stored map; a change in either
 * notifies this model.
 */
public class TextStyle extends PropertyModel {
	private ParagraphSheet paragraphSheet;
	private ArithmeticDecoder adjustments;

	public TextStyle(ObjectMap<String, Object> cookie) {
		super(cookie);

		paragraphSheet = new ParagraphSheet(getProperty(ObjectMap.class, "ParagraphSheet"));
		adjustments = new ArithmeticDecoder(getProperty(ObjectMap.class, "Adjustments"));
		// Listeners are attached only after both children exist, so no change is relayed before
		// then.
		registerListeners();
	}

	private void registerListeners() {
		// Each child gets its own listener instance holding this model.
		paragraphSheet.listeners.add(new ParagraphChangeListener(this));
		adjustments.listeners.add(new ParagraphChangeListener(this));
	}

	// Called by the change listener classes of this package.
	static void relayChanged(TextStyle owner, Object sender, ConvertibleValue args) {
		// The sender and args are dropped; listeners of this model only learn that it changed.
		owner.notifyChange();
	}
}

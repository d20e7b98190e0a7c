/*
 * Settings model built from a new ParagraphSheet and a new ArithmeticDecoder. It publishes their
 * property maps under "ParagraphSheet" and "Adjustments". It calls its own notifyChange whenever
 * either child reports a change through the listener registered on that child.
 */
package app.forms.core.psd.text.engine.settings;

import app.forms.common.runtime.interop.system.core.ConvertibleValue;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.iu4e28u4e28Ll.ArithmeticDecoder;
import app.forms.core.codec.internal.binding.PropertyModel;

public class DocumentSettings extends PropertyModel {
	private ParagraphSheet paragraphSheet;
	private ArithmeticDecoder adjustments;
	
	public DocumentSettings() {
		paragraphSheet = new ParagraphSheet(false);
		adjustments = new ArithmeticDecoder();
		
		setProperty("ParagraphSheet", paragraphSheet.getProperties());
		setProperty("Adjustments", adjustments.getProperties());
		
		// This must run after both fields are assigned, because registerListeners dereferences
		// them.
		registerListeners();
	}

	// Called by the change listener classes of this package.
	static void notifyChanged(DocumentSettings owner, Object sender, ConvertibleValue args) {
		owner.notifyChange();
	}
	
	private void registerListeners() {
		paragraphSheet.listeners.add(new ComposableFont(this));
		adjustments.listeners.add(new AdjustmentsChangeListener(this));
	}

	/**
	 * Has the same effect as notifyChanged: both only call the owner's notifyChange.
	 */
	static void relayChanged(DocumentSettings owner, Object sender, ConvertibleValue args) {
		owner.notifyChange();
	}
}

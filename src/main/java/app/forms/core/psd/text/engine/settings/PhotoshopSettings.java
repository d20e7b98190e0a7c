/*
 * Settings model holding one MacroblockInfo built from a rectangle and publishing its property map
 * under "Photoshop". A listener on that child calls this model's notifyChange whenever the child
 * changes.
 */
package app.forms.core.psd.text.engine.settings;

import app.forms.imaging.drawing.Rect2;
import app.forms.common.runtime.interop.system.core.ConvertibleValue;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.iu4e28u4e28Ll.MacroblockInfo;
import app.forms.core.codec.internal.binding.PropertyModel;

public class PhotoshopSettings extends PropertyModel {
	private MacroblockInfo photoshop;

	public PhotoshopSettings() {
		// Uses a new default Rect2 as the region.
		this(new Rect2());
	}
	
	public PhotoshopSettings(Rect2 region) {
		// Receives region.copy() rather than the caller's object itself.
		photoshop = new MacroblockInfo(region.copy());
		setProperty("Photoshop", photoshop.getProperties());
		bindListener();
	}
	
	private void bindListener() {
		photoshop.listeners.add(new PhotoshopChangeListener(this));
	}

	// Called by the change listener classes of this package.
	static void notifyChanged(PhotoshopSettings owner, Object sender, ConvertibleValue args) {
		owner.notifyChange();
	}
}

/*
 * Relays each ValueHandler callback to MacroblockInfo.notifyChanged, prefixing the MacroblockInfo
 * given at construction to the untouched sender and arguments.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.iu4e28u4e28Ll;

import app.forms.common.runtime.interop.system.core.ConvertibleValue;
import app.forms.common.runtime.interop.system.core.ValueHandler;

final class StyleSheetChangeListener extends ValueHandler {
	/**
	 * Fixed at construction and never reassigned in this class.
	 */
	private MacroblockInfo owner;
	
	@Override
	public final void handle(Object sender, ConvertibleValue args) {
		MacroblockInfo.notifyChanged(owner, sender, args);
	}

	StyleSheetChangeListener(MacroblockInfo owner) {
		this.owner = owner;
	}
}

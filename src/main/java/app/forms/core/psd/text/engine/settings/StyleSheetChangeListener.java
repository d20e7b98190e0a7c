package app.forms.core.psd.text.engine.settings;

import app.forms.common.runtime.interop.system.core.ConvertibleValue;
import app.forms.common.runtime.interop.system.core.ValueHandler;

final class StyleSheetChangeListener extends ValueHandler {
	private MacroblockInfo owner;
	
	@Override
	public final void handle(Object sender, ConvertibleValue args) {
		MacroblockInfo.notifyChanged(owner, sender, args);
	}

	StyleSheetChangeListener(MacroblockInfo owner) {
		this.owner = owner;
	}
}

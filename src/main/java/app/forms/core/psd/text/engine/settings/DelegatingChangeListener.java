package app.forms.core.psd.text.engine.settings;

import app.forms.common.runtime.interop.system.core.ConvertibleValue;
import app.forms.common.runtime.interop.system.core.ValueHandler;

final class DelegatingChangeListener extends ValueHandler {
	private DelegatingSettings owner;

	@Override
	public final void handle(Object sender, ConvertibleValue args) {
		DelegatingSettings.notifyChanged(owner, sender, args);
	}

	DelegatingChangeListener(DelegatingSettings owner) {
		this.owner = owner;
	}
}

/*
 * Turns each ValueHandler callback into a static DocumentSettingsGroup.notifyChanged call for the
 * group this handler was built for.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.iu4e28u4e28Ll;

import app.forms.common.runtime.interop.system.core.ConvertibleValue;
import app.forms.common.runtime.interop.system.core.ValueHandler;

final class DelegatingChangeListener extends ValueHandler {
	private DocumentSettingsGroup owner;

	@Override
	public final void handle(Object sender, ConvertibleValue args) {
		// Sender and args pass through unchanged after the stored group.
		DocumentSettingsGroup.notifyChanged(owner, sender, args);
	}

	DelegatingChangeListener(DocumentSettingsGroup owner) {
		this.owner = owner;
	}
}

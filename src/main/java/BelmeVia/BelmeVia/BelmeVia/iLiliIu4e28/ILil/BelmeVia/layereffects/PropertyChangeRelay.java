/*
 * Event handler tied to a StrokeFillEffect: whenever handle runs, whatever the sender or event, it
 * calls that effect's dispose method, so each notification reaches the effect.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.layereffects;

import app.forms.common.runtime.interop.system.core.DefaultInstance;
import app.forms.common.runtime.interop.system.core.ValueHandler;

final class PropertyChangeRelay extends ValueHandler<DefaultInstance> {
	private StrokeFillEffect owner;

	PropertyChangeRelay(StrokeFillEffect owner) {
		this.owner = owner;
	}

	@Override
	public final void handle(Object sender, DefaultInstance e) {
		// The changed settings are written back into the effect's descriptor.
		owner.dispose();
	}
}

/*
 * Forwards every event delivered to this ChunkProcessor, unchanged, to the owning
 * PixelStreamWrapper's invokeCallback.
 */
package app.forms.core.runtime.system.net;

import app.forms.imaging.core.ChunkProcessor;
import app.forms.imaging.core.Completable;

final class EventForwarder extends ChunkProcessor {

	private PixelStreamWrapper owner;

	EventForwarder(PixelStreamWrapper paramis) {
		this.owner = paramis;
	}

	@Override
	public final void onEvent(Completable paramEvt) {
		this.owner.invokeCallback(paramEvt);
	}
}

package lib.core.internal.runtime.security.impl.protocol;

import app.forms.imaging.core.ChunkProcessor;
import app.forms.imaging.core.Completable;

/**
 * Passes completion events on to the owning EncodingSourceBase through its static handler.
 */
final class SessionEventForwarder extends ChunkProcessor {
    private EncodingSourceBase owner;

    SessionEventForwarder(EncodingSourceBase owner) {
        super();

        this.owner = owner;
    }

    @Override
    public final void handleChunk(Completable fEvent) {
        EncodingSourceBase.handleCompleted(owner, fEvent);
    }
}

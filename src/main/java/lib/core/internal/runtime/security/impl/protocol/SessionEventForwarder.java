package lib.core.internal.runtime.security.impl.protocol;

import app.forms.imaging.core.ChunkProcessor;
import app.forms.imaging.core.Completable;

/**
 * Passes completion events on to the owning RecordLayer through its static handler.
 */
final class SessionEventForwarder extends ChunkProcessor {
    private RecordLayer owner;

    SessionEventForwarder(RecordLayer owner) {
        super();

        this.owner = owner;
    }

    @Override
    public final void handleChunk(Completable fEvent) {
        RecordLayer.handleCompleted(owner, fEvent);
    }
}

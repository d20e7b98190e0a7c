/*
 * Binds one RecordLayer at construction and, on each handleChunk call, hands that layer and the
 * event to the static handler, keeping no other state.
 */
package lib.core.internal.runtime.security.impl.protocol;

import app.forms.imaging.core.ChunkProcessor;
import app.forms.imaging.core.Completable;

/**
 * Passes completion events to RecordLayer.handleCompleted for the owning record layer.
 */
final class FinishedEventForwarder extends ChunkProcessor {
    /**
     * Set once in the constructor and used as the first argument of handleCompleted.
     */
    private RecordLayer owner;

    FinishedEventForwarder(RecordLayer owner) {
        super();
        
        this.owner = owner;
    }

    @Override
    public final void handleChunk(Completable fEvent) {
        RecordLayer.handleCompleted(owner, fEvent);
    }
}

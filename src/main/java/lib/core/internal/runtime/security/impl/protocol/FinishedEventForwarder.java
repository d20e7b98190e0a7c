package lib.core.internal.runtime.security.impl.protocol;

import app.forms.imaging.core.ChunkProcessor;
import app.forms.imaging.core.Completable;

/**
 * Passes completion events to BlockCodec.handleFinished for the owning codec.
 */
final class FinishedEventForwarder extends ChunkProcessor {
    private BlockCodec owner;

    FinishedEventForwarder(BlockCodec owner) {
        super();
        
        this.owner = owner;
    }

    @Override
    public final void handleChunk(Completable fEvent) {
        BlockCodec.handleFinished(owner, fEvent);
    }
}

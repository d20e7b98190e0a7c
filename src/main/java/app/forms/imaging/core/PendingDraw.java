/*
 * Subclass of AsyncTask2 whose work passes the stored Completable to a ChunkProcessor's
 * handleChunk, while the remaining constructor arguments go to the base class.
 */
package app.forms.imaging.core;

import app.forms.common.runtime.interop.system.core.DeferredValue;
import library.imaging.format.internal.file.photoshop.tasks.AsyncTask2;

final class PendingDraw extends AsyncTask2 {
    private Completable request;

    private ChunkProcessor processor ;

    PendingDraw(ChunkProcessor chunkProcessor , DeferredValue deferredValue , ChunkProcessor chunkProcessoronce , Object onceCallback, Completable completable) {
        // The two processors may differ: the one passed to super goes to the base class, and the
        // first is kept for doWork.
        super(deferredValue,chunkProcessoronce, onceCallback);
        processor = chunkProcessor;
        request = completable;
    }

    @Override
    public final void doWork() {
        processor.handleChunk(request);
    }
}

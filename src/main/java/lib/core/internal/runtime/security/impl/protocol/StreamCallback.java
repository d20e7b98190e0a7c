/*
 * Hands each chunk completion back to the record layer it was created with, by passing the async
 * result to RecordLayer.handleCompletion.
 */
package lib.core.internal.runtime.security.impl.protocol;

import app.forms.imaging.core.ChunkProcessor;
import app.forms.imaging.core.Completable;

final class StreamCallback extends ChunkProcessor {
   private RecordLayer recordLayer;

   StreamCallback(RecordLayer lc) {
      this.recordLayer = lc;
   }

   @Override
   public final void handleChunk(Completable asyncResult) {
      RecordLayer.handleCompletion(this.recordLayer, asyncResult);
   }
}

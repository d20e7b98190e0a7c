/*
 * Relays each chunk event it receives to the owning record layer through
 * RecordLayer.forwardDispatch, adding no handling of its own.
 */
package lib.core.internal.runtime.security.impl.protocol;

import app.forms.imaging.core.ChunkProcessor;
import app.forms.imaging.core.Completable;

final class ClientEventRelay extends ChunkProcessor {
   private RecordLayer owner;

   ClientEventRelay(RecordLayer owner) {
      this.owner = owner;
   }

   @Override
   public final void handleChunk(Completable event) {
      RecordLayer.forwardDispatch(this.owner, event);
   }
}

/*
 * Same relay as on the client side: each chunk event goes unchanged to RecordLayer.forwardDispatch
 * for the owning record layer.
 */
package lib.core.internal.runtime.security.impl.protocol;

import app.forms.imaging.core.ChunkProcessor;
import app.forms.imaging.core.Completable;

final class ServerEventRelay extends ChunkProcessor {
   private RecordLayer owner;

   ServerEventRelay(RecordLayer owner) {
      this.owner = owner;
   }

   @Override
   public final void handleChunk(Completable event) {
      RecordLayer.forwardDispatch(this.owner, event);
   }
}

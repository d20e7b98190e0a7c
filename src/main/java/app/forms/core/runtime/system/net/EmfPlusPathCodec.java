/*
 * Event handler that, when fired, passes its stored request, not the event argument, to an
 * optional ChunkProcessor; a null listener makes it do nothing.
 */
package app.forms.core.runtime.system.net;

import app.forms.imaging.core.ChunkProcessor;

final class EmfPlusPathCodec extends EventHandler {
   private RawFilter request;
   private ChunkProcessor listener;

   EmfPlusPathCodec(RawFilter req, ChunkProcessor listener) {
      this.request = req;
      this.listener = listener;
   }

   @Override
   public final void handle(RawFilter e) {
      if (this.listener != null) {
         this.listener.handleChunk(this.request);
      }

   }
}

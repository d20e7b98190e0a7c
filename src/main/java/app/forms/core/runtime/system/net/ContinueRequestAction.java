/*
 * Handles a request event for an HttpRequest. A buffered body is written in full and flushed once,
 * unless either state reports 1. Without a body, the event goes to the sink's send only when the
 * method is not one of the five listed, a continue is expected and the sink is open.
 */
package app.forms.core.runtime.system.net;

final class ContinueRequestAction extends EmfPlusColorTableCodec {
   private HttpRequest owner;

   ContinueRequestAction(HttpRequest request) {
      this.owner = request;
   }

   @Override
   public final boolean onRequest(RawFilter e) {
      if (this.owner.requestBody != null) {
         if (this.owner.state.getState() == 1 || this.owner.responseState.getState() == 1) {
            return false;
         }

         this.owner.sink.write(this.owner.requestBody, 0, this.owner.length);
         // Clearing the body makes later calls skip the write.
         this.owner.requestBody = null;
         this.owner.sink.flush();
      } else if (!"HEAD".equals(this.owner.method) && !"GET".equals(this.owner.method) && !"MKCOL".equals(this.owner.method) && !"CONNECT".equals(this.owner.method) && !"TRACE".equals(this.owner.method) && this.owner.continueExpected && !this.owner.sink.isClosed()) {
         return this.owner.sink.send(e);
      }

      return false;
   }
}

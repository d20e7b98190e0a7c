/*
 * Second-stage callback chained by ChainCallback that reaches the shared ConnectionState through
 * its owner. It reports an error to that state, or, when a writer exists, gives the writer the
 * success flag and the state's stream, wakes it, and clears the state's callback.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.I1I.BelmeVia.cookie;

final class ResponseCallback2 extends ResponseHandler {
   private ChainCallback owner;

   ResponseCallback2(ChainCallback owner) {
      this.owner = owner;
   }

   @Override
   public final void handle(TaskFuture result) {
      if (result.hasError()) {
         ConnectionState.propagateError(this.owner.response, result.getError());
      } else if (this.owner.response.writer != null) {
         boolean write = result.wasSuccessful();
         this.owner.response.writer.attachPipe(write, this.owner.response.stream);
         this.owner.response.writer.notifyIfPending();
         ConnectionState.setCallback(this.owner.response, (MessageBuffer)null);
      }

   }
}

package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.I1I.BelmeVia.cookie;

final class ResponseCallback2 extends ResponseHandler {
   private ChainCallback owner;

   ResponseCallback2(ChainCallback owner) {
      this.owner = owner;
   }

   @Override
   public final void handle(TaskFuture result) {
      // An error is forwarded to the response; otherwise the writer is flushed and the callback
      // cleared, so this runs only once per chain.
      if (result.hasError()) {
         ComposableFont.propagateError(this.owner.response, result.getError());
      } else if (this.owner.response.writer != null) {
         boolean write = result.wasSuccessful();
         this.owner.response.writer.write(write, this.owner.response.context);
         this.owner.response.writer.flush();
         ComposableFont.setCallback(this.owner.response, (ResponseHandler)null);
      }

   }
}

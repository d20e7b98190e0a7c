package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.I1I.BelmeVia.cookie;

/**
 * On success this marks the response busy and attaches the next step; errors are forwarded without
 * changing state.
 */
final class ChainCallback extends ResponseHandler {
   final ComposableFont response;

   ChainCallback(ComposableFont response) {
      this.response = response;
   }

   @Override
   public final void handle(TaskFuture result) {
      if (result.hasError()) {
         ComposableFont.propagateError(this.response, result.getError());
      } else {
         ComposableFont.setBusy(this.response, true);
         ComposableFont.attachCallback(this.response, new ResponseCallback2(this));
      }

   }
}

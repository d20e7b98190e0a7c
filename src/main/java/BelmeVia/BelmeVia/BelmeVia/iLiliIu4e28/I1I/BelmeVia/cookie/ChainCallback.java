/*
 * Handles the end of a first asynchronous step. An error goes to the shared ConnectionState;
 * otherwise the state is marked busy and a ResponseCallback2 is chained to handle the next step.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.I1I.BelmeVia.cookie;

final class ChainCallback extends ResponseHandler {
   final ConnectionState response;

   ChainCallback(ConnectionState response) {
      this.response = response;
   }

   @Override
   public final void handle(TaskFuture result) {
      if (result.hasError()) {
         ConnectionState.propagateError(this.response, result.getError());
      } else {
         ConnectionState.setBusy(this.response, true);
         ConnectionState.attachCallback(this.response, new ResponseCallback2(this));
      }

   }
}

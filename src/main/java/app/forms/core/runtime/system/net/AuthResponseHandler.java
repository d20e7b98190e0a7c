/*
 * Reacts to the end of an authentication step for an HttpRequest and reports the outcome to its
 * TransformRecord callback. If the step failed, the callback is completed with the step's error.
 * If the request needs authentication, stored credentials or a stored exception finish the
 * callback. Otherwise the request is marked as authenticated the first time only, its retry count
 * is reset and a fresh connection and stream are opened. Each completion pairs completeWith or
 * setCredentials with completeState.
 */
package app.forms.core.runtime.system.net;

import app.imaging.engine.image.internal.runtime.exceptions.ManagedException;

final class AuthResponseHandler extends EventHandler {
   private HttpRequest owner;
   private TransformRecord callback;

   AuthResponseHandler(HttpRequest request, TransformRecord ar) {
      this.owner = request;
      this.callback = ar;
   }

   @Override
   public final void handle(RawFilter e) {
      // Whether the step finished on this thread is passed on as the sync argument of every completion.
      boolean sync = e.isLocked();
      if (e.hasError()) {
         this.callback.completeWith(sync, e.getError());
         this.callback.completeState();
      } else {
         if (this.owner.authRequired) {
            ManagedException error = this.owner.authException;
            if (this.owner.credentials != null) {
               if (error == null) {
                  this.callback.setCredentials(sync, this.owner.credentials);
                  this.callback.completeState();
                  return;
               }

               // Credentials exist but an exception was also recorded, so the error is reported
               // instead of the credentials.
               this.callback.completeWith(sync, error);
               this.callback.completeState();
               return;
            }

            if (error != null) {
               this.callback.completeWith(sync, error);
               this.callback.completeState();
               return;
            }
         }

         // The authDone flag stops a repeated event from opening a second connection and stream.
         if (!this.owner.authDone) {
            this.owner.authDone = true;
            this.owner.retries = 0;
            this.owner.connection = this.owner.createConnection();
            this.owner.pendingStream = this.owner.connection.openStream(this.owner, this.owner.url);
         }
      }
   }
}

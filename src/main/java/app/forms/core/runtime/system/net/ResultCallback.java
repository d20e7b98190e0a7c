/*
 * Timer callback that passes each result, together with the connection given at construction, to
 * the static ProxyConnection.onIdleTimer.
 */
package app.forms.core.runtime.system.net;

import app.forms.runtime.timer.ObjectHandler;

final class ResultCallback extends ObjectHandler {
   private ProxyConnection target;

   ResultCallback(ProxyConnection conn) {
      this.target = conn;
   }

   @Override
   public final void handle(Object result) {
      ProxyConnection.onIdleTimer(this.target, result);
   }
}

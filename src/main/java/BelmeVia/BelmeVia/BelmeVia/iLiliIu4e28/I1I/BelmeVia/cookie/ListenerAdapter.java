/*
 * Turns a ProxyBase invocation into a call to StringUtil.onComplete, passing the held owner and
 * the completed Awaiter unchanged.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.I1I.BelmeVia.cookie;

import app.forms.runtime.core.system.Awaiter;
import app.forms.runtime.core.system.ProxyBase;

final class ListenerAdapter extends ProxyBase {
   private StringUtil owner;

   ListenerAdapter(StringUtil owner) {
      this.owner = owner;
   }

   @Override
   public final void invoke(Awaiter result) {
      StringUtil.onComplete(this.owner, result);
   }
}

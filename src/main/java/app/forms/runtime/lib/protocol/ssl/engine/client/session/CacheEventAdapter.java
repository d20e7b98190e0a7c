/*
 * Forwards a ProxyBase invocation to the wrapped SessionOwner, which registers the supplied
 * awaiter as one of its listeners.
 */
package app.forms.runtime.lib.protocol.ssl.engine.client.session;

import app.forms.runtime.core.system.Awaiter;
import app.forms.runtime.core.system.ProxyBase;

final class CacheEventAdapter extends ProxyBase {
  private SessionOwner owner;
  
  CacheEventAdapter(SessionOwner owner) {
    this.owner = owner;
  }
  
  @Override
  public final void invoke(Awaiter awaiter) {
    this.owner.addListener(awaiter);
  }
}

/*
 * Forwards a ProxyBase invocation to the wrapped SessionStore, handing the supplied awaiter to its
 * prepareScan method.
 */
package app.forms.runtime.lib.protocol.ssl.engine.client.session;

import app.forms.runtime.core.system.Awaiter;
import app.forms.runtime.core.system.ProxyBase;

final class SessionEventAdapter extends ProxyBase {
  private SessionStore owner;
  
  SessionEventAdapter(SessionStore owner) {
    this.owner = owner;
  }
  
  @Override
  public final void invoke(Awaiter awaiter) {
    this.owner.prepareScan(awaiter);
  }
}

/*
 * Forwards a ProxyBase invocation to the wrapped Certificate, passing the supplied awaiter on to
 * its buildScanOrder method.
 */
package app.forms.runtime.lib.protocol.ssl.engine.client.session;

import app.forms.runtime.core.system.Awaiter;
import app.forms.runtime.core.system.ProxyBase;

final class CertificateEventAdapter extends ProxyBase {
  private Certificate owner;
  
  CertificateEventAdapter(Certificate owner) {
    this.owner = owner;
  }
  
  @Override
  public final void invoke(Awaiter awaiter) {
    this.owner.buildScanOrder(awaiter);
  }
}

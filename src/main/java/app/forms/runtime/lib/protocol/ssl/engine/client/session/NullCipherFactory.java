/*
 * A Resolver whose resolve method returns null for every combination of listeners, certificate and
 * text, so anyone resolving through it gets no certificate back.
 */
package app.forms.runtime.lib.protocol.ssl.engine.client.session;

import app.forms.runtime.system.core.crypto.impl.x509.CatalogChangeListener;
import app.forms.core.engine.runtime.common.document.model.session.PkcsCertificate;

final class NullCipherFactory extends Resolver {
  NullCipherFactory(SessionOwner owner) {}
  
  @Override
  public final PkcsCertificate resolve(CatalogChangeListener listener, 
      PkcsCertificate certificate, String text, 
      CatalogChangeListener otherListener) {
    return null;
  }
}

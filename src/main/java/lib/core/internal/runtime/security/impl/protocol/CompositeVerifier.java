/*
 * Verifies a certificate by running, in registry order, every verifier held by the registry, with
 * all of them sharing one errors array.
 */
package lib.core.internal.runtime.security.impl.protocol;

import java.util.Iterator;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.iterators.CertificateInfo;
import app.forms.core.common.lang.base.types.Conversions;

final class CompositeVerifier extends PeerVerifier {
   private VerifierRegistry registry;

   CompositeVerifier(VerifierRegistry registry) {
      this.registry = registry;
   }

   @Override
   public final boolean verify(CertificateInfo certificate, int[] errors) {
      boolean result = Conversions.requireValue(Conversions.defaultValue(boolean.class), boolean.class);
      Iterator iterator = this.registry.items.iterator();

      while (iterator.hasNext()) {
         PeerVerifier verifier = (PeerVerifier)iterator.next();
         // Each call replaces result, so the last verifier's answer is returned; an empty registry
         // returns the initial default.
         result = verifier.verify(certificate, errors);
      }

      return result;
   }
}

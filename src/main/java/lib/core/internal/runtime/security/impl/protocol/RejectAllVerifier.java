/*
 * Verifier that rejects every certificate, returning false without reading its arguments; the
 * owner passed in is ignored.
 */
package lib.core.internal.runtime.security.impl.protocol;

import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.iterators.CertificateInfo;

final class RejectAllVerifier extends PeerVerifier {
   RejectAllVerifier(RecordLayer owner) {
   }

   @Override
   public final boolean verify(CertificateInfo certificate, int[] errors) {
      return false;
   }
}

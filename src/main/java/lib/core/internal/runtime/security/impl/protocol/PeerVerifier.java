package lib.core.internal.runtime.security.impl.protocol;

import app.forms.imaging.core.NamedOption;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.iterators.CertificateInfo;

/**
 * A delegate for methods used to verify certificates.
 */
public abstract class PeerVerifier extends NamedOption {
   /**
    * Implementations return true to accept the certificate.
    */
   public abstract boolean verify(CertificateInfo certificate, int[] errors);
}

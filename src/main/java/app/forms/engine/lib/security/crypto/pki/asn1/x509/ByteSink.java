package app.forms.engine.lib.security.crypto.pki.asn1.x509;

import app.forms.lib.shared.runtime.external.security.pki.asn1.x509.X509CertificateInfo;
import java.util.ArrayList;

/**
 * Ordered list of certificates: a store's contents or a chain being built, first certificate first.
 */
public class ByteSink extends ArrayList<X509CertificateInfo> {

    public ByteSink() {
    }

    /** True when an equal certificate is in the list. */
    public boolean containsCert(X509CertificateInfo cert) {
        // This is ArrayList.contains: a linear search using X509CertificateInfo.equals, so the
        // match is not by reference.
        return contains(cert);
    }
}

package app.forms.engine.lib.security.crypto.pki.asn1.x509;

import java.util.ArrayList;

/**
 * Ordered list of certificates: a store's contents or a chain being built, first certificate first.
 */
public class ByteSink extends ArrayList<X509Cert> {

    public ByteSink() {
    }

    /** True when an equal certificate is in the list. */
    public boolean containsCert(X509Cert cert) {
        return contains(cert);
    }
}

package app.forms.lib.shared.runtime.external.security.pki.asn1.x509;

/** Thrown when a PKCS#12 (PFX) file cannot be read, e.g. a wrong password or a broken structure. */
public class Pkcs12Exception extends RuntimeException {

    /**
     * This is unchecked, so it passes through code without throws clauses.
     */
    public Pkcs12Exception(String message) {
        super(message);
    }

    public Pkcs12Exception(String message, Throwable cause) {
        super(message, cause);
    }
}

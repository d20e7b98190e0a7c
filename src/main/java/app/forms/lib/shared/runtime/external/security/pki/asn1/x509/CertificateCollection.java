package app.forms.lib.shared.runtime.external.security.pki.asn1.x509;

import java.io.ByteArrayInputStream;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collection;

/** An ordered list of certificates, e.g. those held in a PKCS#12 store or a PKCS#7 bundle. */
public class CertificateCollection extends ArrayList<X509CertificateInfo> {

    /**
     * This is the same as get, and it throws IndexOutOfBoundsException for an index outside the
     * list.
     */
    public X509CertificateInfo getItem(int index) {
        return get(index);
    }

    /** Reads every certificate in DER, PEM or PKCS#7 data; throws Pkcs12Exception when none can be read. */
    public static X509CertificateInfo[] decode(byte[] data) {
        try {
            Collection<? extends Certificate> certs = CertificateFactory.getInstance("X.509")
                    .generateCertificates(new ByteArrayInputStream(data));
            X509CertificateInfo[] result = new X509CertificateInfo[certs.size()];
            int i = 0;
            for (Certificate c : certs) {
                // An X.509 factory yields X509Certificate objects, so the cast holds.
                result[i++] = X509CertificateInfo.fromJavaCertificate((X509Certificate) c);
            }
            return result;
        } catch (CertificateException e) {
            // It is wrapped as the unchecked Pkcs12Exception, keeping the cause, so callers need
            // no throws clause.
            throw new Pkcs12Exception("cannot decode certificates: " + e.getMessage(), e);
        }
    }
}

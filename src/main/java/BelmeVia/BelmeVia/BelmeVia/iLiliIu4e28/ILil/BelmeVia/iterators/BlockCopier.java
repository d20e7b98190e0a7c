package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.iterators;

import app.forms.core.engine.runtime.common.document.model.session.ExtensionSet;
import app.forms.lib.shared.runtime.external.security.pki.asn1.x509.X509CertificateInfo;
import app.forms.runtime.core.system.DateTime;

import java.util.Arrays;

/**
 * One X.509 certificate as the chain builder sees it: the decoded certificate, its names as
 * distinguished names, its validity dates, version, public key and extensions. Two certificates
 * are the same when their encodings are equal.
 */
public class BlockCopier {
    private final X509CertificateInfo certificateData;
    private DistinguishedName subjectName;
    private DistinguishedName issuerName;
    private PublicKeyCodec publicKeyInfo;
    private ExtensionSet extensions;

    /**
     * The certificate is decoded at once. Names, key and extensions are built from it later, on
     * first use.
     */
    public BlockCopier(final byte[] rawData) {
        this.certificateData = new X509CertificateInfo(rawData);
    }

    public X509CertificateInfo getCertificateData() {
        return this.certificateData;
    }

    /** The extensions, read once on first use. */
    public ExtensionSet getExtensions() {
        if (this.extensions == null) {
            this.extensions = new ExtensionSet(this.certificateData);
        }
        return this.extensions;
    }

    /**
     * Built once on first use and then reused for every later call.
     */
    public DistinguishedName getSubjectName() {
        if (this.subjectName == null) {
            this.subjectName = new DistinguishedName(this.certificateData.getSubjectName().getBytes());
        }
        return this.subjectName;
    }

    public DistinguishedName getIssuerName() {
        if (this.issuerName == null) {
            this.issuerName = new DistinguishedName(this.certificateData.getIssuerName().getBytes());
        }
        return this.issuerName;
    }

    /** The subject name, most significant part last, parts separated by ", ". */
    public String getSubject() {
        return this.getSubjectName().formatFlags(1);
    }

    /** The issuer name, in the same form as getSubject. */
    public String getIssuer() {
        return this.getIssuerName().formatFlags(1);
    }

    /** The public key, built once on first use. */
    public PublicKeyCodec getPublicKeyInfo() {
        if (this.publicKeyInfo == null) {
            this.publicKeyInfo = new PublicKeyCodec(this.certificateData);
        }
        return this.publicKeyInfo;
    }

    public DateTime getNotBefore() {
        return this.certificateData.getValidFrom();
    }

    public DateTime getNotAfter() {
        return this.certificateData.getValidUntil();
    }

    public int getVersion() {
        return this.certificateData.getVersion();
    }

    /** Whether the other certificate has the same encoding; false for null. */
    public boolean isSameAs(final BlockCopier other) {
        // The full encodings are compared byte for byte. Two certificates with the same names and
        // key but different encodings are different.
        return other != null && Arrays.equals(this.certificateData.getRawData(), other.certificateData.getRawData());
    }

    @Override
    public boolean equals(final Object o) {
        // instanceof is false for null, so null never reaches isSameAs.
        return o instanceof BlockCopier && this.isSameAs((BlockCopier) o);
    }

    @Override
    public int hashCode() {
        // The hash covers the same bytes equals compares, so equal certificates always hash alike.
        return Arrays.hashCode(this.certificateData.getRawData());
    }
}

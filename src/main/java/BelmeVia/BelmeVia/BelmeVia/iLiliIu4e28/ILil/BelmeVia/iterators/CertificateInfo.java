/*
 * Wraps one decoded X.509 certificate and exposes its subject, issuer, validity dates, serial
 * number, raw encoding, public key and SHA-1 thumbprint. decode fills the handle by trying several
 * input formats in turn, and reset returns the object to the empty state. Most getters throw
 * CryptographicException while no certificate is loaded. Subject, issuer and thumbprint are
 * computed on first use and cached until the next reset or decode. Equality compares raw encodings
 * byte by byte, and hashCode is taken from the thumbprint of that same encoding, so equal
 * instances hash alike.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.iterators;

import vendor.shared.bundle.core.compat.dotnet.system.security.cryptography.CryptographicException;
import app.forms.dotnet.runtime.system.crypto.Sha1;
import app.forms.lib.core.system.text.TextBuilder;
import app.forms.common.runtime.interop.system.core.FolderLocator;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.common.runtime.interop.system.core.AbstractElement;
import app.forms.engine.lib.security.crypto.pki.asn1.x509.X500NameStrings;
import app.forms.lib.shared.runtime.external.security.pki.asn1.x509.CertificateCollection;
import app.forms.lib.shared.runtime.external.security.pki.asn1.x509.Pkcs12Exception;
import app.forms.engine.lib.security.crypto.pki.asn1.x509.Pkcs12Store;
import app.forms.lib.shared.runtime.external.security.pki.asn1.x509.X509CertificateInfo;

public class CertificateInfo
{
    /**
     * Decoded certificate; null marks the instance as empty, which most getters reject.
     */
    private X509CertificateInfo handle;
    /**
     * Lazily formatted issuer text, kept until reset clears it.
     */
    private String issuerName;
    private String subjectName;
    /**
     * Cached SHA-1 of the raw encoding, computed by getThumbprint.
     */
    private byte[] thumbprint;
    /**
     * When true, getNotBefore and getNotAfter return null; the shown code only ever sets it to
     * false.
     */
    private boolean skipValidity;

    public CertificateInfo() {
    }

    /**
     * Decodes without a password; a null array leaves the instance empty instead of failing.
     */
    public CertificateInfo(final byte[] array) {
        this(array, true);
    }

    private CertificateInfo(final byte[] array, final boolean b) {
        if (array != null) {
            this.decode(array, null, 0);
            this.skipValidity = false;
        }
    }

    /**
     * Appends each byte, formatted with the "X2" pattern, in array order; null input gives null.
     */
    private static String toHex(final byte[] array) {
        if (array != null) {
            final TextBuilder textBuffer = new TextBuilder();
            for (int i = 0; i < array.length; ++i) {
                textBuffer.appendString(AbstractElement.formatWithPrefix(array[i], "X2"));
            }
            return textBuffer.toString();
        }
        return null;
    }

    public void decode(final byte[] array, final String s, final int n) {
        // Clearing first stops cached names or a thumbprint from the previous certificate
        // surviving into the new one.
        this.reset();
        if (s != null) {
            // With a password the data is read as a PFX container first
            try {
                final Pkcs12Store pfxKeyStore = new Pkcs12Store(array, s);
                // An empty container gives an empty instance without any error.
                if (pfxKeyStore.getCertificates().size() > 0) {
                    this.handle = pfxKeyStore.getCertificates().get(0);
                }
                else {
                    this.handle = null;
                }
                return;
            }
            catch (Pkcs12Exception pfxException) {
                throw new CryptographicException(pfxException.getMessage(), (Throwable)pfxException);
            }
            catch (Exception ex) {
                // Any other failure retries the bytes as one certificate; an exception from this
                // constructor is not caught here.
                this.handle = new X509CertificateInfo(array);
                return;
            }
        }
        // Without a password: single certificate, then certificate list, then PFX container
        try {
            this.handle = new X509CertificateInfo(array);
        }
        catch (Exception ex2) {
            try {
                final X509CertificateInfo[] certificates = CertificateCollection.decode(array);
                // A decoded but empty list leaves the handle null, so the instance ends up empty
                // without an error.
                this.handle = ((certificates.length > 0) ? certificates[0] : null);
            }
            catch (Exception ex3) {
                try {
                    final Pkcs12Store pfxKeyStore2 = new Pkcs12Store(array);
                    if (pfxKeyStore2.getCertificates().size() > 0) {
                        this.handle = pfxKeyStore2.getCertificates().get(0);
                    }
                    else {
                        this.handle = null;
                    }
                }
                catch (Exception ex4) {
                    // Only reached after all three formats fail; the cause is the PFX error, and
                    // the earlier two errors are discarded.
                    throw new CryptographicException(StringUtils2.format("Unable to decode certificate."), (Throwable)ex4);
                }
            }
        }
    }

    public String getIssuer() {
        if (this.handle == null) {
            throw new CryptographicException(StringUtils2.format("Certificate instance is empty."));
        }
        if (this.issuerName == null) {
            // Formatted once with ", " between name parts and cached.
            this.issuerName = X500NameStrings.formatWithSeparator(this.handle.getIssuerName(), true, ", ", true);
        }
        return this.issuerName;
    }

    public void reset() {
        this.handle = null;
        // The cached strings come from the handle, so they must be dropped together with it.
        this.subjectName = (this.issuerName = null);
        this.skipValidity = false;
        this.thumbprint = null;
    }

    /**
     * With b true and a certificate loaded, builds bracketed sections, each holding an indented
     * value, joined by the FolderLocator.osName string; otherwise it returns only the class name.
     */
    public String describe(final boolean b) {
        if (b && this.handle != null) {
            final String osName = FolderLocator.osName;
            final TextBuilder textBuffer = new TextBuilder();
            textBuffer.appendFormat("[Subject]{0}  {1}{0}{0}", osName, this.getSubject());
            textBuffer.appendFormat("[Issuer]{0}  {1}{0}{0}", osName, this.getIssuer());
            textBuffer.appendFormat("[Not Before]{0}  {1}{0}{0}", osName, this.getNotBefore());
            textBuffer.appendFormat("[Not After]{0}  {1}{0}{0}", osName, this.getNotAfter());
            textBuffer.appendFormat("[Thumbprint]{0}  {1}{0}", osName, this.getThumbprintHex());
            textBuffer.appendString(osName);
            return textBuffer.toString();
        }
        return this.getClass().getName();
    }

    public String getNotBefore() {
        // Checked before the emptiness test, so a skipped instance returns null even when it is
        // empty.
        if (this.skipValidity) {
            return null;
        }
        if (this.handle == null) {
            throw new CryptographicException(StringUtils2.format("Certificate instance is empty."));
        }
        return this.handle.getValidFrom().toString();
    }

    @Deprecated
    public String getSerialNumber() {
        if (this.handle == null) {
            throw new CryptographicException(StringUtils2.format("Certificate instance is empty."));
        }
        return this.handle.getSerialNumber();
    }

    /**
     * Outcomes: null argument gives false; both empty gives true; argument empty while this one is
     * loaded throws; otherwise raw encodings are compared by length, then byte by byte.
     */
    public boolean hasSameEncoding(final CertificateInfo certificateInfo) {
        if (certificateInfo == null) {
            return false;
        }
        if (certificateInfo.handle == null) {
            if (this.handle != null) {
                throw new CryptographicException(StringUtils2.format("Certificate instance is empty."));
            }
            return true;
        }
        else {
            final byte[] otherEncoded = certificateInfo.handle.getRawData();
            if (otherEncoded == null) {
                // The other raw encoding is null, so the two count as equal when this side is
                // empty or also has no raw data.
                return this.handle == null || this.handle.getRawData() == null;
            }
            if (this.handle == null) {
                return false;
            }
            if (this.handle.getRawData() == null) {
                return false;
            }
            // Example: encodings of 300 and 301 bytes differ here without any byte loop.
            if (otherEncoded.length != this.handle.getRawData().length) {
                return false;
            }
            for (int i = 0; i < otherEncoded.length; ++i) {
                if (otherEncoded[i] != this.handle.getRawData()[i]) {
                    return false;
                }
            }
            return true;
        }
    }

    public byte[] getEncoded() {
        if (this.handle == null) {
            throw new CryptographicException(StringUtils2.format("Certificate instance is empty."));
        }
        return this.handle.getRawData();
    }

    public String getNotAfter() {
        if (this.skipValidity) {
            return null;
        }
        if (this.handle == null) {
            throw new CryptographicException(StringUtils2.format("Certificate instance is empty."));
        }
        return this.handle.getValidUntil().toString();
    }

    public byte[] getThumbprint() {
        if (this.handle == null) {
            throw new CryptographicException(StringUtils2.format("Certificate instance is empty."));
        }
        if (this.thumbprint == null && this.handle != null) {
            // The hash covers the whole raw encoding, and the cached array itself is returned, not
            // a copy.
            this.thumbprint = Sha1.create().computeHash(this.handle.getRawData());
        }
        return this.thumbprint;
    }

    public String getSubject() {
        if (this.handle == null) {
            throw new CryptographicException(StringUtils2.format("Certificate instance is empty."));
        }
        if (this.subjectName == null) {
            this.subjectName = X500NameStrings.formatWithSeparator(this.handle.getSubjectName(), true, ", ", true);
        }
        return this.subjectName;
    }

    @Override
    public boolean equals(final Object o) {
        // Anything that is not a CertificateInfo, including null, gives false; hasSameEncoding may
        // still throw when o is empty and this instance is loaded.
        CertificateInfo certificateInfo;
        if (o instanceof CertificateInfo) {
            certificateInfo = (CertificateInfo)o;
        }
        else {
            certificateInfo = null;
        }
        return certificateInfo != null && this.hasSameEncoding(certificateInfo);
    }

    @Override
    public int hashCode() {
        if (this.handle == null) {
            return 0;
        }
        if (this.thumbprint == null) {
            // Fills the thumbprint cache as a side effect, so later calls reuse it.
            this.getThumbprint();
        }
        // The first four thumbprint bytes form the hash
        if (this.thumbprint != null && this.thumbprint.length >= 4) {
            // Masking with 0xFF stops negative bytes from sign-extending; thumbprint bytes 0x12
            // 0x34 0x56 0x78 give 0x12345678.
            return (this.thumbprint[0] & 0xFF) << 24 | (this.thumbprint[1] & 0xFF) << 16 | (this.thumbprint[2] & 0xFF) << 8 | (this.thumbprint[3] & 0xFF);
        }
        return 0;
    }

    public byte[] getPublicKey() {
        if (this.handle == null) {
            throw new CryptographicException(StringUtils2.format("Certificate instance is empty."));
        }
        return this.handle.getPublicKey();
    }

    public String getThumbprintHex() {
        // Throws through getThumbprint when the instance is empty.
        return toHex(this.getThumbprint());
    }

    @Deprecated
    public String getSubjectName() {
        if (this.handle == null) {
            throw new CryptographicException(StringUtils2.format("Certificate instance is empty."));
        }
        // Uses formatName and is not cached, so its text can differ from getSubject.
        return X500NameStrings.formatName(this.handle.getSubjectName());
    }

    @Override
    public String toString() {
        // Gives the default object text, not the describe output.
        return super.toString();
    }
}

package app.forms.core.engine.runtime.common.document.model.session;

import app.forms.runtime.core.system.Bytes;
import app.forms.runtime.core.system.Console;
import app.forms.runtime.core.system.OperatingSystem;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.runtime.core.system.security.cryptography.BlindedRsaEngine;
import app.forms.runtime.core.system.security.cryptography.CryptoException2;
import app.forms.runtime.core.system.security.cryptography.RsaKeyParameters;
import app.forms.lib.shared.runtime.system.security.cryptography.ThumbprintHash;
import app.forms.lib.core.system.text.TextBuilder;
import app.forms.core.common.security.crypto.pkcs.impl.BigIntMath;
import app.forms.engine.lib.security.crypto.pki.asn1.x509.Pkcs12Store;
import app.forms.engine.lib.security.crypto.pki.asn1.x509.X500NameStrings;
import app.forms.lib.shared.runtime.external.security.pki.asn1.x509.CertificateCollection;
import app.forms.lib.shared.runtime.external.security.pki.asn1.x509.Pkcs12Exception;
import app.forms.lib.shared.runtime.external.security.pki.asn1.x509.X509CertificateInfo;

import java.io.ByteArrayInputStream;
import java.security.Key;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.cert.X509Certificate;
import java.security.interfaces.RSAPublicKey;
import java.util.Enumeration;

/**
 * Represents an X.509 certificate.
 */
public class PkcsCertificate
{

    /**
     * Initializes a new, empty instance of the {@link PkcsCertificate} class.
     */
    public PkcsCertificate()
    {
    }

    /**
     * Initializes a new instance of the {@link PkcsCertificate} class from a byte array.
     * 
     * @param contents The certificate as a byte array.
     */
    public PkcsCertificate(byte [] contents)
    {
        // Public construction always passes storable as true; the flag is accepted but never read
        // by the private constructor.
        this(contents, true);
    }

    private PkcsCertificate(byte [] contents, boolean storable)
    {
        // A null array leaves the instance unloaded, so every getter that checks the certificate
        // throws until load is called.
        if (contents != null)
        {
            // Loads without a password, so only plain certificate encodings, certificate
            // collections or unprotected PKCS#12 stores succeed here.
            load(contents, null, 0);
            disposed = false;
        }
    }

    private X509CertificateInfo certificate;
    private String   issuerText;
    private String   subjectText;
    private byte []  certHash;
    private boolean  disposed;

    /**
     * Parses certificate file data, falling back to reading it as a PKCS#12 key store.
     * 
     * @param fileData The file's data.
     * @param password The file's password.
     * 
     * @return An X509CertificateInfo object.
     * 
     */
    protected static X509CertificateInfo parsePkcs12(byte [] fileData, String password)
    {
        // Parsing as a single certificate is tried first; the key store path runs only when that
        // throws.
        X509CertificateInfo x509cert;
        try
        {
            x509cert = new X509CertificateInfo(fileData);
        }
        catch (Exception ex)
        {

            // A null result means the key store could not be read either, so the original
            // certificate parse error is the one rethrown.
            x509cert = loadPkcs12(fileData, password);
            if (x509cert == null)
            {
                throw new RuntimeException(ex);
            }
        }

        return x509cert;
    }

    private static X509CertificateInfo loadPkcs12(byte [] fileData, String password)
    {
        // A null password throws here, before the try, so it reaches the caller instead of being
        // turned into a null result.
        char [] passwordChars = password.toCharArray();

        try
        {
            String alias = null;
            PrivateKey privateKey = null;
            X509Certificate x509cert = null;

            KeyStore ks = KeyStore.getInstance("PKCS12");
            java.io.ByteArrayInputStream inputStream = new java.io.ByteArrayInputStream(fileData);
            ks.load(inputStream, passwordChars);

            Enumeration<String> aliases = ks.aliases();
            // The result is ignored; an empty store makes nextElement throw, which the outer catch
            // turns into a null return.
            aliases.hasMoreElements();
            // Only the first alias is used; any other entries in the store are ignored.
            alias = aliases.nextElement();

            try
            {
                // The entry is cast to a private key entry; a certificate-only entry makes this
                // throw a ClassCastException, which is not caught by the inner handler.
                KeyStore.PrivateKeyEntry privateKeyEntry = ((KeyStore.PrivateKeyEntry) ks.getEntry(alias, new KeyStore.PasswordProtection(password.toCharArray())));
                privateKey = privateKeyEntry.getPrivateKey();
            }
            catch (StringIndexOutOfBoundsException ex)
            {

                // Second attempt through getKey when getEntry fails with a string index error; a
                // key that is not private leaves privateKey null.
                Key key = ks.getKey(alias, passwordChars);
                if (key instanceof PrivateKey)
                {
                    privateKey = (PrivateKey) key;
                }
            }

            x509cert = (X509Certificate) ks.getCertificate(alias);
            X509CertificateInfo derCert = X509CertificateInfo.fromJavaCertificate(x509cert);

            BlindedRsaEngine rsa = new BlindedRsaEngine();
            RsaKeyParameters rsakey = new RsaKeyParameters();

            // The certificate key is assumed to be RSA; any other key type throws here and the
            // method returns null.
            RSAPublicKey publicKey = (RSAPublicKey) x509cert.getPublicKey();
            // Exponent and modulus come from the certificate, while the private half comes from
            // the key store entry under the same alias.
            rsakey.exponent = BigIntMath.toUnsignedBytes(publicKey.getPublicExponent());
            rsakey.modulus = BigIntMath.toUnsignedBytes(publicKey.getModulus());

            rsa.importParameters(rsakey);
            rsa.setPrivateKey(privateKey);

            derCert.setRsa(rsa);

            return derCert;
        }
        catch (Exception ex)
        {
            // Every failure in this method is only printed and becomes a null return, so callers
            // must treat null as failure.
            Console.out.println(ex.getMessage());

        }

        return null;
    }

    private static String toHex(byte [] data)
    {
        if (data != null)
        {
            TextBuilder sb = new TextBuilder();
            for (int i = 0; i < data.length; i++)
            {
                // Two upper-case hex digits per byte, so a 20-byte hash yields a 40-character
                // string.
                sb.appendString(Bytes.formatByte(data[i], "X2"));
            }

            return sb.toString();
        }

        return null;
    }

    /**
     * Gets the thumbprint of the certificate as a hexadecimal string.
     */
    public String getThumbprint()
    {
        return toHex(getCertHash());
    }

    /**
     * Determines whether the current certificate and a specified object are equal.
     * 
     * @param certificate The certificate to match against same certificate instance.
     * 
     * @return true if equal, otherwise false.
     */
    public boolean matches(PkcsCertificate certificate)
    {
        if (certificate == null)
        {
            return false;
        }

        // Two unloaded instances compare equal; an unloaded argument against a loaded instance
        // does not match.
        X509CertificateInfo verifyingCertificate = certificate.certificate;
        if (verifyingCertificate == null)
        {
            if (this.certificate != null)
            {
                return false;
            }

            return true;
        }

        byte [] value = verifyingCertificate.getRawData();
        if (value != null)
        {
            if (this.certificate == null)
            {
                return false;
            }

            if (this.certificate.getRawData() == null)
            {
                return false;
            }

            if (value.length != this.certificate.getRawData().length)
            {
                return false;
            }

            // Byte-by-byte comparison of the encoded certificates, so equality means identical
            // encodings, not just the same subject or serial number.
            for (int i = 0; i < value.length; i++)
            {
                if (value[i] != this.certificate.getRawData()[i])
                {
                    return false;
                }
            }

            return true;
        }

        // Reached when the argument has no raw data; it matches only an instance that also lacks a
        // certificate or raw data.
        if (this.certificate == null || this.certificate.getRawData() == null)
        {
            return true;
        }

        return false;
    }

    /**
     * Gets the subject distinguished name from the certificate.
     */
    public String getSubject()
    {
        if (certificate == null)
        {
            throw new CryptoException2(StringUtils2.getText("Certificate instance is empty."));
        }

        // The formatted name is cached until clear or load resets it.
        if (subjectText == null)
        {
            subjectText = X500NameStrings.formatWithSeparator(certificate.getSubjectName(), true, ", ", true);
        }

        return subjectText;
    }

    /**
     * Gets the hash of the certificate's raw data.
     * 
     * @return The certificate hash.
     */
    public byte [] getCertHash()
    {
        if (certificate == null)
        {
            throw new CryptoException2(StringUtils2.getText("Certificate instance is empty."));
        }

        if (certHash == null)
        {
            // Always true after the check above; the hash is computed once and reused by
            // getThumbprint and hashCode.
            if (certificate != null)
            {
                certHash = ThumbprintHash.getInstance().computeHash(certificate.getRawData());
            }
        }

        return certHash;
    }

    /**
     * Gets the date beyond which this certificate should not be used.
     */
    public String getNotAfter()
    {
        // Once disposed is true, the validity dates come back as null instead of throwing.
        if (disposed)
        {
            return null;
        }

        if (certificate == null)
        {
            throw new CryptoException2(StringUtils2.getText("Certificate instance is empty."));
        }

        return certificate.getValidUntil().toString();
    }

    /**
     * Gets the date before which this certificate should not be used.
     */
    public String getNotBefore()
    {
        if (disposed)
        {
            return null;
        }

        if (certificate == null)
        {
            throw new CryptoException2(StringUtils2.getText("Certificate instance is empty."));
        }

        return certificate.getValidFrom().toString();
    }

    /**
     * Gets the serial number of the certificate.
     */
    @Deprecated
    public String getSerialNumber()
    {
        if (certificate == null)
        {
            throw new CryptoException2(StringUtils2.getText("Certificate instance is empty."));
        }

        return certificate.getSerialNumber();
    }

    /**
     * Resets the {@link PkcsCertificate} object to its unloaded state.
     */
    public void clear()
    {
        certificate = null;
        issuerText = null;
        subjectText = null;
        // Resetting disposed lets the date getters throw the empty-certificate error again instead
        // of returning null.
        disposed = false;
        certHash = null;
    }

    /**
     * Loads the certificate from file data.
     * 
     * @param fileData A byte array containing the file data.
     * @param password Optional password for files that require one.
     * @param lType Unused.
     */
    public void load(byte [] fileData, String password, int lType)
    {
        // Clearing first makes sure cached subject, issuer and hash values from a previous
        // certificate never outlive a reload.
        clear();

        if (password == null)
        {
            try
            {

                // Without a password the decoders are tried from most to least specific, and the
                // first one that succeeds wins.
                certificate = new X509CertificateInfo(fileData);
                return;
            }
            catch (Exception ex)
            {
                try
                {

                    X509CertificateInfo [] col = CertificateCollection.decode(fileData);
                    // An empty collection leaves the instance unloaded without raising an error.
                    certificate = col.length > 0 ? col[0] : null;
                    return;
                }
                catch (Exception ex2)
                {
                    try
                    {
                        Pkcs12Store p12 = new Pkcs12Store(fileData);
                        if (p12.getCertificates().size() > 0)
                        {
                            certificate = p12.getCertificates().getItem(0);
                        }
                        else
                        {
                            certificate = null;
                        }

                        return;
                    }
                    catch (Exception ex3)
                    {
                        String message = StringUtils2.getText("Unable to decode certificate.");
                        throw new CryptoException2(message, ex3);
                    }

                }

            }

        }

        // Password supplied...
        try
        {
            // With a password only the first certificate in the store is kept, and an empty store
            // leaves the instance unloaded.
            Pkcs12Store p12 = new Pkcs12Store(fileData, password);
            if (p12.getCertificates().size() > 0)
            {
                certificate = p12.getCertificates().getItem(0);
            }
            else
            {
                certificate = null;
            }
        }
        catch (Pkcs12Exception ex)
        {
            // Key store errors are reported directly; any other failure falls back to parsing the
            // data as a plain certificate, then as a key store through the platform loader.
            throw new CryptoException2(ex.getMessage(), ex);
        }
        catch (Exception ex)
        {
            certificate = parsePkcs12(fileData, password);
        }

    }

    /**
     * Gets the public key contained in this certificate.
     */
    public byte [] getPublicKeyBytes()
    {
        if (certificate == null)
        {
            throw new CryptoException2(StringUtils2.getText("Certificate instance is empty."));
        }

        return certificate.getPublicKey();
    }

    /**
     * Tests if the specified object is a {@link PkcsCertificate} and equivalent to this one.
     * 
     * @param obj The object to be matched.
     */
    @Override
    public boolean equals(Object obj)
    {
        PkcsCertificate other = obj instanceof PkcsCertificate ? (PkcsCertificate) obj : null;
        return other != null && matches(other);
    }

    /**
     * Returns a hash code for this object.
     * 
     * @return The hash code value.
     */
    @Override
    public int hashCode()
    {
        if (certificate == null)
        {
            return 0;
        }

        // Computes and caches the hash, so equal encodings give equal hash codes, consistent with
        // equals.
        if (certHash == null)
        {
            getCertHash();
        }

        byte [] data = certHash;
        if (data == null || data.length < 4)
        {
            return 0;
        }

        // The first four hash bytes are read big-endian; for example, bytes 01 02 03 04 give
        // 0x01020304.
        return (data[0] & 255) << 24 | (data[1] & 255) << 16 | (data[2] & 255) << 8 | (data[3] & 255);
    }

    /**
     * Gets the name of the key algorithm associated with this certificate.
     */
    @Deprecated
    public String getAlgorithmName()
    {
        if (certificate == null)
        {
            throw new CryptoException2(StringUtils2.getText("Certificate instance is empty."));
        }

        return certificate.getKeyAlgorithm();
    }

    /**
     * Displays human-readable String of the {@link PkcsCertificate} object.
     * 
     * @param detailed If true, return detailed information about the object.
     * 
     * @return The description of certificate.
     */
    public String getDescription(boolean detailed)
    {
        // Without detail, or when nothing is loaded, only the class name is returned, so this
        // never throws for an empty instance.
        if (!detailed || certificate == null)
        {
            return this.getClass().getName();
        }

        String nl = System.lineSeparator();

        TextBuilder sb = new TextBuilder();
        sb.appendFormat("[Subject]{0}  {1}{0}{0}", nl, getSubject());
        sb.appendFormat("[Issuer]{0}  {1}{0}{0}", nl, getIssuer());
        sb.appendFormat("[Not Before]{0}  {1}{0}{0}", nl, getNotBefore());
        sb.appendFormat("[Not After]{0}  {1}{0}{0}", nl, getNotAfter());
        sb.appendFormat("[Thumbprint]{0}  {1}{0}", nl, getThumbprint());
        sb.appendString(nl);
        return sb.toString();
    }

    /**
     * Gets the name of the certificate issuer.
     */
    public String getIssuer()
    {
        if (certificate == null)
        {
            throw new CryptoException2(StringUtils2.getText("Certificate instance is empty."));
        }

        if (issuerText == null)
        {
            issuerText = X500NameStrings.formatWithSeparator(certificate.getIssuerName(), true, ", ", true);
        }

        return issuerText;
    }

    @Override
    public String toString()
    {
        return super.toString();
    }

    /**
     * Gets the raw data of the certificate.
     */
    public byte [] getData()
    {
        if (certificate == null)
        {
            throw new CryptoException2(StringUtils2.getText("Certificate instance is empty."));
        }

        return certificate.getRawData();
    }
}

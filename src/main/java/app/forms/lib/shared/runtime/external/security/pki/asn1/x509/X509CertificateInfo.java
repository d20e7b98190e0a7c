package app.forms.lib.shared.runtime.external.security.pki.asn1.x509;

import app.forms.core.common.security.crypto.pkcs.impl.Asn1Converter;
import app.forms.core.common.security.crypto.pkcs.impl.BigIntMath;
import app.forms.core.common.security.crypto.pkcs.impl.DerValue;
import app.forms.runtime.core.system.DateTime;
import app.forms.dotnet.runtime.system.crypto.CipherState;
import app.forms.dotnet.runtime.system.crypto.DSA;
import app.forms.dotnet.runtime.system.crypto.DsaKeyData;
import app.forms.dotnet.runtime.system.crypto.RSA;
import app.forms.runtime.core.system.security.cryptography.RsaAlgorithm;

import app.forms.dotnet.runtime.system.crypto.AsymmetricAlgorithm;
import app.forms.engine.lib.security.crypto.pki.asn1.x509.DictInitializer;

import java.io.ByteArrayInputStream;
import java.math.BigInteger;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.DSAPublicKeySpec;
import java.security.spec.RSAPublicKeySpec;
import java.security.interfaces.DSAParams;
import java.security.interfaces.DSAPublicKey;
import java.security.interfaces.RSAPublicKey;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * One X.509 certificate read from its DER bytes: raw data, subject and issuer names (as DER
 * values), validity dates, serial number, public key and key algorithm, plus the RSA key that
 * belongs to it when one was loaded with it.
 */
public class X509CertificateInfo {

    private final X509Certificate certificate;
    private final byte[] rawData;
    private RsaAlgorithm rsa;
    private DSA dsa;
    private byte[] keyParameters;

    public X509CertificateInfo(byte[] data) {
        try {
            certificate = (X509Certificate) CertificateFactory.getInstance("X.509")
                    .generateCertificate(new ByteArrayInputStream(data));
            // The raw data is the certificate's DER encoding as getEncoded gives it, not the input
            // bytes. PEM input therefore still yields DER.
            rawData = certificate.getEncoded();
        } catch (CertificateException e) {
            throw new Pkcs12Exception("invalid certificate: " + e.getMessage(), e);
        }
    }

    private X509CertificateInfo(X509Certificate certificate) throws CertificateEncodingException {
        this.certificate = certificate;
        this.rawData = certificate.getEncoded();
    }

    public static X509CertificateInfo fromJavaCertificate(X509Certificate certificate) {
        try {
            return new X509CertificateInfo(certificate);
        } catch (CertificateEncodingException e) {
            throw new Pkcs12Exception("invalid certificate: " + e.getMessage(), e);
        }
    }

    public byte[] getRawData() {
        // A copy is returned so the stored encoding cannot be changed through it.
        return rawData.clone();
    }

    public DerValue getSubjectName() {
        return new DerValue(certificate.getSubjectX500Principal().getEncoded());
    }

    public DerValue getIssuerName() {
        return new DerValue(certificate.getIssuerX500Principal().getEncoded());
    }

    public DateTime getValidFrom() {
        return toDateTime(certificate.getNotBefore());
    }

    public DateTime getValidUntil() {
        return toDateTime(certificate.getNotAfter());
    }

    /** The serial number as upper-case hexadecimal digits. */
    public String getSerialNumber() {
        // There are no leading zeros, so serial 10 gives "A".
        return certificate.getSerialNumber().toString(16).toUpperCase();
    }

    /**
     * The serial number's bytes least significant first (the reverse of their DER order), the
     * form a CRL's revoked entries keep them in.
     */
    public byte[] getSerialNumberBytes() {
        DerValue tbs = new DerValue(rawData).getChild(0);
        // The version ([0], tag 0xA0) is absent in v1 certificates. Its presence decides whether
        // the serial is element 0 or 1. The mask keeps the tag comparison unsigned.
        DerValue serial = (tbs.getChild(0).getTag() & 0xFF) == 0xA0 ? tbs.getChild(1) : tbs.getChild(0);
        byte[] bytes = serial.getData();
        // The bytes are reversed in place. For example, DER 01 02 03 gives 03 02 01. A leading 00
        // sign byte, as in 00 80, ends up last: 80 00.
        for (int i = 0, j = bytes.length - 1; i < j; i++, j--) {
            byte b = bytes[i];
            bytes[i] = bytes[j];
            bytes[j] = b;
        }
        return bytes;
    }

    /**
     * The digest of the to-be-signed part of the certificate, made with the hash of its signature
     * algorithm (SHA-1 for SHA1withRSA, SHA-256 for SHA256withRSA, ...).
     */
    public byte[] getHash() {
        // For example, "SHA256withRSA" becomes "SHA256WITHRSA", then "SHA256", then "SHA-256". A
        // name without "WITH" is used whole.
        String algorithm = certificate.getSigAlgName().toUpperCase();
        int with = algorithm.indexOf("WITH");
        String digest = with > 0 ? algorithm.substring(0, with) : algorithm;
        // MessageDigest wants the dashed form, e.g. "SHA-1", not "SHA1".
        if (digest.startsWith("SHA") && !digest.startsWith("SHA-")) {
            digest = "SHA-" + digest.substring(3);
        }
        try {
            // Only the to-be-signed element is digested (child 0 of the certificate), not the
            // signature around it.
            return MessageDigest.getInstance(digest).digest(new DerValue(rawData).getChild(0).getBytes());
        } catch (NoSuchAlgorithmException e) {
            throw new Pkcs12Exception("unsupported certificate hash: " + digest, e);
        }
    }

    /** The subjectPublicKey bits of the certificate (the encoded key without its algorithm). */
    public byte[] getPublicKey() {
        DerValue spki = new DerValue(certificate.getPublicKey().getEncoded());
        // The first byte of a BIT STRING's content is its count of unused bits, which is not part
        // of the key and is dropped.
        byte[] bits = spki.getChild(1).getData();
        byte[] key = new byte[bits.length - 1];
        System.arraycopy(bits, 1, key, 0, key.length);
        return key;
    }

    /** The OID of the public key algorithm, e.g. 1.2.840.113549.1.1.1 for RSA. */
    public String getKeyAlgorithm() {
        DerValue spki = new DerValue(certificate.getPublicKey().getEncoded());
        // Element 0 of the SubjectPublicKeyInfo is the AlgorithmIdentifier, and its element 0 is
        // the OID.
        return Asn1Converter.oidToString(spki.getChild(0).getChild(0));
    }

    /**
     * The DER encoding of the public key algorithm's parameters (the DSA domain, or NULL for RSA),
     * or null when the certificate gives none.
     */
    public byte[] getKeyParameters() {
        // Parameters set through setKeyParameters win over those in the certificate.
        if (keyParameters != null) {
            return keyParameters;
        }
        DerValue algorithm = new DerValue(certificate.getPublicKey().getEncoded()).getChild(0);
        // AlgorithmIdentifier parameters are optional, so a certificate without them gives null.
        return algorithm.size() > 1 ? algorithm.getChild(1).getBytes() : null;
    }

    /** The certificate's RSA public key (modulus and exponent), or null for another key type. */
    public RSA getRsaKey() {
        PublicKey key = certificate.getPublicKey();
        if (!(key instanceof RSAPublicKey)) {
            return null;
        }
        CipherState parameters = new CipherState();
        // The modulus goes in cipherText and the exponent in plainText. verify reads them back
        // from the same fields.
        parameters.cipherText = BigIntMath.toUnsignedBytes(((RSAPublicKey) key).getModulus());
        parameters.plainText = BigIntMath.toUnsignedBytes(((RSAPublicKey) key).getPublicExponent());
        RSA rsa = RSA.createDefault();
        rsa.importParameters(parameters);
        return rsa;
    }

    /**
     * The certificate's DSA public key, or null for another key type or when the certificate does
     * not carry the domain parameters.
     */
    public DSA getDsaKey() {
        PublicKey key = certificate.getPublicKey();
        // A DSA key may leave out its domain parameters. Only the domain the certificate itself
        // carries counts here, not one given through setKeyParameters.
        if (!(key instanceof DSAPublicKey) || ((DSAPublicKey) key).getParams() == null) {
            return null;
        }
        DSAParams domain = ((DSAPublicKey) key).getParams();
        DsaKeyData parameters = new DsaKeyData();
        parameters.p = BigIntMath.toUnsignedBytes(domain.getP());
        parameters.q = BigIntMath.toUnsignedBytes(domain.getQ());
        parameters.g = BigIntMath.toUnsignedBytes(domain.getG());
        parameters.y = BigIntMath.toUnsignedBytes(((DSAPublicKey) key).getY());
        DSA dsa = DSA.createDefault();
        dsa.importParameters(parameters);
        return dsa;
    }

    /**
     * Sets the key algorithm parameters the certificate lacks, as when a DSA key inherits the
     * domain of its issuer's key; getKeyParameters then gives these.
     */
    public void setKeyParameters(byte[] parameters) {
        this.keyParameters = parameters;
    }

    /** The X.509 version: 1, 2 or 3. */
    public int getVersion() {
        return certificate.getVersion();
    }

    /**
     * The certificate's extensions (the [3] element of the to-be-signed part), empty for a
     * certificate without any.
     */
    public DictInitializer getExtensions() {
        DerValue tbs = new DerValue(rawData).getChild(0);
        for (int i = 0; i < tbs.size(); i++) {
            DerValue element = tbs.getChild(i);
            if ((element.getTag() & 0xFF) == 0xA3 && element.size() > 0) {
                return new DictInitializer(element.getChild(0));
            }
        }
        return new DictInitializer(null);
    }

    /**
     * Whether the certificate's signature verifies with the given RSA or DSA key (the issuer's);
     * false for another key type or a signature that does not match.
     */
    public boolean verify(AsymmetricAlgorithm key) {
        try {
            PublicKey publicKey;
            if (key instanceof RSA) {
                // Only the public part is exported, which is all a signature check needs.
                CipherState parameters = ((RSA) key).exportParameters(false);
                publicKey = KeyFactory.getInstance("RSA").generatePublic(new RSAPublicKeySpec(
                        new BigInteger(1, parameters.cipherText), new BigInteger(1, parameters.plainText)));
            } else if (key instanceof DSA) {
                DsaKeyData parameters = ((DSA) key).exportParameters(false);
                publicKey = KeyFactory.getInstance("DSA").generatePublic(new DSAPublicKeySpec(
                        new BigInteger(1, parameters.y), new BigInteger(1, parameters.p),
                        new BigInteger(1, parameters.q), new BigInteger(1, parameters.g)));
            } else {
                return false;
            }
            // This checks the signature alone, not the validity dates or any chain. A mismatch
            // throws and so gives false.
            certificate.verify(publicKey);
            return true;
        } catch (GeneralSecurityException e) {
            return false;
        }
    }

    /** Whether the present moment lies within the certificate's validity period. */
    public boolean isValid() {
        try {
            // The check uses the current time and throws for a certificate that has expired or is
            // not yet valid.
            certificate.checkValidity();
            return true;
        } catch (CertificateException e) {
            return false;
        }
    }

    /**
     * Whether the certificate names itself as its issuer and its signature verifies with its own
     * RSA or DSA public key.
     */
    public boolean isSelfSigned() {
        // The names are compared first, so a certificate issued by another never reaches the
        // signature check.
        if (!certificate.getIssuerX500Principal().equals(certificate.getSubjectX500Principal())) {
            return false;
        }
        // RSA is tried first, then DSA.
        AsymmetricAlgorithm key = getRsaKey();
        if (key == null) {
            key = getDsaKey();
        }
        return key != null && verify(key);
    }

    public RsaAlgorithm getRsa() {
        return rsa;
    }

    public void setRsa(RsaAlgorithm rsa) {
        this.rsa = rsa;
    }

    /** Sets the DSA key (with its private part) that belongs to the certificate. */
    public void setDsa(DSA dsa) {
        this.dsa = dsa;
    }

    private static DateTime toDateTime(Date date) {
        // UTC keeps the dates from shifting with the default time zone. Calendar months start at
        // 0, hence the +1 below. Milliseconds are dropped.
        Calendar c = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        c.setTime(date);
        return new DateTime(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH),
                c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), c.get(Calendar.SECOND));
    }
}

/*
 * Parses a DER-encoded X.509 certificate revocation list once, at construction. It keeps the raw
 * bytes and pulls out the version, signature algorithm OID, issuer name, update times, revoked
 * entries, the [0] extensions element and the signature value. Verification picks a path by key
 * type: RSA keys check the stored signature against a digest, while DSA keys first repack the DER
 * r and s integers into a fixed 40-byte value. The digest is hashed lazily from the kept encoding
 * and then cached.
 */
package app.forms.engine.lib.security.crypto.pki.asn1.x509;

import app.forms.lib.shared.runtime.external.security.pki.asn1.x509.X509CertificateInfo;
import app.forms.core.util.base.StringIndex;
import app.forms.core.common.security.crypto.pkcs.impl.Asn1Converter;
import app.forms.core.common.security.crypto.pkcs.impl.DerValue;
import app.forms.runtime.core.system.ArgumentNullException;
import app.forms.common.runtime.interop.system.core.ArrayBase;
import app.forms.runtime.core.system.ArrayUtils;
import app.forms.runtime.core.system.BaseException;
import app.forms.runtime.core.system.DateTime;
import lib.shared.core.runtime.port.system.xml.NodeList2;
import app.forms.runtime.core.system.MathUtil;
import app.forms.runtime.core.system.MemoryCopier;
import app.forms.runtime.core.system.NotSupportedException;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.runtime.core.system.security.cryptography.CipherTransform;
import app.forms.runtime.core.system.security.cryptography.CryptoException2;
import app.forms.dotnet.runtime.system.crypto.AsymmetricAlgorithm;
import app.forms.dotnet.runtime.system.crypto.DSA;
import app.forms.dotnet.runtime.system.crypto.RSA;
import app.forms.dotnet.runtime.system.crypto.RsaSignatureVerifier;

public class CertificateRevocationList {

    /**
     * Positions matter: hashAlgorithmName maps index 1 to MD2, index 2 to MD5, and indexes 0 and 3
     * to SHA1; the entry at index 0 is also the only OID verifyDsaSignature accepts.
     */
    private static final StringIndex signatureOids = new StringIndex(
            "1.2.840.10040.4.3",
            "1.2.840.113549.1.1.2",
            "1.2.840.113549.1.1.4",
            "1.2.840.113549.1.1.5"
    );

    private byte version;
    private byte[] digest;
    private String issuer;
    private byte[] signature;
    /**
     * Holds the child of the [0]-tagged element that follows the revoked list, or a
     * DictInitializer over null when there is none; getExtensions returns it.
     */
    private DictInitializer sigAlgId;
    private String sigAlgOid;
    private NodeList2 revokedCerts;
    private DateTime thisUpdate = new DateTime();
    private DateTime nextUpdate = new DateTime();
    private byte[] encoded;

    public CertificateRevocationList(byte[] crl) {
        if (crl == null) {
            throw new ArgumentNullException("crl");
        }

        // The input is copied so later changes to the caller's array cannot alter the bytes that
        // getDigest hashes.
        encoded = crl.clone();
        parse();
    }

    private void parse() {
        try {
            DerValue tmp = new DerValue(encoded);
            // The outer structure must be a SEQUENCE (tag 48) of exactly three parts: to-be-signed
            // data, signature algorithm and signature bit string.
            if (tmp.getTag() != 48 || tmp.size() != 3) {
                throw new CryptoException2("Input data cannot be coded as a valid CRL.");
            }

            DerValue toBeSigned = tmp.getChild(0);
            if (toBeSigned.getTag() != 48 || toBeSigned.size() < 3) {
                throw new CryptoException2("Input data cannot be coded as a valid CRL.");
            }

            // value is the running child index; the optional version INTEGER (tag 2) shifts every
            // later field by one.
            int value = 0;
            if (toBeSigned.getChild(value).getTag() == 2) {
                // The stored number is one more than the encoded byte, so an encoded 1 gives
                // version 2.
                version = (byte) (toBeSigned.getChild(value).getData()[0] + 1);
            } else {
                version = 1;
                // With no version field, value becomes -1, so the next ++value reads child 0 as
                // the algorithm.
                value--;
            }

            sigAlgOid = Asn1Converter.oidToString(toBeSigned.getChild(++value).getChild(0));
            issuer = X500NameStrings.formatName(toBeSigned.getChild(++value));
            thisUpdate = Asn1Converter.parseTime(toBeSigned.getChild(++value));
            DerValue derValue = toBeSigned.getChild(++value);
            ++value;

            // nextUpdate is optional and is recognised only by a UTCTime (23) or GeneralizedTime
            // (24) tag; when it is absent, derValue already holds the next field and nextUpdate
            // stays a default DateTime.
            if (derValue.getTag() == 23 || derValue.getTag() == 24) {
                nextUpdate = Asn1Converter.parseTime(derValue);
                derValue = toBeSigned.getChild(value);
                ++value;
            }

            revokedCerts = new NodeList2();
            if (derValue != null && derValue.getTag() == 48) {
                for (int i = 0; i < derValue.size(); i++) {
                    RevokedCertificate cert = new RevokedCertificate(derValue.getChild(i));
                    revokedCerts.add(cert);
                }
            } else {
                // This element is not a revoked list, so step back and let the same element be
                // tested below as the extensions candidate.
                --value;
            }

            DerValue aux = toBeSigned.getChild(value);
            // Extensions are taken only from a context-specific constructed [0] tag (160) with
            // exactly one child; the mask keeps the tag within a byte.
            if (aux == null || (aux.getTag() & 0xff) != 160 || aux.size() != 1) {
                sigAlgId = new DictInitializer(null);
            } else {
                sigAlgId = new DictInitializer(aux.getChild(0));
            }

            String oid = Asn1Converter.oidToString(tmp.getChild(1).getChild(0));

            // The algorithm OID inside the signed data must equal the outer one, otherwise the CRL
            // is rejected.
            if (!StringUtils2.equalsSafe(sigAlgOid, oid)) {
                throw new CryptoException2(StringUtils2.concat("Input data cannot be coded as a valid CRL.", " [Non-matching signature algorithms in CRL]"));
            }

            // Skip the leading unused-bits byte of the bit string
            byte[] bitString = tmp.getChild(2).getData();
            // Example: 129 bytes of bit string data give a 128-byte signature.
            signature = new byte[bitString.length - 1];
            MemoryCopier.copy(ArrayBase.asArray(bitString), 1, ArrayBase.asArray(signature), 0, signature.length);

        } catch (BaseException ex) {
            // Any library failure during parsing is reported as the same generic invalid-CRL
            // error.
            throw new CryptoException2("Input data cannot be coded as a valid CRL.");
        }
    }

    private String hashAlgorithmName() {
        String ret;
        // An OID missing from the table gives an index outside 0 to 3 and reaches the default,
        // which throws.
        switch (signatureOids.indexOf(sigAlgOid)) {
            case 1:
                ret = "MD2";
                break;
            case 2:
                ret = "MD5";
                break;
            case 0:
            case 3:
                ret = "SHA1";
                break;
            default:
                throw new CryptoException2(StringUtils2.concat("Unsupported hash algorithm: ", sigAlgOid));
        }
        return ret;
    }

    private boolean verifyDsaSignature(DSA dsa) {
        if (!"1.2.840.10040.4.3".equals(sigAlgOid)) {
            throw new CryptoException2(StringUtils2.concat("Unsupported hash algorithm: ", sigAlgOid));
        }


        // The DSA signature is itself DER: a sequence of two INTEGERs, r and s.
        DerValue sig = new DerValue(signature);
        if (sig.size() != 2) {
            return false;
        }

        byte[] sigR = sig.getChild(0).getData();
        byte[] sigS = sig.getChild(1).getData();

        // r and s are packed into two right-aligned 20-byte halves
        byte[] sigValue = new byte[40];

        // Longer values keep their last 20 bytes and shorter ones are padded on the left. Example:
        // a 21-byte r with a leading zero gives rStart 1 and rOffset 0; a 19-byte r gives rStart 0
        // and rOffset 1, leaving byte 0 zero.
        int rStart = MathUtil.max(0, sigR.length - 20);
        int rOffset = MathUtil.max(0, 20 - sigR.length);

        MemoryCopier.copy(ArrayBase.asArray(sigR), rStart, ArrayBase.asArray(sigValue), rOffset, sigR.length - rStart);

        int sStart = MathUtil.max(0, sigS.length - 20);
        // The same rule places s in the second half: a 20-byte s starts at 20 and a 19-byte s at
        // 21.
        int sOffset = MathUtil.max(20, 40 - sigS.length);

        MemoryCopier.copy(ArrayBase.asArray(sigS), sStart, ArrayBase.asArray(sigValue), sOffset, sigS.length - sStart);

        return dsa.verifySignature(getDigest(), sigValue);
    }

    private boolean verifyAlgorithmSignature(RSA rsa) {
        RsaSignatureVerifier rsaSp = new RsaSignatureVerifier(rsa);
        // The hash name comes from the signature OID, so an unsupported OID throws before any
        // check is made.
        rsaSp.setHashName(hashAlgorithmName());

        return rsaSp.verifySignature(getDigest(), signature);
    }

    public DictInitializer getExtensions() {
        return sigAlgId;
    }

    public RevokedCertificate getRevokedCertificate(X509CertificateInfo x509) {
        if (x509 == null) {
            throw new ArgumentNullException("x509");
        }

        byte[] serial = x509.getSerialNumberBytes();
        return findRevokedCertificate(serial);
    }

    public boolean verify(AsymmetricAlgorithm aa) {
        if (aa == null) {
            throw new ArgumentNullException("aa");
        }

        // RSA is tested first; any key that is neither RSA nor DSA is refused.
        if (aa instanceof RSA) {
            return verifyAlgorithmSignature((RSA) aa);
        }

        if (aa instanceof DSA) {
            return verifyDsaSignature((DSA) aa);
        }

        throw new NotSupportedException(StringUtils2.concat("Unknown Asymmetric Algorithm ", aa.toString()));
    }

    public byte[] getDigest() {
        // The digest is computed once and cached; it hashes the encoded to-be-signed element,
        // re-read from the kept copy, with the hash chosen by hashAlgorithmName.
        if (digest == null) {
            DerValue v = new DerValue(encoded);
            byte[] toBeSigned = v.getChild(0).getBytes();
            CipherTransform ht = CipherTransform.getInstance(hashAlgorithmName());
            digest = ht.transform(toBeSigned);
        }
        return digest;
    }

    public RevokedCertificate findRevokedCertificate(byte[] serialNumber) {
        if (serialNumber == null) {
            throw new ArgumentNullException("serialNumber");
        }
        // A linear scan returns the first entry whose serial has the same length and identical
        // bytes, or null when nothing matches or the list is empty.
        for (int cnt = 0; cnt < revokedCerts.size(); cnt++) {
            RevokedCertificate entry = (RevokedCertificate) revokedCerts.get(cnt);
            byte[] current = entry.getSerialNumber();
            if ((current != null) && (serialNumber.length == current.length)) {
                boolean found = true;
                for (int i = 0; i < serialNumber.length; i++) {
                    if (serialNumber[i] != current[i]) {
                        found = false;
                        break;
                    }

                }
                if (found) {
                    return entry;
                }
            }
        }
        return null;
    }

    public DateTime getNextUpdate() {
        return nextUpdate;
    }

    public String getIssuer() {
        return issuer;
    }

    /**
     * Holds one revoked entry, read from its children: 0 is the serial, 1 the revocation time, 2
     * the extensions.
     */
    public static class RevokedCertificate {

        private DateTime revocationDate = new DateTime();
        private byte[] serialNumber;
        private DictInitializer extensions;

        RevokedCertificate(DerValue rc) {
            // Serial bytes are kept in reversed order, so serials passed to findRevokedCertificate
            // must use that same order to match.
            serialNumber = rc.getChild(0).getData();
            ArrayUtils.reverseBytes(serialNumber);
            revocationDate = Asn1Converter.parseTime(rc.getChild(1));
            extensions = new DictInitializer(rc.getChild(2));
        }

        public DictInitializer getExtensions() {
            return extensions;
        }

        public byte[] getSerialNumber() {
            // Returns a copy so callers cannot alter the stored serial used for lookups.
            return serialNumber.clone();
        }

        public DateTime getRevocationDate() {
            return revocationDate;
        }
    }
}

package app.forms.lib.security.formats.encoding.asn1.der.pkcs12.cms;

import app.forms.core.common.security.crypto.pkcs.impl.DerValue;
import app.forms.runtime.core.system.security.cryptography.CryptoException2;

/**
 * A PKCS#7 EncryptedData: SEQUENCE { version, EncryptedContentInfo SEQUENCE { contentType,
 * contentEncryptionAlgorithm, [0] encryptedContent } }.
 */
public class EncryptedData {

    private final ContentInfo encryptionAlgorithm;
    private final byte[] encryptedContent;

    public EncryptedData(DerValue asn) {
        // At least the version and the EncryptedContentInfo are needed. The version is not
        // checked.
        if (asn.getTag() != 0x30 || asn.size() < 2) {
            throw new CryptoException2("invalid EncryptedData");
        }
        DerValue info = asn.getChild(1);
        if (info.getTag() != 0x30 || info.size() < 2) {
            throw new CryptoException2("missing EncryptedContentInfo");
        }
        // Element 1 is an AlgorithmIdentifier, which has the same OID-then-value shape as a
        // ContentInfo. The content type at element 0 is not kept.
        encryptionAlgorithm = new ContentInfo(info.getChild(1));
        // The encrypted content is optional and is null when the [0] element is absent.
        encryptedContent = info.size() > 2 ? info.getChild(2).getData() : null;
    }

    /** The content encryption algorithm: its OID as content type and its parameters as algorithm. */
    public ContentInfo getEncryptedContentInfo() {
        return encryptionAlgorithm;
    }

    public byte[] getEncryptedContent() {
        // A copy is returned so callers cannot change the stored bytes. null stays null.
        return encryptedContent == null ? null : encryptedContent.clone();
    }
}

package app.forms.lib.security.formats.encoding.asn1.der.pkcs12.cms;

import app.forms.core.common.security.crypto.pkcs.impl.Asn1Converter;
import app.forms.core.common.security.crypto.pkcs.impl.DerValue;
import app.forms.runtime.core.system.security.cryptography.CryptoException2;

/**
 * A PKCS#7 ContentInfo: SEQUENCE { contentType OID, [0] content OPTIONAL }. Read from an
 * AlgorithmIdentifier the same way, the type is the algorithm OID and the content its parameters.
 */
public class ContentInfo {

    private final String contentType;
    private final DerValue content;

    public ContentInfo(byte[] data) {
        this(new DerValue(data));
    }

    public ContentInfo(DerValue asn) {
        // The check requires a SEQUENCE (0x30) with at least one element, the first being an OID
        // (0x06).
        if (asn.getTag() != 0x30 || asn.size() < 1 || asn.getChild(0).getTag() != 0x06) {
            throw new CryptoException2("invalid ContentInfo");
        }
        contentType = Asn1Converter.oidToString(asn.getChild(0));
        // The content is optional and is null when absent. Elements after the second are ignored.
        content = asn.size() > 1 ? asn.getChild(1) : null;
    }

    public String getContentType() {
        return contentType;
    }

    public DerValue getContent() {
        return content;
    }

    /** The algorithm parameters when this was read from an AlgorithmIdentifier. */
    public DerValue getAlgorithm() {
        // This is the same value as getContent, read under its AlgorithmIdentifier meaning.
        return content;
    }
}

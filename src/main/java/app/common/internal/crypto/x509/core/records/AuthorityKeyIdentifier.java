package app.common.internal.crypto.x509.core.records;

import app.forms.core.common.security.crypto.pkcs.impl.DerValue;
import app.forms.engine.lib.security.crypto.pki.asn1.x509.Extension;

/**
 * The authority key identifier extension (OID 2.5.29.35): SEQUENCE { keyIdentifier [0] IMPLICIT
 * OCTET STRING OPTIONAL, authorityCertIssuer [1] OPTIONAL, authorityCertSerialNumber [2]
 * OPTIONAL }. Only the key identifier is kept.
 */
public class AuthorityKeyIdentifier extends Extension {
    private byte[] keyIdentifier;

    /** Reads the identifier from another extension's value. */
    public AuthorityKeyIdentifier(Extension extension) {
        super(extension);
    }

    @Override
    protected void parseValue() {
        // This is cleared first, so a re-parse of a value without an identifier leaves null.
        keyIdentifier = null;
        DerValue value = getValue();
        if (value == null || value.size() == 0) {
            return;
        }
        // Only the first child is examined. A first child that is not a SEQUENCE (0x30) leaves no
        // identifier.
        DerValue sequence = value.getChild(0);
        if (sequence.getTag() != 0x30) {
            return;
        }
        for (int i = 0; i < sequence.size(); i++) {
            DerValue element = sequence.getChild(i);
            // Context tag 0, primitive (0x80): the key identifier bytes.
            if ((element.getTag() & 0xFF) == 0x80) {
                keyIdentifier = element.getData();
            }
        }
    }

    /** The key identifier bytes, or null when the extension has none. */
    public byte[] getKeyIdentifierBytes() {
        // A copy is returned, so callers cannot change the stored identifier.
        return keyIdentifier == null ? null : keyIdentifier.clone();
    }
}

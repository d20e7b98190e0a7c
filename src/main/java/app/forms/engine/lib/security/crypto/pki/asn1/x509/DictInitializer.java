package app.forms.engine.lib.security.crypto.pki.asn1.x509;

import app.forms.core.common.security.crypto.pkcs.impl.DerValue;

/**
 * The extensions of a CRL or of one revoked certificate: the DER sequence of Extension entries,
 * or none when the list carries no extensions.
 */
public class DictInitializer {
    private final DerValue sequence;

    public DictInitializer(DerValue sequence) {
        this.sequence = sequence;
    }

    /** Number of extensions; 0 when there are none. */
    public int size() {
        return this.sequence == null ? 0 : this.sequence.size();
    }

    /** The DER form of the extension at index, from 0 to size() - 1. */
    public DerValue get(int index) {
        return this.sequence.getChild(index);
    }
}

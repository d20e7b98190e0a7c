package app.forms.core.engine.runtime.common.document.model.session;

import app.forms.runtime.core.system.NullReferenceException;
import app.forms.runtime.core.system.security.cryptography.AsnEncodedData;
import app.forms.runtime.core.system.security.cryptography.CryptoException2;
import app.forms.platform.lib.core.security.Asn1Conversions;
import app.forms.core.common.security.crypto.pkcs.impl.DerValue;

import java.util.ArrayList;
import java.util.List;

/**
 * The enhanced key usage certificate extension (OID 2.5.29.37): a SEQUENCE of key purpose OIDs.
 */
public final class CacheStorage extends CertificateExtension {
    private final List<String> usages = new ArrayList<String>();
    private final boolean decoded;

    public CacheStorage(AsnEncodedData data, boolean critical) {
        super("2.5.29.37", rawDataOf(data), critical);
        // Decoding errors are not thrown here; they surface only when getUsages is called.
        this.decoded = decode(getRawData());
    }

    private static byte[] rawDataOf(AsnEncodedData data) {
        if (data == null) {
            // A null source fails at construction instead of producing an extension with no value.
            throw new NullReferenceException();
        }
        return data.getRawData();
    }

    // true when the value is a DER SEQUENCE (tag 0x30) whose children are all OIDs
    private boolean decode(byte[] raw) {
        // Anything that does not start with the SEQUENCE tag counts as undecoded without being
        // parsed.
        if (raw == null || raw.length == 0 || (raw[0] & 0xff) != 0x30) {
            return false;
        }
        try {
            DerValue sequence = new DerValue(raw);
            for (int i = 0; i < sequence.size(); i++) {
                // If a later child fails, the earlier ones stay in the list, but decoded is false,
                // so getUsages still throws.
                this.usages.add(Asn1Conversions.oidToString(sequence.getChild(i)));
            }
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }

    /** The key purpose OIDs, e.g. "1.3.6.1.5.5.7.3.1" for server authentication. */
    public List<String> getUsages() {
        if (!this.decoded) {
            throw new CryptoException2("Badly encoded extension.");
        }
        // The list itself is returned, not a copy.
        return this.usages;
    }
}

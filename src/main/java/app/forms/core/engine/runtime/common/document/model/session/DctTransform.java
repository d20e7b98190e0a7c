/*
 * Decodes the DER bytes of a basic constraints extension once, during construction, and stores the
 * result as a status code next to the decoded CA flag and path length. Each getter calls check
 * first. A badly encoded extension can therefore still be built, and CryptoException2 is thrown
 * only when one of its values is read.
 */
package app.forms.core.engine.runtime.common.document.model.session;

import app.forms.core.util.base.Coercions;
import app.forms.runtime.core.system.NullReferenceException;
import app.forms.runtime.core.system.security.cryptography.AsnEncodedData;
import app.forms.runtime.core.system.security.cryptography.CryptoException2;
import app.forms.core.common.security.crypto.pkcs.impl.DerValue;

/**
 * The basic constraints certificate extension (OID 2.5.29.19): a SEQUENCE of an optional CA
 * BOOLEAN and an optional INTEGER path length.
 */
public final class DctTransform extends CertificateExtension {
    private boolean ca;
    private boolean hasPathLen;
    private int pathLen;
    private int decodeStatus;

    public DctTransform(AsnEncodedData data, boolean critical) {
        super("2.5.29.19", rawDataOf(data), critical);
        // decode sets ca, hasPathLen and pathLen as it parses, so they are filled before any
        // getter can run.
        this.decodeStatus = decode(getRawData());
    }

    /**
     * Static so it can run inside the super call; a null data throws NullReferenceException before
     * the superclass constructor receives anything.
     */
    private static byte[] rawDataOf(AsnEncodedData data) {
        if (data == null) {
            throw new NullReferenceException();
        }
        return data.getRawData();
    }

    public final boolean isCa() {
        check();
        return this.ca;
    }

    public final boolean hasPathLen() {
        check();
        return this.hasPathLen;
    }

    public final int getPathLen() {
        check();
        return this.pathLen;
    }

    private void check() {
        // Any status other than 0 or 4 throws, so every read of a malformed extension fails the
        // same way.
        if (this.decodeStatus != 0 && this.decodeStatus != 4) {
            throw new CryptoException2("Badly encoded extension.");
        }
    }

    // decode status: 0 ok, 1 bad data, 2 not a SEQUENCE, 3 too short
    private int decode(byte[] rawData) {
        if (rawData == null || rawData.length == 0) {
            return 1;
        }
        // The leading byte is compared with 0x30, the DER SEQUENCE tag.
        if (Coercions.toIntSafe(Byte.valueOf(rawData[0]), 6) != 0x30) {
            return 2;
        }
        // only the empty SEQUENCE 30 00 may be shorter than 3 bytes
        if (rawData.length < 3 && (rawData.length != 2 || rawData[1] != 0)) {
            return 3;
        }
        try {
            DerValue sequence = new DerValue(rawData);
            int index = 0;
            DerValue current = sequence.size() > index ? sequence.getChild(index) : null;
            // Tag 1 is BOOLEAN: any nonzero first content byte counts as true, and index moves on
            // so the INTEGER test below looks at the next child.
            if (current != null && current.getTag() == 1) {
                this.ca = current.getData().length > 0 && current.getData()[0] != 0;
                index++;
                current = sequence.size() > index ? sequence.getChild(index) : null;
            }
            if (current != null && current.getTag() == 2) {
                // Content bytes are folded big-endian with no sign extension, e.g. 01 00 gives 256
                // and a lone FF gives 255.
                int value = 0;
                for (byte b : current.getData()) {
                    value = (value << 8) | (b & 0xFF);
                }
                this.pathLen = value;
                this.hasPathLen = true;
            }
            return 0;
        } catch (RuntimeException e) {
            // Any runtime failure while parsing with DerValue is reported as bad data.
            return 1;
        }
    }
}

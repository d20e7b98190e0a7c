package app.forms.core.engine.runtime.common.document.model.session;

import app.forms.core.util.base.Coercions;
import app.forms.runtime.core.system.NullReferenceException;
import app.forms.runtime.core.system.security.cryptography.AsnEncodedData;
import app.forms.runtime.core.system.security.cryptography.CryptoException2;
import app.forms.dotnet.runtime.system.crypto.Oid;
import app.forms.core.common.security.crypto.pkcs.impl.DerValue;

public final class KeyUsageExtension extends CertificateExtension {
    private int keyUsages;
    private int decodeStatus;

    public KeyUsageExtension() {
        this.oid = new Oid("2.5.29.15", "Key Usage");
    }

    public KeyUsageExtension(AsnEncodedData data, boolean critical) {
        if (data == null) {
            throw new NullReferenceException();
        }
        this.oid = new Oid("2.5.29.15", "Key Usage");
        this.rawData = data.getRawData();
        super.setCritical(critical);
        // Decoding never throws here; the status decides later whether getKeyUsage returns or
        // throws.
        this.decodeStatus = decodeKeyUsage(getRawData());
    }

    public final int getKeyUsage() {
        // status 0 and 4 both count as a usable decode result
        if (this.decodeStatus == 0 || this.decodeStatus == 4) {
            return this.keyUsages;
        }
        throw new CryptoException2("Badly encoded extension.");
    }

    // keeps the value only when it holds no bits outside the known key usage flags
    public final int maskBits(int flag) {
        // 33023 is 0x80FF, the eight flags of the first byte plus the 0x8000 bit; any stray bit
        // zeroes the whole value rather than trimming it.
        return (flag & 33023) != flag ? 0 : flag;
    }

    // returns a decode status: 0 ok, 1 bad data, 2 bad tag, 3 too short, 4 no usage bytes
    public final int decodeKeyUsage(byte[] rawData) {
        if (rawData == null || rawData.length == 0) {
            return 1;
        }
        // The first byte must be the DER BIT STRING tag, 3.
        if (Coercions.toIntSafe(Byte.valueOf(rawData[0]), 6) != 3) {
            return 2;
        }
        if (rawData.length < 3) {
            return 3;
        }
        // A three-byte value still counts as usable by getKeyUsage, leaving keyUsages at its
        // previous value, 0 on a fresh instance.
        if (rawData.length < 4) {
            return 4;
        }
        try {
            DerValue derValue = new DerValue(rawData);
            int i = 0;
            // the first content byte holds the unused-bit count and is skipped
            for (int i2 = 1; i2 < derValue.getData().length; i2++) {
                // Content bytes are packed big-endian, so bytes 0x80 0x01 give 0x8001.
                i = (i << 8) + Coercions.toIntSafe(derValue.getData()[i2], 6);
            }
            this.keyUsages = maskBits(i);
            return 0;
        } catch (RuntimeException e) {
            return 1;
        }
    }
}

/*
 * Reads a PrivateKeyInfo sequence and turns raw private-key encodings into engine objects. The
 * byte-array constructor walks the outer SEQUENCE with a running child index: version, algorithm
 * identifier, key bytes, then optional attributes. parsePrivateKey and fromRawKey are static. They
 * normalise DER integers, which may carry a sign byte or omit leading zeros, through toLength and
 * stripLeadingZero.
 */
package app.forms.core.common.security.crypto.pkcs.impl;

import app.forms.common.runtime.interop.system.core.ArrayBase;
import lib.shared.core.runtime.port.system.xml.NodeList2;
import app.forms.runtime.core.system.security.cryptography.BlindedRsaEngine;
import app.forms.runtime.core.system.security.cryptography.CryptoException2;
import app.forms.runtime.core.system.security.cryptography.KeyFactoryEngine;
import app.forms.runtime.core.system.security.cryptography.KeyGenParams;
import app.forms.runtime.core.system.security.cryptography.ProviderSettings;
import app.forms.runtime.core.system.security.cryptography.RsaAlgorithm;
import app.forms.runtime.core.system.security.cryptography.RsaKeyParameters;

public class RawFilter {
    private int version               = 0;
    private byte[] keyData;
    private String algorithm;
    private NodeList2 attributes      = new NodeList2();

    public RawFilter()
    {
    }

    public RawFilter(byte[] asn1)
    {
        this();

        DerValue seq = new DerValue(asn1);
        if (seq.getTag() != 0x30) {
            throw new CryptoException2("invalid PrivateKeyInfo");
        }

        DerValue item;
        int i = 0;

        // version
        item = seq.getChild(i++);
        if (item.getTag() != 0x02) {
            throw new CryptoException2("invalid version");
        }
        // Only the first content byte of the INTEGER is read, masked to 0..255.
        this.version = item.getData()[0] & 0xFF;

        // algorithmIdentifier
        item = seq.getChild(i++);
        if (item.getTag() != 0x30) {
            throw new CryptoException2("invalid algorithm");
        }
        {
            DerValue algo = item.getChild(0);
            if (algo.getTag() != 0x06) {
                throw new CryptoException2("missing algorithm OID");
            }
            this.algorithm = Asn1Converter.oidToString(algo);
        }

        // privateKey
        item = seq.getChild(i++);
        this.keyData = item.getData();

        // attributes
        if (seq.size() > 3) {
            item = seq.getChild(i++);
            for (int j=0; j<item.size(); j++) {
                this.attributes.add(item.getChild(j));
            }
        }

    }

    public static RsaAlgorithm parsePrivateKey(byte[] data)
    {
        DerValue seq = new DerValue(data);
        if (seq.getTag() != 0x30) {
            throw new CryptoException2("invalid private key format");
        }

        DerValue item = seq.getChild(0);
        if (item.getTag() != 0x02) {
            throw new CryptoException2("missing version");
        }
        // Children 1 to 8 are read below, so a sequence with fewer than nine elements cannot hold
        // every RSA value.
        if (seq.size() < 9) {
            throw new CryptoException2("not enough key parameters");
        }

        RsaKeyParameters params = new RsaKeyParameters();
        // DER puts a 0x00 byte before an integer whose top bit is set. For example, a 129-byte
        // modulus that starts with zero becomes 128 bytes, which gives halfLen 64.
        params.modulus = stripLeadingZero(seq.getChild(1).getData());

        // primes and CRT values are padded to half the modulus length
        int halfLen = params.modulus.length >> 1;

        // Indices follow the RSAPrivateKey order: 2 is the public exponent, 3 is d, 4 and 5 are
        // the primes, 6 and 7 are the CRT exponents, and 8 is the coefficient.
        params.d = toLength(seq.getChild(3).getData(), params.modulus.length);
        params.dp = toLength(seq.getChild(6).getData(), halfLen);
        params.dq = toLength(seq.getChild(7).getData(), halfLen);
        params.exponent = stripLeadingZero(seq.getChild(2).getData());
        params.inverseQ = toLength(seq.getChild(8).getData(), halfLen);
        params.p = toLength(seq.getChild(4).getData(), halfLen);
        params.q = toLength(seq.getChild(5).getData(), halfLen);

        // Select algo, falling back to the blinded engine if the default one rejects the key
        RsaAlgorithm algo;
        // If the default engine throws CryptoException2 on import, a BlindedRsaEngine with mode 1
        // is tried. A failure there reaches the caller.
        try {
            algo = RsaAlgorithm.create();
            algo.importParameters(params);
        } catch (CryptoException2 e) {
            ProviderSettings settings = new ProviderSettings();
            settings.setMode(1);
            algo = new BlindedRsaEngine(settings);
            algo.importParameters(params);
        }
        return (algo);
    }

    /**
     * The INTEGER's bytes become params.privateKey, fitted to 20 bytes. The caller's params object
     * is changed in place before the engine is initialised with it.
     */
    public static KeyFactoryEngine fromRawKey(byte[] data, KeyGenParams params)
    {
        DerValue item = new DerValue(data);

        if (item.getTag() != 0x02) {
            throw new CryptoException2("invalid private key format");
        }
        params.privateKey = toLength(item.getData(), 20);

        // Select algo
        KeyFactoryEngine algo = KeyFactoryEngine.getInstance();
        algo.initialize(params);
        return (algo);
    }

    /**
     * Shorter input is left-padded with zeros, so 62 bytes for len 64 land at offsets 2..63.
     * Longer input loses at most one leading zero byte, so a 65-byte value starting with 0 becomes
     * 64 bytes.
     */
    private static byte[] toLength(byte[] data, int len)
    {
        if (data.length == len) {
            return (data);
        } else if (data.length > len) {
            return (stripLeadingZero(data));
        }
        byte[] result = new byte[len];
        ArrayBase.copyRange(
                ArrayBase.asArray(data), 0,
                ArrayBase.asArray(result), result.length - data.length, data.length
        );
        return (result);
    }

    /**
     * Drops one leading zero byte if there is one. The first byte is read unconditionally, so data
     * must not be empty.
     */
    private static byte[] stripLeadingZero(byte[] data)
    {
        int offset = 0;
        int len = data.length;

        if (data[offset] == 0) {
            offset++;
            len--;
        }

        byte[] result = new byte[len];
        ArrayBase.copyRange(
                ArrayBase.asArray(data), offset,
                ArrayBase.asArray(result), 0, len
        );
        return (result);
    }


    /**
     * This is null unless the byte-array constructor ran; otherwise a copy is returned, so the
     * stored key bytes stay unchanged.
     */
    public byte[] getKeyData()
    {
        return (this.keyData == null) ? null : this.keyData.clone();
    }

}

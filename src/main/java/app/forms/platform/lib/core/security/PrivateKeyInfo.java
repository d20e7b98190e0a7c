/*
 * Decodes a DER PrivateKeyInfo SEQUENCE (version INTEGER, algorithm SEQUENCE starting with an OID,
 * key bytes, optional attributes) and builds DSA or RSA objects from raw key encodings. The static
 * parsers normalize big-endian integers with stripLeadingZero and padToLength, then import copies
 * of the filled parameter objects.
 */
package app.forms.platform.lib.core.security;

import app.forms.core.common.security.crypto.pkcs.impl.DerValue;

import app.forms.dotnet.runtime.system.crypto.CipherState;
import app.forms.dotnet.runtime.system.crypto.DSA;
import app.forms.dotnet.runtime.system.crypto.DsaKeyData;
import app.forms.dotnet.runtime.system.crypto.RSA;
import app.forms.dotnet.runtime.system.crypto.RsaPublicKeyImpl;
import app.forms.dotnet.runtime.system.crypto.TokenInfo;
import lib.runtime.core.internal.compat.system.collections.ObjectArrayList;
import vendor.shared.bundle.core.compat.dotnet.system.security.cryptography.CryptographicException;
import app.forms.common.runtime.interop.system.core.ArrayBase;
import app.forms.common.runtime.interop.system.core.ArrayCopier;

public class PrivateKeyInfo {

    private int version;
    private String algorithm;
    private byte[] privateKey;
    private ObjectArrayList attributes;


    /**
     * Leaves algorithm and privateKey null, so getPrivateKey returns null for such an instance.
     */
    public PrivateKeyInfo() {
        version = 0;
        attributes = new ObjectArrayList();
    }

    public PrivateKeyInfo(byte[] data) {
        this();
        DerValue asn = new DerValue(data);
        if (asn.getTag() != 0x30) throw new CryptographicException("invalid PrivateKeyInfo");

        // version
        DerValue v = asn.getChild(0);
        if (v.getTag() != 0x02) throw new CryptographicException("invalid version");
        // Only the first content byte is read, masked to stay unsigned; content {0x00} gives
        // version 0.
        version = v.getData()[0] & 0xff;

        // algorithm
        DerValue data_asn = asn.getChild(1);
        if (data_asn.getTag() != 0x30) throw new CryptographicException("invalid algorithm");

        DerValue identifier = data_asn.getChild(0);
        if (identifier.getTag() != 0x06) throw new CryptographicException("missing algorithm OID");
        algorithm = Asn1Conversions.oidToString(identifier);

        // privateKey
        DerValue pk = asn.getChild(2);
        privateKey = pk.getData();

        // attributes is optional
        if (asn.size() > 3) {
            DerValue attr = asn.getChild(3);
            for (int i = 0; i < attr.size(); i++) {
                attributes.add(attr.getChild(i));
            }
        }
    }


    /**
     * Drops at most one leading 0x00, so {0x00,0x8F,0x01} becomes {0x8F,0x01}; anything else comes
     * back as a same-length copy. The array must be non-empty because a[0] is read first.
     */
    private static byte[] stripLeadingZero(byte[] a) {
        int dstOfs = 0;
        int num = a.length;
        if (a[0] == 0x00) {
            dstOfs = 1;
            num--;
        }
        byte[] key = new byte[num];
        ArrayCopier.copyArray(ArrayBase.asArray(a), dstOfs, ArrayBase.asArray(key), 0, num);
        return key;
    }

    public static DSA parseKeyPair(byte[] data, DsaKeyData dsaParams) {
        DerValue decoder = new DerValue(data);
        if (decoder.getTag() != 0x02) throw new CryptographicException("invalid private key format");
        // Writes straight into the caller's dsaParams: 21 bytes with a leading zero shrink to 20,
        // 19 bytes gain a zero in front.
        dsaParams.x = padToLength(decoder.getData(), 20);

        DSA dsa = DSA.createDefault();
        dsa.importParameters(dsaParams.copy());
        return dsa;
    }

    // array is assumed to be in big-endian order
    // that is, the most significant byte of the integer is at offset zero in the byte array
    private static byte[] padToLength(byte[] array, int num) {
        // An exact fit returns the same array, not a copy; a longer one loses only a single
        // leading zero; a shorter one is right-aligned into zeros, so {0x01,0x02} with num 4 gives
        // {0x00,0x00,0x01,0x02}.
        if (array.length == num) {
            return array;
        }
        if (array.length > num) {
            return stripLeadingZero(array);
        }
        byte[] destArr = new byte[num];
        ArrayCopier.copyArray(ArrayBase.asArray(array), 0, ArrayBase.asArray(destArr), num - array.length, array.length);
        return destArr;
    }


    public static RSA parseRsaPrivateKey(byte[] data) {
        DerValue asn1 = new DerValue(data);
        if (asn1.getTag() != 0x30) throw new CryptographicException("invalid private key format");

        // first element should be the version
        if (asn1.getChild(0).getTag() != 0x02) throw new CryptographicException("missing version");
        // Children 1 to 8 are all read below, so fewer than nine elements are rejected first.
        if (asn1.size() < 9) throw new CryptographicException("not enough key parameters");

        CipherState p = new CipherState();
        p.cipherText = stripLeadingZero(asn1.getChild(1).getData());
        // Child 3 is sized to child 1's length and children 4 to 8 to half of it, rounded down; a
        // 128-byte child 1 gives 64-byte halves.
        int num = p.cipherText.length;
        int halfSize = num >> 1;

        p.feedback = padToLength(asn1.getChild(3).getData(), num);
        p.salt = padToLength(asn1.getChild(6).getData(), halfSize);
        p.encryptKeys = padToLength(asn1.getChild(7).getData(), halfSize);
        p.plainText = stripLeadingZero(asn1.getChild(2).getData());
        p.decryptKeys = padToLength(asn1.getChild(8).getData(), halfSize);
        p.key = padToLength(asn1.getChild(4).getData(), halfSize);
        p.iv = padToLength(asn1.getChild(5).getData(), halfSize);
        RSA rsa;
        try {
            rsa = RSA.createDefault();
            rsa.importParameters(p.copy());
        } catch (CryptographicException ce) {
            TokenInfo tokenInfo = new TokenInfo();
            tokenInfo.setState(1);
            rsa = new RsaPublicKeyImpl(tokenInfo);
            rsa.importParameters(p.copy());
        }
        return rsa;
    }

    public byte[] getPrivateKey() {
        if (privateKey == null) return null;
        // Returns a copy so callers cannot alter the stored bytes.
        return privateKey.clone();
    }


}

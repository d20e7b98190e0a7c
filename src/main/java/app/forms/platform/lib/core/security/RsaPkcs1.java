/*
 * Builds and checks PKCS#1 v1.5 RSA blocks: type-1 blocks of 0xFF padding carrying a DigestInfo
 * for signatures, and type-2 blocks of random nonzero padding for encryption. Signing encodes the
 * hash, trims leading zeros, runs the key's decrypt operation and left-pads the output to the key
 * length in bytes. Verifying runs the key's encrypt operation on the signature, left-pads the
 * output the same way and compares it with a freshly encoded block. An optional lenient mode also
 * accepts a type-1 block holding the bare hash with no DigestInfo.
 */
package app.forms.platform.lib.core.security;

import app.forms.core.common.security.crypto.pkcs.impl.DerValue;

import vendor.shared.bundle.core.compat.dotnet.system.security.cryptography.CryptographicException;
import app.forms.dotnet.runtime.system.crypto.CryptoConfig;
import app.forms.dotnet.runtime.system.crypto.HashAlgorithm;
import app.forms.dotnet.runtime.system.crypto.RSA;
import java.security.SecureRandom;
import app.forms.common.runtime.interop.system.core.ArrayBase;
import app.forms.common.runtime.interop.system.core.ArrayCopier;

public final class RsaPkcs1{

    private static byte[] paddingSeed = new byte[]{
            (byte)0xDA, (byte)0x39, (byte)0xA3, (byte)0xEE,
            (byte)0x5E, (byte)0x6B, 0x4B, 0x0D,
            0x32, 0x55, (byte)0xBF, (byte)0xEF,
            (byte)0x95, 0x60, 0x18, (byte)0x90,
            (byte)0xAF, (byte)0xD8, 0x07, 0x09 };

    private static byte[] hashPrefix = new byte[]{
            (byte)0xE3, (byte)0xB0, (byte)0xC4, 0x42,
            (byte)0x98, (byte)0xFC, 0x1C, 0x14,
            (byte)0x9A, (byte)0xFB, (byte)0xF4, (byte)0xC8,
            (byte)0x99, 0x6F, (byte)0xB9, 0x24,
            0x27, (byte)0xAE, 0x41, (byte)0xE4,
            0x64, (byte)0x9B, (byte)0x93, 0x4C,
            (byte)0xA4, (byte)0x95, (byte)0x99, 0x1B,
            0x78, 0x52, (byte)0xB8, 0x55 };

    private static byte[] digestPrefix = new byte[]{
            (byte)0x38, (byte)0xB0, 0x60, (byte)0xA7, 0x51, (byte)0xAC, (byte)0x96, 0x38,
            0x4C, (byte)0xD9, 0x32, 0x7E, (byte)0xB1, (byte)0xB1, (byte)0xE3, 0x6A,
            0x21, (byte)0xFD, (byte)0xB7, 0x11, 0x14, (byte)0xBE, 0x07, 0x43,
            0x4C, 0x0C, (byte)0xC7, (byte)0xBF, 0x63, (byte)0xF6, (byte)0xE1, (byte)0xDA,
            0x27, 0x4E, (byte)0xDE, (byte)0xBF, (byte)0xE7, 0x6F, 0x65, (byte)0xFB,
            (byte)0xD5, 0x1A, (byte)0xD2, (byte)0xF1, 0x48, (byte)0x98, (byte)0xB9, 0x5B };

    private static byte[] fixedBlock = new byte[]{
            (byte)0xCF, (byte)0x83, (byte)0xE1, 0x35, 0x7E, (byte)0xEF, (byte)0xB8, (byte)0xBD,
            (byte)0xF1, 0x54, 0x28, 0x50, (byte)0xD6, 0x6D, (byte)0x80, 0x07,
            (byte)0xD6, 0x20, (byte)0xE4, 0x05, 0x0B, 0x57, 0x15, (byte)0xDC,
            (byte)0x83, (byte)0xF4, (byte)0xA9, 0x21, (byte)0xD3, 0x6C, (byte)0xE9, (byte)0xCE,
            0x47, (byte)0xD0, (byte)0xD1, 0x3C, 0x5D, (byte)0x85, (byte)0xF2, (byte)0xB0,
            (byte)0xFF, (byte)0x83, 0x18, (byte)0xD2, (byte)0x87, 0x7E, (byte)0xEC, 0x2F,
            0x63, (byte)0xB9, 0x31, (byte)0xBD, 0x47, 0x41, 0x7A, (byte)0x81,
            (byte)0xA5, 0x38, 0x32, 0x7A, (byte)0xF9, 0x27, (byte)0xDA, 0x3E };

    /**
     * Returns false on a length mismatch and stops at the first differing byte otherwise.
     */
    private static boolean equalBytes(final byte[] x, final byte[] y){
        boolean result = x.length == y.length;
        if(result){
            for(int i = 0; i < x.length; i++)
                if(x[i] != y[i]){
                    result = false;
                    break;
                }
        }
        return result;
    }

    public static boolean verify(final RSA key, final HashAlgorithm hash,
            final byte[] message, final byte[] signature){
        // The message bytes go in as the hash value, so the caller must pass an already computed
        // digest of the hash's size; lenient mode is off here.
        return verifySignature(key, hash, message, signature, false);
    }

    public static byte[] applyKeyOp(final RSA key, final byte[] x){
        return key.encrypt(x);
    }

    public static boolean verifySignature(final RSA key, final HashAlgorithm hash,
            final byte[] hashBytes, final byte[] signature, final boolean openssl){
        // Key size in bits shifted right by 3 gives bytes, e.g. 1024 bits gives 128.
        final int keyBytes = key.getKeySize() >> 3;
        // Left-padding restores leading zero bytes the key operation drops, so the result lines up
        // byte for byte with the encoding built below.
        final byte[] result = leftPad(applyKeyOp(key, trimLeadingZeros(signature)), keyBytes);

        boolean ok = equalBytes(encodeSignature(hash, hashBytes, keyBytes), result);
        if(!ok && openssl){
            // lenient check: 0x00 0x01 FF..FF 0x00 followed by the raw hash without DigestInfo
            ok = false;
            if(result[0] == 0 && result[1] == 1){
                int i;
                // For a 128-byte block and a 20-byte hash, indexes 2 to 106 must all be 0xFF; any
                // other byte ends the check with false.
                for(i = 2; i < result.length - hashBytes.length - 1; i++){
                    if((((int)result[i]) & 0xff) != 0xff)
                        return ok;
                }
                // The byte after the padding (index 107 in that example) must be zero, and the
                // remaining 20 bytes must equal the hash.
                if(result[i++] == 0){
                    byte[] bytes = new byte[hashBytes.length];
                    ArrayCopier.copyArray(ArrayBase.asArray(result), i, ArrayBase.asArray(bytes), 0, bytes.length);
                    ok = equalBytes(bytes, hashBytes);
                }
            }
        }

        return ok;
    }

    public static byte[] padAndEncrypt(final RSA key, final SecureRandom rand, byte[] m){
        final int keyBytes = key.getKeySize() / 8;
        // Eleven bytes are reserved: two header bytes, one zero separator and at least eight
        // padding bytes.
        if(m.length > keyBytes - 11)
            throw new CryptographicException("message too long");

        // With 128 key bytes and a 20-byte message this gives 105, so padding fills indexes 2 to
        // 106.
        final int ps_len = Math.max(8, keyBytes - m.length - 3);
        byte[] ps = new byte[ps_len];
        rand.nextBytes(ps);
        // Zero bytes would be read as the separator, so each one is redrawn in the range 1 to 255.
        for(int i = 0; i < ps_len; i++)
            if(ps[i] == 0)
                ps[i] = (byte)(rand.nextInt(255) + 1);

        // Index 0 stays zero, and the byte between padding and message (index 107 in the example)
        // is left zero as the separator.
        byte[] em = new byte[keyBytes];
        em[1] = 2;
        ArrayCopier.copyArray(ArrayBase.asArray(ps), 0, ArrayBase.asArray(em), 2, ps_len);
        ArrayCopier.copyArray(ArrayBase.asArray(m), 0, ArrayBase.asArray(em), keyBytes - m.length, m.length);

        return leftPad(applyKeyOpRaw(key, trimLeadingZeros(em)), keyBytes);
    }


    public static byte[] encodeSignature(final HashAlgorithm algo, final byte[] hash, final int keySize){
        // Hash size in bits divided by 8 must match, e.g. a 256-bit algorithm needs exactly 32
        // bytes.
        if(hash.length != algo.getHashSize() >> 3)
            throw new CryptographicException("bad hash length for " + algo.toString());

        byte[] digestInfo;
        final String oid = CryptoConfig.getOid(algo.toString());
        // Algorithms without a known OID get the raw hash with no DigestInfo wrapper.
        if(oid != null){
            // DigestInfo ::= SEQUENCE { SEQUENCE { OID, NULL }, OCTET STRING }
            DerValue idList = new DerValue((byte)0x30);
            idList.addChild(new DerValue(CryptoConfig.encodeOid(oid)));
            idList.addChild(new DerValue((byte)0x05));
            DerValue digest = new DerValue((byte)0x04, hash);
            DerValue list = new DerValue((byte)0x30);
            list.addChild(idList);
            list.addChild(digest);

            digestInfo = list.getBytes();
        }
        else{
            digestInfo = hash;
        }

        // Writes the hash into the last bytes of digestInfo; when no OID was found, digestInfo is
        // the hash array itself.
        ArrayCopier.copyArray(ArrayBase.asArray(hash), 0, ArrayBase.asArray(digestInfo), digestInfo.length - hash.length, hash.length);

        final int ps_len = Math.max(8, keySize - digestInfo.length - 3);
        // Layout: 0x00, 0x01, ps_len bytes of 0xFF, a zero separator, then digestInfo; with
        // keySize 128 and a 35-byte digestInfo, ps_len is 90 and the block is 128 bytes.
        final byte em[] = new byte[digestInfo.length + ps_len + 3];
        em[1] = 1;
        for(int i = 2; i < ps_len + 2; i++)
            em[i] = (byte)0xFF;

        ArrayCopier.copyArray(ArrayBase.asArray(digestInfo), 0, ArrayBase.asArray(em), ps_len + 3, digestInfo.length);
        return em;
    }

    public static byte[] leftPad(final byte[] bytes, final int len){
        final byte[] result = new byte[len];
        // Copies the input to the right end of a zeroed array, so {5,7} padded to 4 gives
        // {0,0,5,7}.
        ArrayCopier.copyArray(ArrayBase.asArray(bytes), 0, ArrayBase.asArray(result), len - bytes.length, bytes.length);
        return result;
    }

    public static byte[] sign(final RSA key, final HashAlgorithm algo, final byte[] hash){
        final int keyBytes = key.getKeySize() >> 3;
        // The encoded block starts with 0x00, so trimming removes that byte before the key
        // operation.
        final byte[] signature = encodeSignature(algo, hash, keyBytes), trimmedSignature = trimLeadingZeros(signature);
        return leftPad(applyPrivate(key, trimmedSignature), keyBytes);
    }

    public static byte[] trimLeadingZeros(final byte[] bytes){
        int pos = 0;
        while(bytes[pos++] == 0 && pos < bytes.length);
        // pos now indexes the first nonzero byte: {0,0,5,7} gives 2 and returns {5,7}, while all
        // zeros {0,0,0} give 2 and return {0}, so at least one byte is always kept.
        pos--;

        if(pos > 0){
            final byte[] result = new byte[bytes.length - pos];
            ArrayCopier.copyArray(ArrayBase.asArray(bytes), pos, ArrayBase.asArray(result), 0, bytes.length - pos);
            return result;
        }

        return bytes;
    }

    public static byte[] applyKeyOpRaw(final RSA key, final byte[] x){
        return key.encrypt(x);
    }

    public static byte[] applyPrivate(final RSA key, final byte[] x){
        return key.decrypt(x);
    }
}

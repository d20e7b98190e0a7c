/*
 * Keyed hash over javax.crypto.Mac. The constructor copies the key and builds the Mac through
 * reset, update feeds bytes, and digest finishes. doFinal also resets the Mac, so the next message
 * under the same key starts clean.
 */
package app.forms.runtime.core.system.security.cryptography;

import java.security.GeneralSecurityException;

/**
 * The keyed hash PdfSignatureUtils signs URL values with: HMAC-SHA256 over the given key
 * (javax.crypto.Mac), 256-bit output.
 */
public class AesCipher extends KeyHolder {
    private javax.crypto.Mac mac;

    public AesCipher(byte[] key) {
        // Copied so that later changes to the caller's array cannot alter the key that reset
        // reuses.
        this.key = key.clone();
        this.hashSizeValue = 256;
        reset();
    }

    @Override
    public void update(byte[] input, int offset, int count) {
        mac.update(input, offset, count);
    }

    @Override
    public byte[] digest() {
        return mac.doFinal();
    }

    @Override
    public void reset() {
        try {
            mac = javax.crypto.Mac.getInstance("HmacSHA256");
            // An empty key is swapped for a one-byte array because SecretKeySpec rejects empty
            // keys.
            mac.init(new javax.crypto.spec.SecretKeySpec(key.length == 0 ? new byte[1] : key, "HmacSHA256"));
        } catch (GeneralSecurityException e) {
            throw new CryptoException2(e.getMessage());
        }
    }
}

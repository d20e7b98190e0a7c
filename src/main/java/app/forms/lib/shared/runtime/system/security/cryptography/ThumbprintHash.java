/*
 * Wraps one SHA-1 MessageDigest per instance; getInstance builds a new one each call, and
 * computeHash hashes a whole array at once.
 */
package app.forms.lib.shared.runtime.system.security.cryptography;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** The SHA-1 hash a certificate thumbprint is made with. */
public class ThumbprintHash {

    private final MessageDigest digest;

    private ThumbprintHash() {
        try {
            digest = MessageDigest.getInstance("SHA-1");
        } catch (NoSuchAlgorithmException e) {
            // A missing SHA-1 provider surfaces as an unchecked exception.
            throw new IllegalStateException(e);
        }
    }

    public static ThumbprintHash getInstance() {
        return new ThumbprintHash();
    }

    /**
     * digest() also resets the digest, so successive calls never mix their inputs.
     */
    public byte[] computeHash(byte[] data) {
        return digest.digest(data);
    }
}

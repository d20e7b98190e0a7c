package app.forms.core.common.security.crypto.pkcs.impl;

import java.security.SecureRandom;

/**
 * Makes the fresh random byte arrays the crypto classes use as default keys and IVs.
 */
public final class ByteArrayFactory {
    /**
     * One generator is shared by every call.
     */
    private static final SecureRandom RANDOM = new SecureRandom();

    private ByteArrayFactory() {
    }

    /** A new array of the given length filled with cryptographically strong random bytes. */
    public static byte[] create(int length) {
        // A length of 0 gives an empty array; a negative length throws NegativeArraySizeException.
        byte[] bytes = new byte[length];
        RANDOM.nextBytes(bytes);
        return bytes;
    }
}

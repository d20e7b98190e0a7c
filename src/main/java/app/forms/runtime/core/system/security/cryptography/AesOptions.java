package app.forms.runtime.core.system.security.cryptography;

import java.security.GeneralSecurityException;

/**
 * The AES algorithm with its settings: the cipher mode (1 CBC, 2 ECB), the key size in bits and
 * the padding (0 none, the default; 1 PKCS#7). The transforms it makes run on javax.crypto.
 */
public class AesOptions {
    /**
     * Defaults: CBC, a 256-bit key size, no padding.
     */
    private int mode = 1;
    private int keySize = 256;
    private int paddingMode;

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getKeySize() {
        return keySize;
    }

    public void setKeySize(int keySize) {
        this.keySize = keySize;
    }

    public int getPaddingMode() {
        return paddingMode;
    }

    public void setPaddingMode(int paddingMode) {
        this.paddingMode = paddingMode;
    }

    /** A transform that encrypts with the key and the initial vector (unused in ECB mode). */
    public ICryptoTransform createEncryptor(byte[] key, byte[] iv) {
        // The transform reads the mode and padding when it is made. Setter calls after that do not
        // change it.
        return new AesTransform(javax.crypto.Cipher.ENCRYPT_MODE, key, iv);
    }

    /** A transform that decrypts with the key and the initial vector (unused in ECB mode). */
    public ICryptoTransform createDecryptor(byte[] key, byte[] iv) {
        return new AesTransform(javax.crypto.Cipher.DECRYPT_MODE, key, iv);
    }

    private final class AesTransform implements ICryptoTransform {
        private final javax.crypto.Cipher cipher;

        AesTransform(int direction, byte[] key, byte[] iv) {
            // Mode 2 picks ECB and every other value CBC. Padding 1 picks PKCS5Padding and every
            // other value NoPadding. The length of the key array, not getKeySize, sets the AES key
            // size.
            String transformation = "AES/" + (mode == 2 ? "ECB" : "CBC") + "/"
                    + (paddingMode == 1 ? "PKCS5Padding" : "NoPadding");
            try {
                cipher = javax.crypto.Cipher.getInstance(transformation);
                javax.crypto.spec.SecretKeySpec spec = new javax.crypto.spec.SecretKeySpec(key, "AES");
                // ECB takes no initial vector, and the Cipher refuses one if given.
                if (mode == 2) {
                    cipher.init(direction, spec);
                } else {
                    cipher.init(direction, spec, new javax.crypto.spec.IvParameterSpec(iv));
                }
            } catch (GeneralSecurityException e) {
                // Every javax.crypto failure is rethrown as CryptoException2 with its message.
                throw new CryptoException2(e.getMessage());
            }
        }

        public int transformBlock(byte[] inputBuffer, int inputOffset, int inputCount, byte[] outputBuffer, int outputOffset) {
            try {
                // Returns the bytes written so far. This can be fewer than inputCount, because the
                // cipher holds back partial blocks.
                return cipher.update(inputBuffer, inputOffset, inputCount, outputBuffer, outputOffset);
            } catch (GeneralSecurityException e) {
                throw new CryptoException2(e.getMessage());
            }
        }

        public byte[] transformFinalBlock(byte[] inputBuffer, int inputOffset, int inputCount) {
            try {
                // After doFinal the Cipher is back in its initialised state, which is why the
                // transform can be reused.
                return cipher.doFinal(inputBuffer, inputOffset, inputCount);
            } catch (GeneralSecurityException e) {
                throw new CryptoException2(e.getMessage());
            }
        }

        public int getInputBlockSize() {
            // The AES block is always 16 bytes.
            return 16;
        }

        public int getOutputBlockSize() {
            return 16;
        }

        public boolean canReuseTransform() {
            return true;
        }

        public boolean canTransformMultipleBlocks() {
            return true;
        }

        public void dispose() {
        }
    }
}

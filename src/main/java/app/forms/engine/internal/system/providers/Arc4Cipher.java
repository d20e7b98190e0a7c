package app.forms.engine.internal.system.providers;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import app.forms.dotnet.runtime.system.crypto.BlockCodec;
import app.forms.dotnet.runtime.system.crypto.CipherAlgorithmBase;
import app.forms.dotnet.runtime.system.crypto.KeySizes;
import app.forms.dotnet.runtime.system.util.AnimationRenderer;
import vendor.shared.bundle.core.compat.dotnet.system.security.cryptography.CryptographicException;

/**
 * RC4 (ARCFOUR), the stream cipher of the TLS RC4 suites: keys of 40 to 1024 bits (what the
 * platform's ARCFOUR takes); it has no IV, so an IV that is set is ignored. Encrypting and
 * decrypting are the same key stream XOR; each transform keeps its place in the key stream from
 * one call to the next.
 */
public class Arc4Cipher extends CipherAlgorithmBase {

    public Arc4Cipher() {
        // The key size is in bits. generateKey makes keySize >> 3 bytes, which is 16 here.
        keySize = 128;
        blockSize = 64;
        inverseBlockCache = 64;
        // blockCache holds the legal key sizes: 40 to 1024 bits in steps of 8.
        blockCache = new KeySizes[] { new KeySizes(40, 1024, 8) };
        legalBlockSizes = new KeySizes[] { new KeySizes(64, 64, 0) };
    }

    @Override
    public void generateKey() {
        this.key = AnimationRenderer.nextBytes(keySize >> 3);
    }

    @Override
    public void generateIV() {
        // RC4 takes no IV, so the generated IV is always empty.
        this.iv = new byte[0];
    }

    /** RC4 takes no IV: the value is not kept. */
    @Override
    public void setIV(byte[] value) {
    }

    @Override
    public BlockCodec createEncryptor(byte[] rgbKey, byte[] rgbIV) {
        // The encryptor and decryptor are built the same way, and rgbIV is ignored.
        return new KeyStream(rgbKey);
    }

    @Override
    public BlockCodec createDecryptor(byte[] rgbKey, byte[] rgbIV) {
        return new KeyStream(rgbKey);
    }

    /** XORs data with the RC4 key stream of one key. */
    private static final class KeyStream implements BlockCodec {
        private Cipher cipher;

        KeyStream(byte[] key) {
            try {
                cipher = Cipher.getInstance("ARCFOUR");
                // ENCRYPT_MODE also serves decryption, because RC4 XORs the same key stream either
                // way.
                cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "ARCFOUR"));
            } catch (java.security.GeneralSecurityException e) {
                throw new CryptographicException(e.getMessage());
            }
        }

        @Override
        public int transformBlock(byte[] inputBuffer, int inputOffset, int inputCount, byte[] outputBuffer, int outputOffset) {
            // update keeps the key stream position between calls, so successive blocks continue
            // one stream. A null result counts as no output.
            byte[] out = cipher.update(inputBuffer, inputOffset, inputCount);
            int n = out == null ? 0 : out.length;
            if (n > 0) {
                System.arraycopy(out, 0, outputBuffer, outputOffset, n);
            }
            return n;
        }

        @Override
        public byte[] transformFinal(byte[] inputBuffer, int inputOffset, int inputCount) {
            // update is used rather than doFinal, so the key stream is not reset and the transform
            // stays reusable.
            byte[] out = cipher.update(inputBuffer, inputOffset, inputCount);
            return out == null ? new byte[0] : out;
        }

        @Override
        public boolean canReuseTransform() {
            return true;
        }

        @Override
        public void dispose() {
            cipher = null;
        }
    }
}

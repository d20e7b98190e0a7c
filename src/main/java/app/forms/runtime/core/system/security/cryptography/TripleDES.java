/*
 * Fixes the sizes for a Triple DES cipher and rejects degenerate keys, in which 8-byte parts
 * repeat. getKey keeps generating until isDegenerateKey returns false, and setKey refuses such
 * keys.
 */
package app.forms.runtime.core.system.security.cryptography;

import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.runtime.core.system.ArgumentNullException;

public abstract class TripleDES extends BlockCipherBase {
    protected TripleDES() {
        keySize = 192;
        blockSize = 64;
        feedbackSize = 8;
        legalKeySizes = new DivideByZeroException[]{new DivideByZeroException(128, 192, 64)};
        legalBlockSizes = new DivideByZeroException[]{new DivideByZeroException(64, 64, 0)};
    }

    public static TripleDES createFromName(String strName) {
        Object obj = CryptoRegistry.createFromName(strName);
        return (TripleDES)obj;
    }

    public static boolean isDegenerateKey(byte[] rgbKey) {
        int i;
        if (rgbKey == null) {
            throw new CryptoException2(StringUtils2.getText("Null Key"));
        } else if (rgbKey.length == 16) {
            // A 16-byte key is degenerate exactly when its two 8-byte halves are equal.
            for(i = 0; i < 8; ++i) {
                if (rgbKey[i] != rgbKey[i + 8]) {
                    return false;
                }
            }

            return true;
        } else if (rgbKey.length != 24) {
            throw new CryptoException2(StringUtils2.getText("Wrong Key Length"));
        } else {
            // For 24 bytes, the empty loop compares the first and second parts; if they differ,
            // the second and third parts are compared instead. The key is degenerate when either
            // neighbouring pair is equal: parts A, B, B return true, while A, B, A return false.
            for(i = 0; i < 8 && rgbKey[i] == rgbKey[8 + i]; ++i) {
            }

            if (i != 8) {
                for(i = 8; i < 16; ++i) {
                    if (rgbKey[i] != rgbKey[8 + i]) {
                        return false;
                    }
                }
            }

            return true;
        }
    }

    public static TripleDES create() {
        return createFromName("System.Security.Cryptography.TripleDES");
    }

    @Override
    public byte[] getKey() {
        if (this.key == null) {
            do {
                // The loop repeats until the generated key passes isDegenerateKey, so generateKey
                // must leave a 16- or 24-byte key in this.key, because any other length makes the
                // check throw.
                this.generateKey();
            } while(isDegenerateKey(this.key));
        }

        return this.key.clone();
    }

    @Override
    public void setKey(byte[] value) {
        if (value == null) {
            throw new ArgumentNullException("Key");
        } else if (isDegenerateKey(value)) {
            throw new CryptoException2(StringUtils2.getText("Weak Key"));
        } else {
            this.key = value.clone();
        }
    }
}

/*
 * Fixes the key, block and feedback sizes for a DES cipher and adds checks that reject keys listed
 * in two static tables. isWeakKey and isSemiWeakKey use the same scheme: a per-byte screen that
 * rules out most keys cheaply, then a byte-by-byte match against each table row that ignores the
 * lowest bit of every byte. setKey runs both checks and refuses a key that matches either one.
 * create and createFromName obtain instances through CryptoRegistry.
 */
package app.forms.runtime.core.system.security.cryptography;

import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.runtime.core.system.ArgumentNullException;
import app.forms.runtime.core.system.ArgumentOutOfRangeException;

public abstract class Des extends BlockCipherBase {
    private static byte[][] weakKeys = new byte[][]{{1, 1, 1, 1, 1, 1, 1, 1}, {31, 31, 31, 31, 15, 15, 15, 15}, {-31, -31, -31, -31, -15, -15, -15, -15}, {-1, -1, -1, -1, -1, -1, -1, -1}};
    private static byte[][] semiWeakKeys = new byte[][]{{0, 30, 0, 30, 0, 14, 0, 14}, {0, -32, 0, -32, 0, -16, 0, -16}, {0, -2, 0, -2, 0, -2, 0, -2}, {30, 0, 30, 0, 14, 0, 14, 0}, {30, -32, 30, -32, 14, -16, 14, -16}, {30, -2, 30, -2, 14, -2, 14, -2}, {-32, 0, -32, 0, -16, 0, -16, 0}, {-32, 30, -32, 30, -16, 14, -16, 14}, {-32, -2, -32, -2, -16, -2, -16, -2}, {-2, 0, -2, 0, -2, 0, -2, 0}, {-2, 30, -2, 30, -2, 14, -2, 14}, {-2, -32, -2, -32, -2, -16, -2, -16}};

    protected Des() {
        // setKeySize and setBlockSize in BlockCipherBase test values against the single entry
        // placed in each legal-size array here.
        this.keySize = 64;
        this.blockSize = 64;
        this.feedbackSize = 8;
        this.legalKeySizes = new DivideByZeroException[1];
        this.legalKeySizes[0] = new DivideByZeroException(64, 64, 0);
        this.legalBlockSizes = new DivideByZeroException[1];
        this.legalBlockSizes[0] = new DivideByZeroException(64, 64, 0);
    }

    public static Des createFromName(String strName) {
        Object obj = CryptoRegistry.createFromName(strName);
        return (Des)obj;
    }

    public static boolean isSemiWeakKey(byte[] rgbKey) {
        if (rgbKey == null) {
            throw new CryptoException2(StringUtils2.getText("Null Key"));
        } else if (rgbKey.length != 8) {
            throw new CryptoException2(StringUtils2.getText("Wrong Key Length"));
        } else {
            for(int i = 0; i < rgbKey.length; ++i) {
                // ORing with 17 sets bits 0 and 4, so a byte passes only if each 4-bit half, apart
                // from those bits, is all zeros or all ones: 0x01 gives 17 and passes, while 0x20
                // gives 49 and returns false at once.
                switch((rgbKey[i] & 255) | 17) {
                    case 17:
                    case 31:
                    case 241:
                    case 255:
                        break;
                    default:
                        return false;
                }
            }

            for(int i = 0; i < semiWeakKeys.length; ++i) {
                int j;
                // The empty loop advances j while the key byte and the table byte differ at most
                // in bit 0, so j reaches 8 only when all eight bytes match that way.
                for(j = 0; j < rgbKey.length && ((rgbKey[j] & 255) ^ semiWeakKeys[i][j] & 255) <= 1; ++j) {
                }

                if (j == 8) {
                    return true;
                }
            }

            return false;
        }
    }

    public static Des create() {
        return createFromName("System.Security.Cryptography.DES");
    }

    public static boolean isWeakKey(byte[] rgbKey) {
        if (rgbKey == null) {
            throw new CryptoException2(StringUtils2.getText("Null Key"));
        } else if (rgbKey.length != 8) {
            throw new CryptoException2(StringUtils2.getText("Wrong Key Length"));
        } else {
            for(int i = 0; i < rgbKey.length; ++i) {
                switch((rgbKey[i] & 255) | 17) {
                    case 17:
                    case 31:
                    case 241:
                    case 255:
                        break;
                    default:
                        return false;
                }
            }

            for(int i = 0; i < weakKeys.length; ++i) {
                int j;
                // The same comparison as in isSemiWeakKey, applied to the weakKeys rows.
                for(j = 0; j < rgbKey.length && ((rgbKey[j] & 255) ^ weakKeys[i][j] & 255) <= 1; ++j) {
                }

                if (j == 8) {
                    return true;
                }
            }

            return false;
        }
    }

    @Override
    public byte[] getKey() {
        if (this.key == null) {
            this.generateKey();
        }

        return this.key.clone();
    }

    @Override
    public void setKey(byte[] value) {
        // The checks run in order: null, length, weak, then semi-weak. Because the length is
        // checked first, isWeakKey and isSemiWeakKey never see a wrong length here, and each
        // failure throws its own error.
        if (value == null) {
            throw new ArgumentNullException("Key");
        } else if (value.length != 8) {
            throw new ArgumentOutOfRangeException(StringUtils2.getText("Wrong Key Length"));
        } else if (isWeakKey(value)) {
            throw new CryptoException2(StringUtils2.getText("Weak Key"));
        } else if (isSemiWeakKey(value)) {
            throw new CryptoException2(StringUtils2.getText("Semi Weak Key"));
        } else {
            this.key = value.clone();
        }
    }
}

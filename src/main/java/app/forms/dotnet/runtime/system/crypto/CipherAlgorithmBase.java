package app.forms.dotnet.runtime.system.crypto;

import app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException;
import vendor.shared.bundle.core.compat.dotnet.system.security.cryptography.CryptographicException;
import app.forms.common.runtime.interop.system.core.StringUtils2;

/**
 * Base of the symmetric block ciphers: holds the key, IV, key and block sizes, cipher mode and
 * padding, checks sizes against the legal ones a subclass sets, and makes the key and IV on first
 * use when none was set. Modes: 1 CBC, 2 ECB, 3 OFB, 4 CFB, 5 CTS; padding: 1 none, 2 PKCS #7,
 * 3 zeros, 4 ANSI X.923, 5 ISO 10126.
 */
public abstract class CipherAlgorithmBase implements app.forms.common.runtime.interop.system.core.Disposable2
{
    /** Key size in bits. */
    protected int keySize;
    /** Block size in bits. */
    protected int blockSize;
    /** Feedback size in bits, for the OFB and CFB modes. */
    protected int inverseBlockCache;
    /** The legal key sizes. */
    protected KeySizes[] blockCache;
    /** The legal block sizes. */
    protected KeySizes[] legalBlockSizes;
    protected byte[] key;
    protected byte[] iv;
    /**
     * Defaults: CBC (1) and PKCS #7 padding (2).
     */
    private int mode = 1;
    private int padding = 2;
    private boolean disposed;

    protected CipherAlgorithmBase()
    {
    }

    /**
     * Resolves a cipher by its name through CryptoConfig; a result of another type throws
     * ClassCastException.
     */
    public static CipherAlgorithmBase createByName(String algName)
    {
        // A null from CryptoConfig passes the cast and is returned as null.
        return (CipherAlgorithmBase) CryptoConfig.createFromName(algName);
    }

    public abstract void generateKey();

    public abstract void generateIV();

    public abstract BlockCodec createEncryptor(byte[] rgbKey, byte[] rgbIV);

    public abstract BlockCodec createDecryptor(byte[] rgbKey, byte[] rgbIV);

    public BlockCodec createEncryptor()
    {
        // getKey and getIV hand over copies, making them first when unset; changing those arrays
        // does not change this algorithm's key or IV.
        return createEncryptor(getKey(), getIV());
    }

    public BlockCodec createDecryptor()
    {
        return createDecryptor(getKey(), getIV());
    }

    public int getKeySize()
    {
        return keySize;
    }

    /**
     * Setting another key size drops the key, so the next getKey makes one of the new size.
     */
    public void setKeySize(int value)
    {
        // An illegal size throws before anything changes.
        if (!isLegalSize(blockCache, value))
            throw new CryptographicException(StringUtils2.getText("Key size not supported by algorithm"));
        // Setting the current size again keeps the key.
        if (keySize != value)
        {
            keySize = value;
            key = null;
        }
    }

    public int getBlockSize()
    {
        return blockSize;
    }

    /**
     * Setting another block size drops the IV, whose length no longer fits.
     */
    public void setBlockSize(int value)
    {
        if (!isLegalSize(legalBlockSizes, value))
            throw new CryptographicException(StringUtils2.getText("block size not supported by algorithm"));
        if (blockSize != value)
        {
            blockSize = value;
            // The next getIV makes an IV of the new block length.
            iv = null;
        }
    }

    public int getFeedbackSize()
    {
        return inverseBlockCache;
    }

    /**
     * The feedback size must be a whole number of bytes no larger than the block.
     */
    public void setFeedbackSize(int value)
    {
        // The check uses the current block size, so set the block size first. With a 64-bit block,
        // 8, 16 … 64 pass; 0, 12 and 72 throw.
        if (value <= 0 || value > blockSize || value % 8 != 0)
            throw new CryptographicException(StringUtils2.getText("feedback size larger than block size"));
        inverseBlockCache = value;
    }

    public KeySizes[] getLegalKeySizes()
    {
        // A copy of the array; the KeySizes objects in it are shared.
        return blockCache == null ? null : blockCache.clone();
    }

    public KeySizes[] getLegalBlockSizes()
    {
        return legalBlockSizes == null ? null : legalBlockSizes.clone();
    }

    public boolean validKeySize(int bitLength)
    {
        return isLegalSize(blockCache, bitLength);
    }

    /** Returns a copy of the key, making one first when none is set. */
    public byte[] getKey()
    {
        // generateKey must leave key set, or clone throws NullPointerException.
        if (key == null)
            generateKey();
        return key.clone();
    }

    /** Keeps a copy of the key; its length in bits becomes the key size and must be legal. */
    public void setKey(byte[] value)
    {
        if (value == null)
            throw new ArgumentNullException("value");
        // Bytes times eight: a 16-byte key is 128 bits.
        if (!isLegalSize(blockCache, value.length << 3))
            throw new CryptographicException(StringUtils2.getText("Key size not supported by algorithm"));
        // Unlike setKeySize, this sets the size directly, so the new key is kept.
        keySize = value.length << 3;
        key = value.clone();
    }

    /** Returns a copy of the IV, making one first when none is set. */
    public byte[] getIV()
    {
        if (iv == null)
            generateIV();
        return iv.clone();
    }

    /** Keeps a copy of the IV, which must be one block long. */
    public void setIV(byte[] value)
    {
        if (value == null)
            throw new ArgumentNullException("value");
        // A 64-bit block needs an 8-byte IV.
        if (value.length << 3 != blockSize)
            throw new CryptographicException(StringUtils2.getText("IV length is different than block size"));
        iv = value.clone();
    }

    public int getMode()
    {
        return mode;
    }

    public void setMode(int value)
    {
        if (value < 1 || value > 5)
            throw new CryptographicException(StringUtils2.getText("Cipher mode not available"));
        mode = value;
    }

    public int getPadding()
    {
        return padding;
    }

    public void setPadding(int value)
    {
        if (value < 1 || value > 5)
            throw new CryptographicException(StringUtils2.getText("Padding mode not available"));
        padding = value;
    }

    public void clear()
    {
        dispose();
    }

    /** Zeroes and drops the key and IV; runs once. */
    @Override
    public void dispose()
    {
        if (disposed)
            return;
        if (key != null)
        {
            // Zeroed before being dropped. Copies handed out earlier by getKey and getIV are
            // separate arrays and stay untouched.
            java.util.Arrays.fill(key, (byte) 0);
            key = null;
        }
        if (iv != null)
        {
            java.util.Arrays.fill(iv, (byte) 0);
            iv = null;
        }
        disposed = true;
    }

    /** Whether size lies in one of the ranges: from min to max, in steps of step (0: min only). */
    private static boolean isLegalSize(KeySizes[] sizes, int size)
    {
        // Null ranges accept no size.
        if (sizes == null)
            return false;
        for (KeySizes range : sizes)
        {
            // For min 40, max 128, step 8: 40, 48 … 128 pass, 44 fails; with step 0 only 40
            // passes.
            if (range.getStepSize() == 0)
            {
                if (size == range.getMinSize())
                    return true;
            }
            else if (size >= range.getMinSize() && size <= range.getMaxSize()
                    && (size - range.getMinSize()) % range.getStepSize() == 0)
                return true;
        }
        return false;
    }
}

/*
 * Base for Triple DES ciphers. It sets a 192-bit default key, a 64-bit block, and keys of 128 or
 * 192 bits. isWeakKey flags keys whose 8-byte parts repeat. setKey rejects such keys and stores a
 * copy, while getKey generates keys until one is not weak and hands back a copy.
 */
package app.forms.dotnet.runtime.system.crypto;

import app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException;
import vendor.shared.bundle.core.compat.dotnet.system.security.cryptography.CryptographicException;
import app.forms.common.runtime.interop.system.core.StringUtils2;

public abstract class TripleDes extends CipherAlgorithmBase
{
    //
    // Constructors
    //

    protected TripleDes()
    {
        super();

        keySize = 192;
        blockSize = 64;

        inverseBlockCache = 8;
        blockCache = new KeySizes[1];
        // Allows 128 or 192 bits only; isLegalKeySize rejects 160 because 32 is not a multiple of
        // 64.
        blockCache[0] = new KeySizes(128, 192, 64);
        legalBlockSizes = new KeySizes[1];
        // Step 0 makes 64 the only legal block size.
        legalBlockSizes[0] = new KeySizes(64, 64, 0);
    }

    //
    // Public Methods
    //

    public static boolean isWeakKey(byte[] rgbKey)
    {
        // Null, or any length other than 16 or 24 bytes (128 >> 3 and 192 >> 3), throws instead of
        // returning a result.
        if (rgbKey == null)
            throw new CryptographicException(StringUtils2.getText("Null Key"));

        // We need a 128 or 192 bit key
        if ((rgbKey.length != (128 >> 3)) &&
                (rgbKey.length != (192 >> 3)))
            throw new CryptographicException(StringUtils2.getText("Wrong Key Length"));

        // 192 bit keys
        if (rgbKey.length == (192 >> 3)) {
            // If k1 == k2
            boolean keysEqual = true;
            // A 24-byte key is three 8-byte parts. It is weak when part 1 equals part 2, or part 2
            // equals part 3.
            for (int index = 0; index < 8; index++) {
                if (rgbKey[index] != rgbKey[index + 8])
                    keysEqual = false;
            }
            if (keysEqual)
                return true;
            // If k2 == k3
            for (int index = 8; index < 16; index++)
                if (rgbKey[index] != rgbKey[index + 8])
                    return false;
            return true;
        }
        // 128 bit keys: k1 == k2
        for (int index = 0; index < 8; index++)
            if (rgbKey[index] != rgbKey[index + 8])
                return false;

        // A 16-byte key is weak only when its two halves match.
        return true;
    }

    
    public static TripleDes createTripleDes() {
        return createByName("System.Security.Cryptography.TripleDES");
    }

    public static TripleDes createByName(String algName)
    {
        return (TripleDes)CryptoConfig.createFromName(algName);
    }

    @Override
    public void setKey(byte[] key) {
        if (key == null)
            throw new ArgumentNullException("Key");

        // Because isWeakKey throws on a bad length, setKey also rejects keys that are not 16 or 24
        // bytes.
        if (isWeakKey(key))
            throw new CryptographicException(StringUtils2.getText("Weak Key"));

        // Storing a clone keeps later changes to the caller's array out of the key.
        this.key = key.clone();
    }

    @Override
    public byte[] getKey() {
        if (key == null) {
            // The loop repeats generateKey until isWeakKey returns false, so the key kept here is
            // not weak.
            do
                generateKey();
            while (isWeakKey(key));
        }
        // A clone is returned, so callers cannot alter the stored key.
        return key.clone();
    }
}

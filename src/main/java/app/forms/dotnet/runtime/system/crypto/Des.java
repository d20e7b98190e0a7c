package app.forms.dotnet.runtime.system.crypto;

/**
 * Base of the DES ciphers: a 64-bit key and a 64-bit block, both the only legal size, and an
 * 8-bit feedback.
 */
public abstract class Des extends CipherAlgorithmBase
{
    protected Des()
    {
        keySize = 64;
        blockSize = 64;
        inverseBlockCache = 8;
        blockCache = new KeySizes[] { new KeySizes(64, 64, 0) };
        legalBlockSizes = new KeySizes[] { new KeySizes(64, 64, 0) };
    }
}

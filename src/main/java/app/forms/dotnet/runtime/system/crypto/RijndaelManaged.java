package app.forms.dotnet.runtime.system.crypto;

import app.forms.dotnet.runtime.system.util.AnimationRenderer;

/**
 * Rijndael as AES (FIPS 197), the cipher of the TLS AES suites: keys of 128, 192 or 256 bits and
 * the 128-bit block, the only one the platform's AES has.
 */
public final class RijndaelManaged extends RijndaelAlgorithm
{
    public RijndaelManaged()
    {
        // The block is fixed at 128 bits. The legal sizes allow only 128, with step 0.
        blockSize = 128;
        legalBlockSizes = new KeySizes[] { new KeySizes(128, 128, 0) };
    }

    @Override
    public void generateKey()
    {
        // Sizes are in bits: a 256-bit key is 32 random bytes.
        this.key = AnimationRenderer.nextBytes(this.keySize >> 3);
    }

    @Override
    public void generateIV()
    {
        // A 128-bit block gives a 16-byte IV.
        this.iv = AnimationRenderer.nextBytes(this.blockSize >> 3);
    }

    @Override
    public BlockCodec createEncryptor(byte[] rgbKey, byte[] rgbIV)
    {
        return new AesTransform(this, true, rgbKey, rgbIV);
    }

    @Override
    public BlockCodec createDecryptor(byte[] rgbKey, byte[] rgbIV)
    {
        return new AesTransform(this, false, rgbKey, rgbIV);
    }

    /** The AES transform in the mode and padding of its algorithm. */
    private static final class AesTransform extends SymmetricTransform
    {
        AesTransform(RijndaelManaged algorithm, boolean encryption, byte[] key, byte[] iv)
        {
            super(algorithm, encryption, key, iv, "AES");
        }
    }
}

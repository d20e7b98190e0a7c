/*
 * Cipher built on RC2. It draws its key and IV from AnimationRenderer.nextBytes, sized from
 * keySize and blockSize in bits. Encryptors and decryptors are both AbstractRecordHandler
 * instances, told apart by a boolean flag.
 */
package app.forms.dotnet.runtime.system.crypto;

import app.forms.dotnet.runtime.system.util.AnimationRenderer;

public final class TripleDesCipher extends RC2
{
    //
    // Constructors
    //

    public TripleDesCipher()
    {
        super();
    }

    //
    // Public Methods
    //

    @Override
    public final void generateIV()
    {
        // Converts bits to bytes with >> 3; a 64-bit block gives an 8-byte IV.
        iv = AnimationRenderer.nextBytes(blockSize >> 3);
    }

    @Override
    public final BlockCodec createEncryptor(byte[] rgbKey, byte[] rgbIV)
    {
        return new AbstractRecordHandler(this, false, rgbKey, rgbIV);
    }

    @Override
    public final void generateKey()
    {
        key = AnimationRenderer.nextBytes(keySize >> 3);
    }

    @Override
    public final int getEffectiveKeySize()
    {
        return super.getEffectiveKeySize();
    }

    @Override
    public final BlockCodec createDecryptor(byte[] rgbKey, byte[] rgbIV)
    {
        // The flag passed here is true, while createEncryptor passes false.
        return new AbstractRecordHandler(this, true, rgbKey, rgbIV);
    }
}

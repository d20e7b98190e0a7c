/*
 * Generates keys and IVs and builds RijndaelTransform encryptors and decryptors, passing true to
 * encrypt and false to decrypt.
 */
package app.forms.dotnet.runtime.system.crypto;

import app.forms.dotnet.runtime.system.util.AnimationRenderer;

public final class RijndaelProvider extends TripleDes
{
    @Override
    public final void generateKey()
    {
        // keySize is in bits, so a keySize of 256 yields a 32-byte key.
        this.key = AnimationRenderer.nextBytes((this.keySize >> 3));
    }

    @Override
    public final BlockCodec createDecryptor(byte[] key, byte[] initialVector)
    {
        return new RijndaelTransform(this, false,key, initialVector);
    }

    @Override
    public final void generateIV()
    {
        this.iv = RijndaelTransform.addListener();
    }

    @Override
    public final BlockCodec createEncryptor(byte[] key, byte[] initialVector)
    {
        return new RijndaelTransform(this, true, key, initialVector);
    }
}

package app.forms.runtime.core.system.security.cryptography;

import app.forms.core.common.security.crypto.pkcs.impl.ByteArrayFactory;

public final class BlockCipherFactory
extends CipherBase
{
    @Override
    public final Cipher createEncryptor(byte[] rgbLegalKeySizes, byte[] rgbIV)
    {
        // The false flag asks ViewerPreferences for the encrypting direction.
        return new ViewerPreferences(this, false, rgbLegalKeySizes, rgbIV);
    }

    @Override
    public final void initKeySizes()
    {
        // The key size is held in bits, so the shift turns it into bytes: 128 bits gives a 16-byte
        // buffer.
        this.keyBuffer = ByteArrayFactory.create(keySizeValue >> 3);
    }

    @Override
    public final void initEngine()
    {
        this.engine = ViewerPreferences.generateKey();
    }

    @Override
    public final Cipher createDecryptor(byte[] rgbLegalKeySizes, byte[] rgbIV)
    {
        // The true flag asks ViewerPreferences for the decrypting direction.
        return new ViewerPreferences(this, true, rgbLegalKeySizes, rgbIV);
    }
}

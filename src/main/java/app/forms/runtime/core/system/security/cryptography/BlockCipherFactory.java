package app.forms.runtime.core.system.security.cryptography;

import app.forms.core.common.security.crypto.pkcs.impl.ByteArrayFactory;

/**
 * Rijndael (AES) with 128-bit blocks: the transforms run on javax.crypto through AesOptions, in
 * this algorithm's mode (CBC or ECB) and padding (none or PKCS#7).
 */
public final class BlockCipherFactory
extends AppearanceForm
{
    @Override
    public final ICryptoTransform createEncryptorCore(byte[] rgbKey, byte[] rgbIV)
    {
        return options().createEncryptor(rgbKey, rgbIV);
    }

    @Override
    public final void generateKey()
    {
        // The key size is held in bits, so the shift turns it into bytes: 128 bits gives a 16-byte
        // buffer.
        this.key = ByteArrayFactory.create(keySize >> 3);
    }

    @Override
    public final void generateIV()
    {
        // One block of random bytes.
        this.iv = ByteArrayFactory.create(blockSize >> 3);
    }

    @Override
    public final ICryptoTransform createDecryptorCore(byte[] rgbKey, byte[] rgbIV)
    {
        return options().createDecryptor(rgbKey, rgbIV);
    }

    // Padding 1 is None and 2 PKCS7 here; AesOptions counts 0 none and 1 PKCS#7.
    private AesOptions options()
    {
        AesOptions options = new AesOptions();
        options.setMode(getMode());
        options.setKeySize(keySize);
        options.setPaddingMode(getPadding() == 2 ? 1 : 0);
        return options;
    }
}

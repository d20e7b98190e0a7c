package app.forms.dotnet.runtime.system.crypto;

import app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException;
import app.imaging.engine.image.internal.runtime.exceptions.ObjectDisposedException;
import vendor.shared.bundle.core.compat.dotnet.system.security.cryptography.CryptographicException;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.dotnet.runtime.system.util.AnimationRenderer;

import java.security.GeneralSecurityException;
import java.security.spec.AlgorithmParameterSpec;
import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts or decrypts with a symmetric block cipher, as the cipher, its mode (1 CBC, 2 ECB,
 * 3 OFB, 4 CFB, 5 CTS) and padding (1 none, 2 PKCS #7, 3 zeros, 4 ANSI X.923, 5 ISO 10126) stand
 * in the algorithm it is made from. The platform's cipher does the blocks; the padding is added
 * and taken off here. When decrypting with a padding that is taken off, transformBlock keeps the
 * last block back for transformFinal. After transformFinal the transform starts over with the
 * same key and IV.
 */
public abstract class SymmetricTransform implements BlockCodec
{
    private final Cipher cipher;
    private final boolean encryption;
    private final int blockBytes;
    private final int padding;
    private final boolean cts;
    /**
     * The bytes kept back while decrypting with a padding that is stripped; empty otherwise.
     */
    private byte[] held = new byte[0];
    private boolean disposed;

    /**
     * @param algorithmName the platform's name of the cipher ("DES", "DESede", "RC2")
     */
    protected SymmetricTransform(CipherAlgorithmBase algorithm, boolean encryption, byte[] key, byte[] iv,
            String algorithmName)
    {
        if (key == null)
            throw new ArgumentNullException("key");
        this.encryption = encryption;
        // Bits to bytes: a 64-bit block is 8 bytes, a 128-bit block 16.
        this.blockBytes = algorithm.getBlockSize() >> 3;
        this.padding = algorithm.getPadding();
        int mode = algorithm.getMode();
        this.cts = mode == 5;
        String modeName;
        switch (mode)
        {
            case 1: modeName = "CBC"; break;
            case 2: modeName = "ECB"; break;
            // OFB and CFB carry the feedback size in bits in the platform's mode name, such as
            // "CFB8".
            case 3: modeName = "OFB" + algorithm.getFeedbackSize(); break;
            case 4: modeName = "CFB" + algorithm.getFeedbackSize(); break;
            // Any mode number other than 1 to 4 is taken as CTS.
            default: modeName = "CTS"; break;
        }
        byte[] blockIv = null;
        // ECB takes no IV; blockIv stays null, so parameters gives null and init gets no spec.
        if (mode != 2)
        {
            if (iv == null)
                iv = AnimationRenderer.nextBytes(blockBytes);
            if (iv.length < blockBytes)
                throw new CryptographicException(StringUtils2.getText("IV too small"));
            // A longer IV is cut to one block.
            blockIv = new byte[blockBytes];
            System.arraycopy(iv, 0, blockIv, 0, blockBytes);
        }
        try
        {
            // NoPadding, because padding is added and taken off in pad and unpad.
            this.cipher = Cipher.getInstance(algorithmName + "/" + modeName + "/NoPadding");
            // cipherKey lets a subclass reshape the key, as RijndaelTransform widens 16 bytes to
            // 24.
            SecretKeySpec keySpec = new SecretKeySpec(cipherKey(key), algorithmName);
            AlgorithmParameterSpec spec = parameters(algorithm, blockIv);
            if (spec == null)
                this.cipher.init(encryption ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE, keySpec);
            else
                this.cipher.init(encryption ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE, keySpec, spec);
        }
        catch (GeneralSecurityException ex)
        {
            throw new CryptographicException(ex.getMessage(), ex);
        }
    }

    /** The key as the platform's cipher takes it; the key as given unless a subclass says otherwise. */
    protected byte[] cipherKey(byte[] key)
    {
        return key.clone();
    }

    /** The cipher's parameters: the IV, none (null) in ECB mode. */
    protected AlgorithmParameterSpec parameters(CipherAlgorithmBase algorithm, byte[] iv)
    {
        return iv == null ? null : new IvParameterSpec(iv);
    }

    /** Whether decrypting takes the padding off, so the last block must wait for the final call. */
    private boolean stripsPadding()
    {
        // None (1) and zeros (3) are never stripped, so decrypting with them gives the padded
        // length back.
        return !encryption && !cts && (padding == 2 || padding == 4 || padding == 5);
    }

    @Override
    public int transformBlock(byte[] inputBuffer, int inputOffset, int inputCount, byte[] outputBuffer, int outputOffset)
    {
        checkOpen();
        if (inputBuffer == null)
            throw new ArgumentNullException("inputBuffer");
        if (outputBuffer == null)
            throw new ArgumentNullException("outputBuffer");
        try
        {
            if (!stripsPadding())
                return cipher.update(inputBuffer, inputOffset, inputCount, outputBuffer, outputOffset);
            // Example with 8-byte blocks: 8 held bytes and 16 new ones make 24; the first 16 are
            // decrypted and the last 8 held.
            byte[] data = new byte[held.length + inputCount];
            System.arraycopy(held, 0, data, 0, held.length);
            System.arraycopy(inputBuffer, inputOffset, data, held.length, inputCount);
            // Less than a block of data is all held, and nothing is decrypted yet.
            int keep = Math.min(blockBytes, data.length);
            held = new byte[keep];
            System.arraycopy(data, data.length - keep, held, 0, keep);
            if (data.length == keep)
                return 0;
            return cipher.update(data, 0, data.length - keep, outputBuffer, outputOffset);
        }
        catch (GeneralSecurityException ex)
        {
            throw new CryptographicException(ex.getMessage(), ex);
        }
    }

    @Override
    public byte[] transformFinal(byte[] inputBuffer, int inputOffset, int inputCount)
    {
        checkOpen();
        if (inputBuffer == null)
            throw new ArgumentNullException("inputBuffer");
        byte[] data = new byte[held.length + inputCount];
        System.arraycopy(held, 0, data, 0, held.length);
        System.arraycopy(inputBuffer, inputOffset, data, held.length, inputCount);
        // Cleared before the cipher runs, so a failure leaves nothing held for the next message.
        // doFinal resets the cipher to the same key and IV.
        held = new byte[0];
        try
        {
            if (encryption)
                return cipher.doFinal(pad(data));
            // CTS may end inside a block; every other mode must end on one.
            if (!cts && data.length % blockBytes != 0)
                throw new CryptographicException(StringUtils2.getText("Invalid input block size."));
            return unpad(cipher.doFinal(data));
        }
        catch (GeneralSecurityException ex)
        {
            throw new CryptographicException(ex.getMessage(), ex);
        }
    }

    /** Fills the last block as the padding says; with none the data must end on a block. */
    private byte[] pad(byte[] data)
    {
        if (cts)
            return data;
        // Example, 8-byte blocks and 13 bytes of data: rest 5, count 3. PKCS #7 adds 03 03 03,
        // ANSI X.923 00 00 03, ISO 10126 two random bytes and 03. With rest 0 a whole block of
        // padding is added.
        int rest = data.length % blockBytes;
        int count = blockBytes - rest;
        // None with a partial block throws; zeros with full blocks add nothing.
        if (padding == 1 || (padding == 3 && rest == 0))
        {
            if (rest != 0)
                throw new CryptographicException(StringUtils2.getText("Invalid input block size."));
            return data;
        }
        byte[] padded = new byte[data.length + count];
        System.arraycopy(data, 0, padded, 0, data.length);
        switch (padding)
        {
            case 2:
                for (int i = data.length; i < padded.length; i++)
                    padded[i] = (byte) count;
                break;
            case 4:
                padded[padded.length - 1] = (byte) count;
                break;
            case 5:
                byte[] random = AnimationRenderer.nextBytes(count - 1);
                System.arraycopy(random, 0, padded, data.length, count - 1);
                padded[padded.length - 1] = (byte) count;
                break;
            default:
                // Zeros: the new array is zero already.
                break;
        }
        return padded;
    }

    /** Takes the padding off the last block, checking it as far as the padding allows. */
    private byte[] unpad(byte[] data)
    {
        // Empty data, as from a final call with no input, comes back empty.
        if (!stripsPadding() || data.length == 0)
            return data;
        // Example: a last block ending 05 05 05 05 05 loses 5 bytes. ISO 10126 bytes before the
        // last are random, so only its length is checked.
        int count = data[data.length - 1] & 0xFF;
        if (count == 0 || count > blockBytes || count > data.length)
            throw new CryptographicException(StringUtils2.getText("Bad padding length."));
        for (int i = data.length - count; i < data.length - 1; i++)
        {
            if ((padding == 2 && (data[i] & 0xFF) != count) || (padding == 4 && data[i] != 0))
                throw new CryptographicException(StringUtils2.getText("Bad padding."));
        }
        byte[] result = new byte[data.length - count];
        System.arraycopy(data, 0, result, 0, result.length);
        return result;
    }

    @Override
    public boolean canReuseTransform()
    {
        // transformFinal leaves the cipher ready for the next message with the same key and IV.
        return true;
    }

    private void checkOpen()
    {
        if (disposed)
            throw new ObjectDisposedException("SymmetricTransform");
    }

    @Override
    public void dispose()
    {
        // Held bytes are zeroed. After this every transform call throws ObjectDisposedException.
        disposed = true;
        java.util.Arrays.fill(held, (byte) 0);
    }
}

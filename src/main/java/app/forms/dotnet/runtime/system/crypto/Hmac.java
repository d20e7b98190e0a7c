/*
 * Computes HMAC per RFC 2104 over a HashAlgorithm, XORing the key into an inner pad and an outer
 * pad. initialize pushes the inner pad through a BlockBuffer wrapped around the digest, and
 * hashCore streams message bytes into that buffer. finishHash then hashes the outer pad followed
 * by the inner result. The inherited state field records whether the inner pad is loaded, and the
 * digest must be set before the key, since setKey may hash with it.
 */
package app.forms.dotnet.runtime.system.crypto;

import app.forms.platform.lib.core.security.BlockBuffer;
import app.forms.runtime.core.system.ArrayUtils;

public class Hmac extends ConvertibleValue
{
    private boolean initialized;
    private BlockBuffer keyedDigest;
    /**
     * Pad length in bytes: 64 unless a subclass calls setBlockSize. Keys longer than this are
     * hashed.
     */
    private int blockSize;
    private HashAlgorithm digest;
    private String algorithmName;

    protected Hmac()
    {
        this.initialized = false;
        this.blockSize = 64;
    }

    /**
     * HMAC over the given hash (RFC 2104) keyed with rgbKey; the result is as long as the hash's.
     */
    public Hmac(HashAlgorithm digest, byte[] rgbKey)
    {
        this();
        this.digest = digest;
        this.algorithmName = digest.toString();
        this.hashSize = digest.getHashSize();
        // Runs last because setKey may hash an over-long key with the digest stored above.
        setKey(rgbKey);
    }

    public void initAlgorithm(String algName)
    {
        this.algorithmName = algName;
        this.digest = HashAlgorithm.createByName(algName);
    }

    public static Hmac create()
    {
        return createFromName("System.Security.Cryptography.HMAC");
    }

    /**
     * Built on first use from the current digest with blockSize >> 3 (8 for the default 64), then
     * reused.
     */
    private BlockBuffer getKeyedDigest()
    {
        if (this.keyedDigest == null)
        {
            this.keyedDigest = new BlockBuffer(this.digest, this.blockSize >> 3);
        }
        return this.keyedDigest;
    }

    /**
     * key must be no longer than blockSize. Example: key {0x01} with pad 54 (0x36) gives 0x37
     * followed by 63 bytes of 0x36 at the default size.
     */
    private byte[] xorPad(byte[] key, byte padValue)
    {
        byte[] buffer = new byte[this.blockSize];
        for (int i = 0; i < key.length; i++) {
            buffer[i] = (byte)(key[i] & 0xFF ^ padValue & 0xFF);
        }
        for (int i = key.length; i < this.blockSize; i++) {
            buffer[i] = padValue;
        }
        return buffer;
    }

    public static Hmac createFromName(String encoding)
    {
        return (Hmac)CryptoConfig.createFromName(encoding);
    }

    @Override
    protected final void markDisposed(boolean disposing)
    {
        super.markDisposed(disposing);
    }

    /**
     * Closes the inner hash through the buffer, then hashes the outer pad (key XOR 92) followed by
     * that inner digest. It resets the digest after reading the result and zeroes the pad and
     * inner digest.
     */
    @Override
    protected final byte[] finishHash()
    {
        // Clearing state makes the next hashCore reload the inner pad.
        this.state = 0;
        getKeyedDigest().doFinal();

        byte[] inner = this.digest.getHash();

        byte[] keyBits = getKey();

        byte[] outerPad = xorPad(keyBits, (byte)92);

        this.digest.initialize();
        this.digest.transformBlock(outerPad, 0, outerPad.length, outerPad, 0);
        this.digest.transformFinal(inner, 0, inner.length);

        byte[] result = this.digest.getHash();
        this.digest.initialize();

        ArrayUtils.clearBytes(outerPad, 0, outerPad.length);
        ArrayUtils.clearBytes(inner, 0, inner.length);

        return result;
    }

    @Override
    protected final void hashCore(byte[] rgb, int ib, int cb)
    {
        // Only the first chunk of a message loads the inner pad; later chunks go straight to the
        // buffer.
        if (this.state == 0)
        {
            initialize();
            this.state = 1;
        }
        getKeyedDigest().update(rgb, ib, cb);
    }

    @Override
    public byte[] getKey()
    {
        // Returns a copy, so callers cannot alter the stored key.
        return super.getKey().clone();
    }

    protected final void setBlockSize(int size)
    {
        this.blockSize = size;
    }

    @Override
    public void initialize()
    {
        this.state = 0;
        getKeyedDigest().reset();

        // Inner pad is key XOR 54, fed in as the first block after the digest is reset.
        byte[] innerP = xorPad(getKey(), (byte)54);

        this.digest.initialize();
        getKeyedDigest().updateAll(innerP);

        ArrayUtils.clearBytes(innerP, 0, innerP.length);
    }

    @Override
    public void setKey(byte[] value)
    {
        // A 100-byte key under SHA-1 becomes its 20-byte digest; a key of blockSize bytes or fewer
        // is stored as a copy.
        if ((value != null) && (value.length > this.blockSize)) {
            super.setKey(this.digest.computeHash(value));
        } else {
            super.setKey(value.clone());
        }
    }
}

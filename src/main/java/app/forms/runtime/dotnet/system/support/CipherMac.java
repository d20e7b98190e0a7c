package app.forms.runtime.dotnet.system.support;

import app.forms.dotnet.runtime.system.crypto.BlockCodec;
import app.forms.dotnet.runtime.system.crypto.CipherAlgorithmBase;

/**
 * A CBC-MAC over a symmetric cipher (the MAC of MACTripleDES): the message is encrypted in CBC mode
 * from a zero IV and the last cipher block is the MAC. The cipher's padding fills the last block;
 * with zeros or none padding a message that ends on a block needs no block more.
 */
public final class CipherMac
{
    private final CipherAlgorithmBase algorithm;
    private final int blockSize;
    private final byte[] block;
    private BlockCodec encryptor;
    private int blockCount;

    public CipherMac(CipherAlgorithmBase algorithm)
    {
        this.algorithm = algorithm;
        // CBC, from a zero IV.
        algorithm.setMode(1);
        // getBlockSize is in bits, so this gives bytes: 64 bits gives 8.
        this.blockSize = algorithm.getBlockSize() >> 3;
        // The IV is set once here, and init never changes it, so every MAC after a new key starts
        // from a zero chaining value.
        algorithm.setIV(new byte[this.blockSize]);
        this.block = new byte[this.blockSize];
    }

    /** Starts a MAC with the key. */
    public void init(byte[] key)
    {
        algorithm.setKey(key);
        encryptor = algorithm.createEncryptor();
        // Clears the partial block left by an earlier MAC, so a new one starts empty.
        java.util.Arrays.fill(block, (byte) 0);
        blockCount = 0;
    }

    /**
     * Adds count bytes from offset. Each full block is encrypted into the block buffer, so after a
     * full block it holds the chaining value; a partial block stays for the next call.
     */
    public void update(byte[] input, int offset, int count)
    {
        // Takes only enough to fill the current block. With block size 8, 5 bytes held and count
        // 10, n is 3 and 7 bytes are left.
        int n = Math.min(blockSize - blockCount, count);
        System.arraycopy(input, offset, block, blockCount, n);
        blockCount += n;
        if (blockCount == blockSize)
        {
            // The output goes back into block, so it now holds the cipher block rather than the
            // plain bytes.
            encryptor.transformBlock(block, 0, blockSize, block, 0);
            int position = offset + n;
            int left = count - n;
            while (left >= blockSize)
            {
                // Full blocks are encrypted straight from input. Each overwrites block, which ends
                // up holding the last cipher block.
                encryptor.transformBlock(input, position, blockSize, block, 0);
                position += blockSize;
                left -= blockSize;
            }
            // The tail shorter than a block becomes the new partial block, from index 0.
            blockCount = left;
            if (left > 0)
                System.arraycopy(input, position, block, 0, left);
        }
    }

    /** The MAC: the last cipher block, after the padded rest when there is one to encrypt. */
    public byte[] doFinal()
    {
        int padding = algorithm.getPadding();
        // With padding 1 or 3 and nothing pending, the last cipher block already is the MAC. Any
        // other padding encrypts a final padded block even when the message ends on a block.
        if (blockCount > 0 || (padding != 3 && padding != 1))
        {
            byte[] last = encryptor.transformFinal(block, 0, blockCount);
            byte[] mac = new byte[blockSize];
            // transformFinal may return more than one block; the MAC is its last blockSize bytes.
            System.arraycopy(last, last.length - blockSize, mac, 0, blockSize);
            return mac;
        }
        // A copy, so later calls cannot change what the caller got.
        return block.clone();
    }
}

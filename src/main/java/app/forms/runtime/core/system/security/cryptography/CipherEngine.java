/*
 * Subclasses supply processBlock, and the BlockCipherBase supplies the block size in bits, the
 * mode and the padding. transformBlock streams whole blocks, carrying the CBC state in chain from
 * call to call, while a decrypting transform with padding keeps its newest block in held. That
 * held block is emitted at the start of the next transformBlock or joined to the input of
 * transformFinalBlock. transformFinalBlock adds or checks the padding, then returns chain to the
 * initial vector and drops held, so one instance can run message after message.
 */
package app.forms.runtime.core.system.security.cryptography;

import app.forms.common.runtime.interop.system.core.StringUtils2;

/**
 * A block cipher transform: subclasses encrypt or decrypt one block (processBlock); this class
 * chains the blocks in the cipher's mode (1 CBC, 2 ECB) and pads the last one in its padding
 * (1 None, 2 PKCS7, 3 Zeros, 4 ANSIX923, 5 ISO10126). A decrypting transform holds back the last
 * block it is given until the final call, so the padding can be taken off.
 */
abstract class CipherEngine implements ICryptoTransform {
    /** Direction of the transform; the constructor's flag asks for decryption when set. */
    protected final boolean forEncryption;
    private final int blockBytes;
    private final int mode;
    private final int padding;
    private final byte[] iv;
    private byte[] chain;
    private byte[] held;

    protected CipherEngine(BlockCipherBase cipher, boolean decrypting, byte[] iv) {
        this.forEncryption = !decrypting;
        // The size is given in bits, so 128 becomes 16 bytes.
        this.blockBytes = cipher.getBlockSize() >> 3;
        this.mode = cipher.getMode();
        this.padding = cipher.getPadding();
        if (mode != 1 && mode != 2) {
            throw new CryptoException2(StringUtils2.getText("Cipher mode not available"));
        }
        // A shorter vector leaves the remaining bytes zero, and a longer one is cut to blockBytes;
        // for example, an 8-byte vector with 16-byte blocks fills only the first half.
        this.iv = new byte[blockBytes];
        if (iv != null) {
            System.arraycopy(iv, 0, this.iv, 0, Math.min(iv.length, blockBytes));
        }
        // Working copy, so that iv stays intact for the reset after each message.
        this.chain = this.iv.clone();
    }

    /** Encrypts or decrypts the one block in src into dst. */
    protected abstract void processBlock(byte[] src, byte[] dst);

    private void transformOne(byte[] input, int inputOffset, byte[] output, int outputOffset) {
        byte[] block = new byte[blockBytes];
        byte[] result = new byte[blockBytes];
        System.arraycopy(input, inputOffset, block, 0, blockBytes);
        // CBC encryption XORs the plaintext with the previous ciphertext before the cipher runs,
        // and the result becomes the next chain value.
        if (mode == 1 && forEncryption) {
            for (int i = 0; i < blockBytes; i++) {
                block[i] ^= chain[i];
            }
            processBlock(block, result);
            chain = result.clone();
        } else if (mode == 1) {
            processBlock(block, result);
            for (int i = 0; i < blockBytes; i++) {
                result[i] ^= chain[i];
            }
            chain = block;
        } else {
            processBlock(block, result);
        }
        System.arraycopy(result, 0, output, outputOffset, blockBytes);
    }

    @Override
    public int transformBlock(byte[] inputBuffer, int inputOffset, int inputCount, byte[] outputBuffer, int outputOffset) {
        // Only whole blocks are accepted here; partial data belongs in transformFinalBlock.
        if (inputCount % blockBytes != 0) {
            throw new CryptoException2(StringUtils2.getText("Invalid input block size."));
        }
        int written = 0;
        int blocks = inputCount / blockBytes;
        // Decrypting with any padding but None keeps the newest block back. For example, with 3
        // blocks and nothing held, 2 blocks come out; a later call with 3 blocks emits the held
        // one first and then 2 more, so 3 come out. The held block goes first to keep the CBC
        // chain in input order.
        boolean holdLast = !forEncryption && padding != 1 && blocks > 0;
        if (holdLast && held != null) {
            transformOne(held, 0, outputBuffer, outputOffset);
            written += blockBytes;
        }
        for (int b = 0; b < (holdLast ? blocks - 1 : blocks); b++) {
            transformOne(inputBuffer, inputOffset + b * blockBytes, outputBuffer, outputOffset + written);
            written += blockBytes;
        }
        if (holdLast) {
            held = new byte[blockBytes];
            System.arraycopy(inputBuffer, inputOffset + (blocks - 1) * blockBytes, held, 0, blockBytes);
        }
        return written;
    }

    @Override
    public byte[] transformFinalBlock(byte[] inputBuffer, int inputOffset, int inputCount) {
        try {
            return forEncryption ? encryptFinal(inputBuffer, inputOffset, inputCount) : decryptFinal(inputBuffer, inputOffset, inputCount);
        } finally {
            // The transform can be used again from the initial vector.
            chain = iv.clone();
            held = null;
        }
    }

    private byte[] encryptFinal(byte[] input, int offset, int count) {
        // For example, with 16-byte blocks and 20 bytes, rest is 4 and pad is 12, giving 32 bytes.
        // Aligned input still gains a whole block under PKCS7, ANSIX923 and ISO10126, but nothing
        // under Zeros.
        int rest = count % blockBytes;
        int pad;
        if (padding == 1) {
            if (rest != 0) {
                throw new CryptoException2(StringUtils2.getText("Invalid input block size."));
            }
            pad = 0;
        } else if (padding == 3) {
            pad = rest == 0 ? 0 : blockBytes - rest;
        } else {
            pad = blockBytes - rest;
        }
        byte[] data = new byte[count + pad];
        System.arraycopy(input, offset, data, 0, count);
        // A new array is already zero, so Zeros needs no fill. PKCS7 writes the pad count into
        // every pad byte, ANSIX923 only into the last, and ISO10126 fills with random bytes before
        // setting the last one.
        if (padding == 2) {
            java.util.Arrays.fill(data, count, data.length, (byte) pad);
        } else if (padding == 4) {
            data[data.length - 1] = (byte) pad;
        } else if (padding == 5) {
            byte[] random = new byte[pad];
            new java.security.SecureRandom().nextBytes(random);
            System.arraycopy(random, 0, data, count, pad);
            data[data.length - 1] = (byte) pad;
        }
        byte[] output = new byte[data.length];
        for (int b = 0; b < data.length; b += blockBytes) {
            transformOne(data, b, output, b);
        }
        return output;
    }

    private byte[] decryptFinal(byte[] input, int offset, int count) {
        if (count % blockBytes != 0) {
            throw new CryptoException2(StringUtils2.getText("Invalid input block size."));
        }
        // The held block goes in front of the remaining ciphertext, so the chain continues from
        // the last transformBlock call.
        int start = held != null ? blockBytes : 0;
        byte[] data = new byte[start + count];
        if (held != null) {
            System.arraycopy(held, 0, data, 0, blockBytes);
        }
        System.arraycopy(input, offset, data, start, count);
        byte[] output = new byte[data.length];
        for (int b = 0; b < data.length; b += blockBytes) {
            transformOne(data, b, output, b);
        }
        // Under None and Zeros, the decrypted bytes are returned as they are; trailing zeros are
        // not stripped.
        if (padding == 1 || padding == 3 || output.length == 0) {
            return output;
        }
        // The last byte gives the pad length, which must lie between 1 and blockBytes.
        int pad = output[output.length - 1] & 0xFF;
        if (pad < 1 || pad > blockBytes) {
            throw new CryptoException2(StringUtils2.getText("Bad padding. Invalid length."));
        }
        // Checks every pad byte except the last: PKCS7 expects the pad value and ANSIX923 expects
        // zero, while ISO10126 skips the check. For example, with a last byte of 4, output[len-4]
        // to output[len-2] are tested.
        for (int i = output.length - pad; padding != 5 && i < output.length - 1; i++) {
            if ((output[i] & 0xFF) != (padding == 2 ? pad : 0)) {
                throw new CryptoException2(StringUtils2.getText("Bad padding."));
            }
        }
        return java.util.Arrays.copyOf(output, output.length - pad);
    }

    @Override
    public int getInputBlockSize() {
        return blockBytes;
    }

    @Override
    public int getOutputBlockSize() {
        return blockBytes;
    }

    @Override
    public boolean canReuseTransform() {
        return true;
    }

    @Override
    public boolean canTransformMultipleBlocks() {
        return true;
    }

    @Override
    public void dispose() {
        // Zeroes the chain state, which holds the last ciphertext block or the initial vector.
        java.util.Arrays.fill(chain, (byte) 0);
        held = null;
    }
}

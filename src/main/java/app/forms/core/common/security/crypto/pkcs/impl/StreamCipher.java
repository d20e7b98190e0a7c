/*
 * Encrypts or decrypts bytes with an RC4-style keystream: setKey copies the key and builds a
 * 256-entry permutation, then each processed byte advances two indexes, swaps two permutation
 * entries and XORs a selected entry onto the input byte. Both transformBlock and
 * transformFinalBlock run through checkRange and then processBlocks, so the permutation and
 * indexes carry over from call to call, and repeated calls form one continuous keystream.
 * Encryptor and decryptor are this same object, since XOR with the same keystream reverses itself.
 * clearState wipes the key and permutation, after which the object cannot transform again.
 */
package app.forms.core.common.security.crypto.pkcs.impl;

import app.forms.core.util.base.Coercions;
import app.forms.runtime.core.system.ArgumentNullException;
import app.forms.runtime.core.system.ArgumentOutOfRangeException;
import app.forms.common.runtime.interop.system.core.ArrayBase;
import app.forms.runtime.core.system.NoOpConsumer;
import app.forms.runtime.core.system.security.cryptography.BlockCipherBase;
import app.forms.runtime.core.system.security.cryptography.ICryptoTransform;

public class StreamCipher extends BlockCipherBase implements ICryptoTransform {
    /**
     * Keystream position state; setKey resets both to zero and every processed byte advances them.
     */
    private byte outerIndex;
    private byte innerIndex;
    private byte[] keyBytes;
    /**
     * Permutation built by setKey; it must be keyed before any transform, and it is null after
     * clearState.
     */
    private byte[] sBox = new byte[256];
    private boolean released = false;

    // RC4 keystream generation, XORed onto the input
    private int processBlocks(byte[] input, int inputOffset, int count, byte[] output, int outputOffset) {
        // Each output byte depends on all bytes processed before it, so splitting input across
        // calls gives the same result as one call.
        for(int position = 0; position < count; ++position) {
                this.outerIndex = Coercions.toByte(Coercions.toInt(this.outerIndex, 6) + 1, 9);
                this.innerIndex = Coercions.toByte(Coercions.toInt(this.sBox[Coercions.toInt(this.outerIndex, 6)], 6) + Coercions.toInt(this.innerIndex, 6), 9);
                byte swap = this.sBox[Coercions.toInt(this.outerIndex, 6)];
                this.sBox[Coercions.toInt(this.outerIndex, 6)] = this.sBox[Coercions.toInt(this.innerIndex, 6)];
                this.sBox[Coercions.toInt(this.innerIndex, 6)] = swap;
                swap = Coercions.toByte(Coercions.toInt(this.sBox[Coercions.toInt(this.outerIndex, 6)], 6) + Coercions.toInt(this.sBox[Coercions.toInt(this.innerIndex, 6)], 6), 9);
                int inputValue = Coercions.toInt(input[inputOffset + position], 6);
                output[outputOffset + position] = Coercions.toByte(Coercions.toInt(this.sBox[Coercions.toInt(swap, 6)], 6) ^ inputValue, 9);
        }

        return count;
    }

    /**
     * Comparing inputOffset with input.length - count avoids the int overflow that inputOffset +
     * count could cause; for example, length 10, offset 8 and count 3 gives 8 > 7 and throws.
     */
    private static void checkRange(byte[] input, int inputOffset, int count) {
        if (input == null) {
            throw new ArgumentNullException("inputBuffer");
        } else if (inputOffset < 0) {
            throw new ArgumentOutOfRangeException("inputOffset", "< 0");
        } else if (count < 0) {
            throw new ArgumentOutOfRangeException("inputCount", "< 0");
        } else if (inputOffset > input.length - count) {
            throw new ArgumentOutOfRangeException("inputBuffer", "Overflow");
        }
    }

    @Override
    public byte[] getKey() {
        if (this.key == null) {
            this.generateKey();
        }

        // Returns a copy, so changing the result does not touch the array that clearState later
        // wipes.
        return this.key.clone();
    }

    /**
     * Ignores iv and rekeys this instance, restarting the keystream from the beginning.
     */
    @Override
    public ICryptoTransform createEncryptorCore(byte[] key, byte[] iv) {
        this.setKey(key);
        return this;
    }

    @Override
    public void generateIV() {
        // The cipher uses no IV, so an empty array is stored.
        this.iv = new byte[0];
    }

    @Override
    public byte[] transformFinalBlock(byte[] input, int inputOffset, int count) {
        // Does not reset the keystream; the output is a new array exactly count bytes long.
        checkRange(input, inputOffset, count);
        byte[] output = new byte[count];
        this.processBlocks(input, inputOffset, count, output, 0);
        return output;
    }

    @Override
    public void generateKey() {
        // keySize is in bits, so keySize >> 3 gives the byte length; for example, 128 gives 16.
        this.key = ByteArrayFactory.create(this.keySize >> 3);
    }

    @Override
    protected void finalize() throws Throwable {
        this.clearState(true);
        super.finalize();
    }

    @Override
    protected final void clearState(boolean disposing) {
        // The released flag makes repeated calls, such as an explicit dispose followed by
        // finalize, do nothing.
        if (!this.released) {
            this.outerIndex = 0;
            this.innerIndex = 0;
            if (this.keyBytes != null) {
                // key and keyBytes point to the same copy, so this also zeroes key.
                ArrayBase.clearRange(ArrayBase.asArray(this.keyBytes), 0, this.keyBytes.length);
                this.keyBytes = null;
            }

            ArrayBase.clearRange(ArrayBase.asArray(this.sBox), 0, this.sBox.length);
            this.sBox = null;
            NoOpConsumer.consume(this);
            this.released = true;
        }
    }

    @Override
    public int getInputBlockSize() {
        return 1;
    }

    @Override
    public boolean canReuseTransform() {
        // The transform keeps keystream state between calls, so it is not reported as reusable.
        return false;
    }

    @Override
    public int getOutputBlockSize() {
        return 1;
    }

    @Override
    public ICryptoTransform createDecryptorCore(byte[] key, byte[] iv) {
        this.setKey(key);
        return this;
    }

    @Override
    public boolean canTransformMultipleBlocks() {
        return true;
    }

    // RC4 key scheduling
    @Override
    public void setKey(byte[] key) {
        if (key == null) {
            throw new ArgumentNullException("Key");
        } else {
            byte[] keyCopy = key.clone();
            // The clone keeps later changes to the caller's array out of the key schedule.
            this.keyBytes = keyCopy;
            this.key = keyCopy;

            // Starts from the identity permutation, with entry i holding i.
            for(int index = 0; index < 256; ++index) {
                this.sBox[index] = Coercions.toByte(index, 9);
            }

            this.outerIndex = 0;
            this.innerIndex = 0;
            byte keyIndex = 0;
            byte mixIndex = 0;

            // One pass swaps every entry with a position chosen from the key byte, the entry and
            // the running mix value.
            for(int index = 0; index < 256; ++index) {
                mixIndex = Coercions.toByte(Coercions.toInt(keyCopy[Coercions.toInt(keyIndex, 6)], 6) + Coercions.toInt(this.sBox[index], 6) + Coercions.toInt(mixIndex, 6), 9);
                byte swap = this.sBox[index];
                this.sBox[index] = this.sBox[Coercions.toInt(mixIndex, 6)];
                this.sBox[Coercions.toInt(mixIndex, 6)] = swap;
                // Cycles through the key, so a key shorter than 256 bytes repeats.
                keyIndex = Coercions.toByte((Coercions.toInt(keyIndex, 6) + 1) % keyCopy.length, 9);
            }

        }
    }

    @Override
    public int transformBlock(byte[] input, int inputOffset, int count, byte[] output, int outputOffset) {
        checkRange(input, inputOffset, count);
        if (output == null) {
            throw new ArgumentNullException("outputBuffer");
        } else if (outputOffset < 0) {
            throw new ArgumentOutOfRangeException("outputOffset", "< 0");
        } else if (outputOffset > output.length - count) {
            throw new ArgumentOutOfRangeException("outputBuffer", "Overflow");
        } else {
            return this.processBlocks(input, inputOffset, count, output, outputOffset);
        }
    }
}

package app.forms.core.common.security.crypto.pkcs.impl;

import app.forms.core.util.base.Coercions;
import app.forms.runtime.core.system.ArgumentNullException;
import app.forms.runtime.core.system.ArgumentOutOfRangeException;
import app.forms.core.crypto.lib.system.NegativeArgumentException;
import app.forms.common.runtime.interop.system.core.ArrayBase;
import app.forms.runtime.core.system.NoOpConsumer;
import app.forms.runtime.core.system.security.cryptography.Cipher;

public class StreamCipher extends CipherBase implements Cipher {
    private byte outerIndex;
    private byte innerIndex;
    private byte[] keyBytes;
    private byte[] sBox = new byte[256];
    private boolean released = false;

    // RC4 keystream generation, XORed onto the input
    private int processBlocks(byte[] input, int inputOffset, int count, byte[] output, int outputOffset) {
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

    private static void checkRange(byte[] input, int inputOffset, int count) {
        if (input == null) {
            throw new ArgumentNullException("inputBuffer");
        } else if (inputOffset < 0) {
            throw new NegativeArgumentException("inputOffset", "< 0");
        } else if (count < 0) {
            throw new NegativeArgumentException("inputCount", "< 0");
        } else if (inputOffset > input.length - count) {
            throw new ArgumentOutOfRangeException("inputBuffer", "Overflow");
        }
    }

    @Override
    public byte[] getKey() {
        if (this.buffer == null) {
            this.allocateKeyBuffer();
        }

        return (byte[])this.buffer.clone();
    }

    @Override
    public Cipher initWithKey(byte[] key, byte[] iv) {
        this.setKey(key);
        return this.self();
    }

    @Override
    public void reset() {
        this.setBuffer(new byte[0]);
    }

    @Override
    public byte[] processToArray(byte[] input, int inputOffset, int count) {
        checkRange(input, inputOffset, count);
        byte[] output = new byte[count];
        this.processBlocks(input, inputOffset, count, output, 0);
        return output;
    }

    @Override
    public void allocateKeyBuffer() {
        this.buffer = ByteArrayFactory.create(this.keyBits >> 3);
    }

    @Override
    protected void finalize() throws Throwable {
        this.wipe(true);
        super.finalize();
    }

    @Override
    protected final void wipe(boolean disposing) {
        if (!this.released) {
            this.outerIndex = 0;
            this.innerIndex = 0;
            if (this.keyBytes != null) {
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
    public int getBlockSize() {
        return 1;
    }

    @Override
    public boolean isPadded() {
        return false;
    }

    @Override
    public int getUpdateSize() {
        return 1;
    }

    @Override
    public Cipher resetKey(byte[] key, byte[] iv) {
        this.setKey(key);
        return this;
    }

    @Override
    public boolean isStreamMode() {
        return true;
    }

    // RC4 key scheduling
    @Override
    public void setKey(byte[] key) {
        if (key == null) {
            throw new ArgumentNullException("Key");
        } else {
            byte[] keyCopy = (byte[])key.clone();
            this.keyBytes = keyCopy;
            this.buffer = keyCopy;

            for(int index = 0; index < 256; ++index) {
                this.sBox[index] = Coercions.toByte(index, 9);
            }

            this.outerIndex = 0;
            this.innerIndex = 0;
            byte keyIndex = 0;
            byte mixIndex = 0;

            for(int index = 0; index < 256; ++index) {
                mixIndex = Coercions.toByte(Coercions.toInt(keyCopy[Coercions.toInt(keyIndex, 6)], 6) + Coercions.toInt(this.sBox[index], 6) + Coercions.toInt(mixIndex, 6), 9);
                byte swap = this.sBox[index];
                this.sBox[index] = this.sBox[Coercions.toInt(mixIndex, 6)];
                this.sBox[Coercions.toInt(mixIndex, 6)] = swap;
                keyIndex = Coercions.toByte((Coercions.toInt(keyIndex, 6) + 1) % keyCopy.length, 9);
            }

        }
    }

    @Override
    public int processBytes(byte[] input, int inputOffset, int count, byte[] output, int outputOffset) {
        checkRange(input, inputOffset, count);
        if (output == null) {
            throw new ArgumentNullException("outputBuffer");
        } else if (outputOffset < 0) {
            throw new NegativeArgumentException("outputOffset", "< 0");
        } else if (outputOffset > output.length - count) {
            throw new ArgumentOutOfRangeException("outputBuffer", "Overflow");
        } else {
            return this.processBlocks(input, inputOffset, count, output, outputOffset);
        }
    }
}

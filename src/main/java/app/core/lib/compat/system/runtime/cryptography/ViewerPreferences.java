package app.core.lib.compat.system.runtime.cryptography;

import vendor.shared.bundle.core.compat.dotnet.system.security.cryptography.CryptographicException;
import app.core.lib.compat.system.runtime.buffers.ArrayUtil;
import app.core.lib.compat.system.runtime.buffers.ArrayWrapper;
import app.core.lib.compat.system.runtime.buffers.Buffer;
import app.core.lib.compat.system.runtime.support.KeyBuilder;
import app.core.lib.compat.system.runtime.support.Locale;

final class ViewerPreferences extends ConversionSettings{
    static int BLOCK_SIZE = 8;
    private static int KEY_BLOCKS = 8;
    private byte[] buffer;
    private byte[] roundKeys;
    private int[] workWords;
    private static long[] sboxTable = {};
    private static byte[] pc1Table = {};
    private static byte[] rotationTable = {};
    private static byte[] pc2Table = {};
    static long[] pre_perm = {};
    static long[] post_perm = {};

    ViewerPreferences(CipherAlgorithmBase _transform, boolean _iToDecrypt, byte[] _key, byte[] _iv) {
        super(_transform, _iToDecrypt, _iv);
        byte[] keyCopy;
        if (_key == null) {
            _key = generateKey();
            keyCopy = _key;
        } else {
            keyCopy = null;
        }
        if (NullArgumentException.isWeakKey(_key) || NullArgumentException.isSemiWeakKey(_key)) {
            throw new CryptographicException(Locale.getText("This is a known weak, or semi-weak, key."));
        }
        if (keyCopy == null) {
            keyCopy = (byte[]) _key.clone();
        }
        this.roundKeys = new byte[(KEY_BLOCKS << 4)];
        this.buffer = new byte[BLOCK_SIZE];
        this.workWords = new int[(BLOCK_SIZE / 4)];
        ArrayUtil.clear(this.roundKeys, 0, this.roundKeys.length);
        byte[] permutedChoice1 = pc1Table;
        byte[] keyBits = new byte[(permutedChoice1.length)];
        byte[] buff = new byte[(keyBits.length)];
        int j = 0;
        // one bit of the key per entry of the first permuted choice
        for (byte pc1Entry : permutedChoice1) {
            int i = pc1Entry & 255;
            keyBits[j] = (byte) ((((keyCopy[i >> 3] & 255) >> ((i & 7) ^ 7)) & 1));
            j++;
        }
        int round = 0;
        int offset;
        // build one 8-byte subkey per round from the rotated key halves
        while (round < KEY_BLOCKS << 1) {
            int halfLength = keyBits.length >> 1;
            for (j = 0; j < halfLength; j++) {
                int i = (rotationTable[round] & 255) + j;
                if (i >= halfLength) {
                    i -= halfLength;
                }
                buff[j] = keyBits[i];
            }
            for (j = halfLength; j < keyBits.length; j++) {
                int i = (rotationTable[round] & 255) + j;
                if (i >= keyBits.length) {
                    i -= halfLength;
                }
                buff[j] = keyBits[i];
            }
            offset = round * KEY_BLOCKS;
            byte[] pc2 = pc2Table;
            int bitIndex = 0;
            for (byte pc2Entry : pc2) {
                if (buff[pc2Entry & 255] != 0) {
                    roundKeys[offset + (bitIndex / 6)] = (byte) (roundKeys[offset + (bitIndex / 6)] | (byte) (128 >> (bitIndex % 6) + 2));
                }
                bitIndex++;
            }
            ++round;
        }
    }

    static void processBlock(byte[] inputBuffer, byte[] outputBuffer, long[] writeableTable, boolean swapBytes) {
        long left;
        long right;
        byte s;
        if (swapBytes) {
            s = inputBuffer[0];
            inputBuffer[0] = inputBuffer[3];
            inputBuffer[3] = s;
            s = inputBuffer[1];
            inputBuffer[1] = inputBuffer[2];
            inputBuffer[2] = s;
            s = inputBuffer[4];
            inputBuffer[4] = inputBuffer[7];
            inputBuffer[7] = s;
            s = inputBuffer[5];
            inputBuffer[5] = inputBuffer[6];
            inputBuffer[6] = s;
        }

        int index = (int) ((long) ((inputBuffer[0] & 255) >> 4 << 1));
        int lowIndex = (int) ((long) (32 + (((inputBuffer[0] & 255) & 15) << 1)));
        left = writeableTable[index] & 0xFFFFFFFFL | writeableTable[lowIndex] & 0xFFFFFFFFL;
        right = writeableTable[index + 1] & 0xFFFFFFFFL | writeableTable[lowIndex + 1] & 0xFFFFFFFFL;
        int limit = BLOCK_SIZE << 1;
        int byteIndex = 1;
        int tableIndex = 2;
        while (tableIndex < limit) {
            index = inputBuffer[byteIndex] & 255;
            int highNibbleIndex = (int) ((long) (tableIndex << 5)) + (int) ((long) ((index >> 4) << 1));
            int lowNibbleIndex = (int) ((long) ((tableIndex + 1) << 5)) + (((index & 15) << 1));
            left |= writeableTable[highNibbleIndex] & 0xFFFFFFFFL | writeableTable[lowNibbleIndex] & 0xFFFFFFFFL;
            right |= writeableTable[highNibbleIndex + 1] & 0xFFFFFFFFL | writeableTable[lowNibbleIndex + 1] & 0xFFFFFFFFL;
            tableIndex += 2;
            byteIndex++;
         }
            if (swapBytes) {
                outputBuffer[0] = (byte) ((int) (left & 0xFFFFFFFFL));
                outputBuffer[1] = (byte) ((int) ((left & 0xFFFFFFFFL) >> 8));
                outputBuffer[2] = (byte) ((int) ((left & 0xFFFFFFFFL) >> 16));
                outputBuffer[3] = (byte) ((int) ((left & 0xFFFFFFFFL) >> 24));
                outputBuffer[4] = (byte) ((int) (right & 0xFFFFFFFFL));
                outputBuffer[5] = (byte) ((int) ((right & 0xFFFFFFFFL) >> 8));
                outputBuffer[6] = (byte) ((int) ((right & 0xFFFFFFFFL) >> 16));
                outputBuffer[7] = (byte) ((int) ((right & 0xFFFFFFFFL) >> 24));
                return;
            }
            outputBuffer[0] = (byte) ((int) ((left & 0xFFFFFFFFL) >> 24));
            outputBuffer[1] = (byte) ((int) ((left & 0xFFFFFFFFL) >> 16));
            outputBuffer[2] = (byte) ((int) ((left & 0xFFFFFFFFL) >> 8));
            outputBuffer[3] = (byte) ((int) (left & 0xFFFFFFFFL));
            outputBuffer[4] = (byte) ((int) ((right & 0xFFFFFFFFL) >> 24));
            outputBuffer[5] = (byte) ((int) ((right & 0xFFFFFFFFL) >> 16));
            outputBuffer[6] = (byte) ((int) ((right & 0xFFFFFFFFL) >> 8));
            outputBuffer[7] = (byte) ((int) (right & 0xFFFFFFFFL));

    }


    static byte[] generateKey() {
        byte[] _old_key;
        do {
            _old_key = KeyBuilder.randomKey(KEY_BLOCKS);
        } while (NullArgumentException.isWeakKey(_old_key) || NullArgumentException.isSemiWeakKey(_old_key));
        return _old_key;
    }

    private long roundFunction(long value, int i) {
        byte[] keys = roundKeys;
        int keyOffset = i << 3;
        long low = 0xFFFFFFFFL & value;
        long[] table = sboxTable;
        // the 32-bit half rotated right by one bit
        long rotated = ((low >> 1) | (value << 31 & 0xFFFFFFFFL)) & 0xFFFFFFFFL;
        return table[(int) ((((rotated >> 26) ^ (keys[keyOffset] & 255)) & 63) + 0)]
                | table[(int) ((((keys[keyOffset + 1] & 255) ^ (rotated >> 22)) & 63) + 64)]
                | table[(int) ((((rotated >> 18) ^ (keys[keyOffset + 2] & 255)) & 63) + 128)]
                | table[(int) ((((rotated >> 14) ^ (keys[keyOffset + 3] & 255)) & 63) + 192)]
                | table[(int) ((((rotated >> 10) ^ (keys[keyOffset + 4] & 255)) & 63) + 256)]
                | table[(int) ((((rotated >> 6) ^ (keys[keyOffset + 5] & 255)) & 63) + 320)]
                | table[(int) ((((rotated >> 2) ^ (keys[keyOffset + 6] & 255)) & 63) + 384)]
                | table[(int) (((((low >> 31) | (value << 1 & 0xFFFFFFFFL)) & 0xFFFFFFFFL ^ (keys[keyOffset + 7] & 255)) & 63) + 448)];
    }

    @Override
    protected final void transformBlock(byte[] inputBuffer, byte[] outputBuffer) {
        processBlock(inputBuffer, outputBuffer, pre_perm, false);
        cryptBlock(outputBuffer, this.buffer);
        processBlock(this.buffer, outputBuffer, post_perm, true);
    }

    public final void cryptBlock(byte[] input, byte[] output) {
        Buffer.blockCopy(ArrayWrapper.wrapBytes(input), 0, ArrayWrapper.wrapInts(this.workWords), 0, BLOCK_SIZE);
        if (forEncryption) {
            long li = workWords[0];
            long li2 = workWords[1];
            // sixteen Feistel rounds with the subkeys in ascending order
            for (int it_count = 0; it_count < 16; it_count += 2) {
                li = (int) (li ^ roundFunction(li2, it_count));
                li2 = (int) (li2 ^ roundFunction(li, it_count + 1));
            }
            this.workWords[0] = (int) li2;
            this.workWords[1] = (int) li;
        } else {
            long li = workWords[0];
            long li2 = workWords[1];
            // sixteen Feistel rounds with the subkeys in descending order
            for (int i = 15; i > 0; i -= 2) {
                li = (int) (li ^ roundFunction(li2, i));
                li2 = (int) (li2 ^ roundFunction(li, i - 1));
            }
            this.workWords[0] = (int) li2;
            this.workWords[1] = (int) li;
        }
        Buffer.blockCopy(ArrayWrapper.wrapInts(this.workWords), 0, ArrayWrapper.wrapBytes(output), 0, BLOCK_SIZE);
    }
}

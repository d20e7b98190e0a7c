/*
 * Computes a SHA-256 hash incrementally: update() accepts bytes in any chunk sizes,
 * compressBlock() folds each full 64-byte block into the eight-word hashState, and digest() pads
 * the tail and returns 32 bytes. Bytes that do not yet fill a block wait in buffer, with
 * bufferLength counting them, while totalBytes counts only bytes already compressed. Each 32-bit
 * word is kept in a long and masked with 0xFFFFFFFFL whenever it is read, so carries above bit 31
 * left in stored sums never reach the result. digest() does not reset the state, so call reset()
 * before reusing the object for another message.
 */
package app.core.lib.engine.digest;

import app.imaging.engine.image.internal.runtime.exceptions.IndexOutOfRangeException;
import app.forms.common.runtime.interop.system.core.ArrayBase;
import app.forms.core.collections.ResizableList;
import app.core.lib.engine.util.base.hash.spi.AbstractDigest;

public final class Sha256Digest extends AbstractDigest {

    /**
     * Eight 32-bit starting words held in longs; reset() reassigns the same values, so the two
     * lists must stay equal.
     */
    private long[] hashState = {
            0x6a09e667L, 0xbb67ae85L, 0x3c6ef372L, 0xa54ff53aL,
            0x510e527fL, 0x9b05688cL, 0x1f83d9abL, 0x5be0cd19L
    };
    /**
     * Holds the bytes of a partial block, fewer than 64 between calls; reset() allocates it at 64
     * bytes.
     */
    private byte[] buffer;
    private int bufferLength;
    /**
     * Counts bytes already passed through compressBlock, so it is always a multiple of 64;
     * digest() adds bufferLength to get the full message length.
     */
    private long totalBytes;
    /**
     * Holds one constant per round: compressBlock adds K[t] in round t, so exactly 64 entries are
     * needed.
     */
    private static long[] K = {
            1116352408L, 1899447441L, 3049323471L, 3921009573L,
            961987163L, 1508970993L, 2453635748L, 2870763221L,
            3624381080L, 310598401L, 607225278L, 1426881987L,
            1925078388L, 2162078206L, 2614888103L, 3248222580L,
            3835390401L, 4022224774L, 264347078L, 604807628L,
            770255983L, 1249150122L, 1555081692L, 1996064986L,
            2554220882L, 2821834349L, 2952996808L, 3210313671L,
            3336571891L, 3584528711L, 113926993L, 338241895L,
            666307205L, 773529912L, 1294757372L, 1396182291L,
            1695183700L, 1986661051L, 2177026350L, 2456956037L,
            2730485921L, 2820302411L, 3259730800L, 3345764771L,
            3516065817L, 3600352804L, 4094571909L, 275423344L,
            430227734L, 506948616L, 659060556L, 883997877L,
            958139571L, 1322822218L, 1537002063L, 1747873779L,
            1955562222L, 2024104815L, 2227730452L, 2361852424L,
            2428436474L, 2756734187L, 3204031479L, 3329325298L
    };

    public Sha256Digest() {
        blockSize = 256;
        // reset() builds the starting state, so a new instance is ready for update() at once.
        reset();
    }

    @Override
    public final void reset() {
        hashState = new long[]{0x6a09e667L, 0xbb67ae85L, 0x3c6ef372L, 0xa54ff53aL, 0x510e527fL, 0x9b05688cL, 0x1f83d9abL, 0x5be0cd19L};
        totalBytes = 0;
        bufferLength = 0;
        buffer = new byte[64];
    }

    // Runs the SHA-256 compression function over one 64-byte block.
    private void compressBlock(byte[] message, int offset) {
        // Holds the message schedule: the first 16 words come from the block and the other 48 are
        // derived from them.
        long[] words = new long[64];
        long a = hashState[0];
        long b = hashState[1];
        long c = hashState[2];
        long d = hashState[3];
        long e = hashState[4];
        long f = hashState[5];
        long g = hashState[6];
        long h = hashState[7];
        long t1;
        long t2;

        // Fails with IndexOutOfRangeException when fewer than 64 bytes follow offset, for example
        // offset 10 in a 70-byte array.
        int remainingBytes = 64;
        if (offset + remainingBytes > message.length) {
            throw new IndexOutOfRangeException("OutOfBound");
        }

        long[] block = new long[16];
        // Packs each four bytes big-endian into one word, so bytes 01 02 03 04 give 0x01020304.
        for (int idx = 0; idx < 16; idx++) {
            int b0 = message[offset++] & 0xFF;
            int b1 = message[offset++] & 0xFF;
            int b2 = message[offset++] & 0xFF;
            int b3 = message[offset++] & 0xFF;
            block[idx] = ((b0 & 0xFFFFFFFFL) & 0xFF) << 24 |
                    ((b1 & 0xFFFFFFFFL) & 0xFF) << 16 |
                    ((b2 & 0xFFFFFFFFL) & 0xFF) << 8 |
                    ((b3 & 0xFFFFFFFFL) & 0xFF);
        }

        System.arraycopy(block, 0, words, 0, 16);
        // Each new word sums words t-16 and t-7 with two mixes of words t-2 and t-15; in the
        // rotate terms & binds tighter than |, so only the left-shifted half is masked, and the
        // sum may carry past bit 31, which later reads clear.
        for (int t = 16; t < 64; t++) {
            words[t] = (words[t - 16] & 0xFFFFFFFFL)
                    + ((((words[t - 2] & 0xFFFFFFFFL) >> 17) | ((words[t - 2] & 0xFFFFFFFFL) << (32 - 17)) & 0xFFFFFFFFL)
                    ^ (((words[t - 2] & 0xFFFFFFFFL) >> 19) | ((words[t - 2] & 0xFFFFFFFFL) << (32 - 19)) & 0xFFFFFFFFL)
                    ^ ((words[t - 2] & 0xFFFFFFFFL) >> 10))
                    + (words[t - 7] & 0xFFFFFFFFL)
                    + ((((words[t - 15] & 0xFFFFFFFFL) >> 7) | ((words[t - 15] & 0xFFFFFFFFL) << (32 - 7)) & 0xFFFFFFFFL)
                    ^ (((words[t - 15] & 0xFFFFFFFFL) >> 18) | ((words[t - 15] & 0xFFFFFFFFL) << (32 - 18)) & 0xFFFFFFFFL)
                    ^ ((words[t - 15] & 0xFFFFFFFFL) >> 3));
        }

        // Runs 64 rounds: t1 mixes e, f, g and h with K[t] and words[t], t2 mixes a, b and c, then
        // the working values shift down one place and new e and a take the sums.
        for (int t = 0; t < 64; t++) {
            t1 = (h & 0xFFFFFFFFL)
                    + ((((e & 0xFFFFFFFFL) >> 6) | ((e & 0xFFFFFFFFL) << (32 - 6)) & 0xFFFFFFFFL)
                    ^ (((e & 0xFFFFFFFFL) >> 11) | ((e & 0xFFFFFFFFL) << (32 - 11)) & 0xFFFFFFFFL)
                    ^ (((e & 0xFFFFFFFFL) >> 25) | ((e & 0xFFFFFFFFL) << (32 - 25)) & 0xFFFFFFFFL))
                    + ((e & 0xFFFFFFFFL) & (f & 0xFFFFFFFFL) ^ ((~(e & 0xFFFFFFFFL)) & (g & 0xFFFFFFFFL)))
                    + (K[t] & 0xFFFFFFFFL)
                    + (words[t] & 0xFFFFFFFFL);

            t2 = ((((a & 0xFFFFFFFFL) >> 2) | ((a & 0xFFFFFFFFL) << (32 - 2)) & 0xFFFFFFFFL)
                    ^ (((a & 0xFFFFFFFFL) >> 13) | ((a & 0xFFFFFFFFL) << (32 - 13)) & 0xFFFFFFFFL)
                    ^ (((a & 0xFFFFFFFFL) >> 22) | ((a & 0xFFFFFFFFL) << (32 - 22)) & 0xFFFFFFFFL))
                    + ((a & 0xFFFFFFFFL) & (b & 0xFFFFFFFFL) ^ (a & 0xFFFFFFFFL) & (c & 0xFFFFFFFFL) ^ (b & 0xFFFFFFFFL) & (c & 0xFFFFFFFFL));

            h = g;
            g = f;
            f = e;
            e = (d & 0xFFFFFFFFL) + (t1 & 0xFFFFFFFFL);
            d = c;
            c = b;
            b = a;
            a = (t1 & 0xFFFFFFFFL) + (t2 & 0xFFFFFFFFL);
        }

        // Adds the block result into the running state; these sums may exceed 32 bits, and later
        // reads mask the excess off.
        hashState[0] = (hashState[0] & 0xFFFFFFFFL) + (a & 0xFFFFFFFFL);
        hashState[1] = (hashState[1] & 0xFFFFFFFFL) + (b & 0xFFFFFFFFL);
        hashState[2] = (hashState[2] & 0xFFFFFFFFL) + (c & 0xFFFFFFFFL);
        hashState[3] = (hashState[3] & 0xFFFFFFFFL) + (d & 0xFFFFFFFFL);
        hashState[4] = (hashState[4] & 0xFFFFFFFFL) + (e & 0xFFFFFFFFL);
        hashState[5] = (hashState[5] & 0xFFFFFFFFL) + (f & 0xFFFFFFFFL);
        hashState[6] = (hashState[6] & 0xFFFFFFFFL) + (g & 0xFFFFFFFFL);
        hashState[7] = (hashState[7] & 0xFFFFFFFFL) + (h & 0xFFFFFFFFL);
    }

    @Override
    protected final void update(byte[] input, int offset, int length) {
        int i = 0;

        // Tops up a partly filled buffer first; input that exactly fills it goes to the else
        // branch, so a full buffer is never left pending. Example: bufferLength 40 and length 30
        // take 24 bytes, compress, and leave 6 for the steps below.
        if (bufferLength > 0) {
            if (length < 64 - bufferLength) {
                ArrayBase.copyRange(ArrayBase.asArray(input), offset, ArrayBase.asArray(buffer), bufferLength, length);
                bufferLength += length;
                return;
            } else {
                i = 64 - bufferLength;
                ArrayBase.copyRange(ArrayBase.asArray(input), offset, ArrayBase.asArray(buffer), bufferLength, i);
                compressBlock(buffer, 0);
                totalBytes += 64;
                bufferLength = 0;
                length -= i;
                offset += i;
            }
        }

        i = 0;
        // Compresses full blocks straight from input without copying; a remaining length of 130
        // gives two blocks, at i = 0 and 64.
        while (i < length - (length % 64)) {
            compressBlock(input, offset + i);
            totalBytes += 64;
            i += 64;
        }

        // Keeps the 2 leftover bytes of that example in buffer from index 0; when length is a
        // multiple of 64, bufferLength stays 0.
        if (length % 64 != 0) {
            ArrayBase.copyRange(ArrayBase.asArray(input), offset + (length - (length % 64)), ArrayBase.asArray(buffer), 0, length % 64);
            bufferLength = length % 64;
        }
    }

    @Override
    protected final byte[] digest() {
        byte[] remainingBuffer = buffer;
        int remainingLength = bufferLength;
        // Sizes the marker-plus-zero bytes so that the 8-byte length ends a 64- or 128-byte array.
        // A remainingLength of 10 gives 46 and a 64-byte array; 56 gives 0, raised to 64, and a
        // 128-byte array, because the marker and length no longer fit in one block.
        int paddingSize = 56 - (int) ((totalBytes + remainingLength) % 64);

        if (paddingSize <= 0) {
            paddingSize += 64;
        }

        byte[] padding = new byte[paddingSize + remainingLength + 8];
        ArrayBase.copyRange(ArrayBase.asArray(remainingBuffer), 0, ArrayBase.asArray(padding), 0, remainingLength);
        // The marker byte follows the message tail directly; the rest of the array stays zero from
        // allocation.
        padding[remainingLength] = (byte) 0x80;
        // Holds the message length in bits, for example 24 for 3 bytes.
        long[] longData = {(totalBytes + remainingLength) << 3};
        byte[] lengthData = new byte[8];

        // The outer loop runs once; the inner loop writes the length big-endian, so 24 lands in
        // lengthData[7].
        for (int i = 0; i <= 0; ++i) {
            for (int j = 0; j < 8; ++j) {
                lengthData[7 - j + (0 - i)] = (byte) (longData[i] >> (j << 3));
            }
        }

        ArrayBase.copyRange(ArrayBase.asArray(lengthData), 0, ArrayBase.asArray(padding), padding.length - 8, 8);
        compressBlock(padding, 0);

        // A 128-byte padding array holds two blocks, and the second carries the length.
        if (padding.length == 128) {
            compressBlock(padding, 64);
        }

        ResizableList<Byte> byteList = new ResizableList<>();
        long[] digestData = hashState;

        // Writes each state word big-endian after masking it to 32 bits, giving 8 × 4 = 32 output
        // bytes.
        for (long i : digestData) {
            long[] wordData = {i};
            byte[] bytes = new byte[4];
            for (int j = 0; j <= 0; ++j) {
                for (int k = 0; k < 4; ++k) {
                    bytes[3 - k + (0 - j)] = (byte) ((wordData[j] & 0xFFFFFFFFL) >> (k << 3));
                }
            }
            for (byte b : bytes) {
                byteList.add(b);
            }
        }

        // Copies the boxed list into the returned array; hashState keeps its state from the final
        // blocks.
        byte[] hashBytes = new byte[byteList.size()];
        for (int i = 0; i < byteList.size(); ++i) {
            hashBytes[i] = byteList.get(i);
        }
        return hashBytes;
    }
}

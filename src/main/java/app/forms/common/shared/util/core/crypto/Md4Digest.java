/*
 * Computes an MD4 hash of one byte range per call to digest. digest passes the input to update,
 * which fills the 64-byte buffer and runs processBlock on each full block. It then appends padding
 * and the 8-byte bit count the same way, writes the four state words out as 16 bytes, and calls
 * reset so the instance starts a new hash. The state, bit count, buffer and word array are shared
 * instance fields, so one instance must not be used by two threads at once. All 32-bit arithmetic
 * is done in longs masked with 0xffffffffL to get unsigned wraparound.
 */
package app.forms.common.shared.util.core.crypto;

import app.forms.common.runtime.interop.system.core.ArrayBase;

/**
 * MD4杂凑算法加密
 */
public class Md4Digest {
    /**
     * Four 32-bit chaining words A, B, C, D, each kept in the low 32 bits of a long.
     */
    private long[] state = new long[4];
    /**
     * Total message length in bits, held as two 32-bit halves with the low word first; it is
     * encoded as the final 8 bytes of the hashed input.
     */
    private long[] bitCount = new long[2];
    /**
     * Holds the unprocessed tail of the input; how many bytes are in use is worked out from
     * bitCount, not stored.
     */
    private byte[] buffer = new byte[64];
    private byte[] result = new byte[16];
    /**
     * Sixteen 32-bit words decoded from the current block by processBlock.
     */
    private long[] words = new long[16];

    public Md4Digest() {
        reset();
    }

    /**
     * Rotates the low 32 bits left by shift, which callers keep between 3 and 19; e.g. 0x80000001
     * rotated by 3 gives 0x0000000C.
     */
    private static long rotateLeft(long value0, byte shift0) {
        long value = value0 & 0xffffffffL;
        int shift = shift0 & 0xff;
        long rightShifted = value >> (32 - shift) & 0xffffffffL;
        long leftShifted = value << (shift & 31) & 0xffffffffL;
        long result = rightShifted | leftShifted;
        return result & 0xffffffffL;
    }

    /**
     * Writes the low 32 bits of each long as four little-endian bytes; output.length decides how
     * many longs are read, so input needs at least output.length / 4 entries.
     */
    private static void encodeLongs(byte[] output, long[] input) {
        for (int i = 0, j = 0; i < output.length; i += 4, j++) {

            output[i] = (byte)(input[j] & 0xff);
            output[i + 1] = (byte) ((input[j] & 0xffffffffL) >> 8);
            output[i + 2] = (byte) ((input[j] & 0xffffffffL) >> 16);
            output[i + 3] = (byte) ((input[j] & 0xffffffffL) >> 24);
        }
    }

    /**
     * The buffer position is the byte count mod 64, taken from bitCount before it grows; e.g. 70
     * bytes already seen gives index 6.
     */
    private void update(byte[] input, int offset, int length) {
        int index = (int) ((this.bitCount[0] & 0xffffffffL) >> 3 & 0x3f);
        long bitLength = length << 3;
        this.bitCount[0] = (this.bitCount[0] & 0xffffffffL) + (bitLength & 0xffffffffL) & 0xffffffffL;
        // carry into the high word of the bit count
        if ((this.bitCount[0] & 0xffffffffL) < bitLength) {
            // A low word smaller than the amount just added means the 32-bit addition wrapped.
            this.bitCount[1] += 1L;
        }
        // length >> 29 adds the bits of length << 3 that do not fit in the low word.
        this.bitCount[1] = (this.bitCount[1] & 0xffffffffL) + (length >> 29 & 0xffffffffL) & 0xffffffffL;

        // Bytes still needed to fill the buffer; e.g. index 6 needs 58 more.
        int partLen = 64 - index;
        int i = 0;
        if (length >= partLen) {
            System.arraycopy(input, offset, this.buffer, index, partLen);
            this.processBlock(this.state, this.buffer, 0);
            i = partLen; 
            // Remaining whole 64-byte blocks are hashed straight from input without copying.
            while (i + 63 < length) {
                
                this.processBlock(this.state, input, offset + i);
                i += 64; 
            }
            index = 0;
        }

        // If the buffer was not filled, i is still 0 and all of the input is appended at index.
        System.arraycopy(input, i + offset, this.buffer, index, length - i);
    }

    /**
     * Zeroes the bit count, loads the fixed starting chaining values and clears the buffer and
     * word array; called by the constructor and after each digest, but result is left as it is.
     */
    private void reset() {
        this.bitCount[0] = 0;
        this.bitCount[1] = 0;

        this.state[0] = 1732584193L;
        this.state[1] = 4023233417L;
        this.state[2] = 2562383102L;
        this.state[3] = 271733878L;
        
        ArrayBase.clearRange(ArrayBase.asArray(this.buffer), 0, 64);
        ArrayBase.clearRange(ArrayBase.asArray(this.words), 0, 16);
    }

    /**
     * Second-round step: the majority of b, c and d plus the message word and a fixed constant,
     * rotated by s and written through the one-element array a.
     */
    private static void roundTwo(long[] a, long b, long c, long d, long k, byte s) {
        long g = (b & d | b & c | c & d) & 0xffffffffL;
        a[0] = (a[0] & 0xffffffffL) + ((g + (k & 0xffffffffL) & 0xffffffffL) + 1518500249L & 0xffffffffL) & 0xffffffffL;
        a[0] = rotateLeft(a[0], s);
    }

    /**
     * Third-round step: the parity b ^ c ^ d plus the message word and its own constant, rotated
     * by s.
     */
    private static void roundThree(long[] a, long b, long c, long d, long k, byte s) {
        long h = (b ^ c ^ d) & 0xffffffffL;
        a[0] = (a[0] & 0xffffffffL) + ((h + (k & 0xffffffffL) & 0xffffffffL) + 1859775393L & 0xffffffffL) & 0xffffffffL;
        a[0] = rotateLeft(a[0], s);
    }

    /**
     * First-round step: takes c's bits where b has a 1 bit and d's where it has 0, adds the
     * message word with no constant, then rotates.
     */
    private static void roundOne(long[] a, long b, long c, long d, long k, byte s) {
        long f = (~b & d | c & b) & 0xffffffffL;
        a[0] = (a[0] & 0xffffffffL) + (f + (k & 0xffffffffL) & 0xffffffffL) & 0xffffffffL;
        a[0] = rotateLeft(a[0], s);
    }

    /**
     * a to d are one-element arrays so each round helper can update its target register in place.
     * Each call reads the current values of the other three, so the order of the 48 calls fixes
     * the result.
     */
    private void processBlock(long[] state, byte[] block, int offset) {
        long[] a = { state[0] };
        long[] b = { state[1] };
        long[] c = { state[2] };
        long[] d = { state[3] };

        for (int i = 0; i < this.words.length; i++) {

            // Bytes go in least significant first, so 01 02 03 04 gives 0x04030201; the mask turns
            // a negative int from a high top byte into its unsigned value.
            this.words[i] = (block[offset] & 0xff | (block[offset + 1] & 0xff) << 8
                    | (block[offset + 2] & 0xff) << 16 | (block[offset + 3] & 0xff) << 24) & 0xffffffffL;
            offset += 4;
        }
        roundOne(a, b[0], c[0], d[0], this.words[0], (byte) 3);
        roundOne(d, a[0], b[0], c[0], this.words[1], (byte) 7);
        roundOne(c, d[0], a[0], b[0], this.words[2], (byte) 11);
        roundOne(b, c[0], d[0], a[0], this.words[3], (byte) 19);

        roundOne(a, b[0], c[0], d[0], this.words[4], (byte) 3);
        roundOne(d, a[0], b[0], c[0], this.words[5], (byte) 7);
        roundOne(c, d[0], a[0], b[0], this.words[6], (byte) 11);
        roundOne(b, c[0], d[0], a[0], this.words[7], (byte) 19);

        roundOne(a, b[0], c[0], d[0], this.words[8], (byte) 3);
        roundOne(d, a[0], b[0], c[0], this.words[9], (byte) 7);
        roundOne(c, d[0], a[0], b[0], this.words[10], (byte) 11);
        roundOne(b, c[0], d[0], a[0], this.words[11], (byte) 19);

        roundOne(a, b[0], c[0], d[0], this.words[12], (byte) 3);
        roundOne(d, a[0], b[0], c[0], this.words[13], (byte) 7);
        roundOne(c, d[0], a[0], b[0], this.words[14], (byte) 11);
        roundOne(b, c[0], d[0], a[0], this.words[15], (byte) 19);

        // The second round reads the words by column: 0, 4, 8, 12, then 1, 5, 9, 13, and so on.
        roundTwo(a, b[0], c[0], d[0], this.words[0], (byte) 3);
        roundTwo(d, a[0], b[0], c[0], this.words[4], (byte) 5);
        roundTwo(c, d[0], a[0], b[0], this.words[8], (byte) 9);
        roundTwo(b, c[0], d[0], a[0], this.words[12], (byte) 13);

        roundTwo(a, b[0], c[0], d[0], this.words[1], (byte) 3);
        roundTwo(d, a[0], b[0], c[0], this.words[5], (byte) 5);
        roundTwo(c, d[0], a[0], b[0], this.words[9], (byte) 9);
        roundTwo(b, c[0], d[0], a[0], this.words[13], (byte) 13);

        roundTwo(a, b[0], c[0], d[0], this.words[2], (byte) 3);
        roundTwo(d, a[0], b[0], c[0], this.words[6], (byte) 5);
        roundTwo(c, d[0], a[0], b[0], this.words[10], (byte) 9);
        roundTwo(b, c[0], d[0], a[0], this.words[14], (byte) 13);

        roundTwo(a, b[0], c[0], d[0], this.words[3], (byte) 3);
        roundTwo(d, a[0], b[0], c[0], this.words[7], (byte) 5);
        roundTwo(c, d[0], a[0], b[0], this.words[11], (byte) 9);
        roundTwo(b, c[0], d[0], a[0], this.words[15], (byte) 13);

        // The third round reads the words in the order 0, 8, 4, 12, 2, 10, 6, 14, 1, 9, 5, 13, 3,
        // 11, 7, 15.
        roundThree(a, b[0], c[0], d[0], this.words[0], (byte) 3);
        roundThree(d, a[0], b[0], c[0], this.words[8], (byte) 9);
        roundThree(c, d[0], a[0], b[0], this.words[4], (byte) 11);
        roundThree(b, c[0], d[0], a[0], this.words[12], (byte) 15);

        roundThree(a, b[0], c[0], d[0], this.words[2], (byte) 3);
        roundThree(d, a[0], b[0], c[0], this.words[10], (byte) 9);
        roundThree(c, d[0], a[0], b[0], this.words[6], (byte) 11);
        roundThree(b, c[0], d[0], a[0], this.words[14], (byte) 15);

        roundThree(a, b[0], c[0], d[0], this.words[1], (byte) 3);
        roundThree(d, a[0], b[0], c[0], this.words[9], (byte) 9);
        roundThree(c, d[0], a[0], b[0], this.words[5], (byte) 11);
        roundThree(b, c[0], d[0], a[0], this.words[13], (byte) 15);

        roundThree(a, b[0], c[0], d[0], this.words[3], (byte) 3);
        roundThree(d, a[0], b[0], c[0], this.words[11], (byte) 9);
        roundThree(c, d[0], a[0], b[0], this.words[7], (byte) 11);
        roundThree(b, c[0], d[0], a[0], this.words[15], (byte) 15);

        // The working values are added into the chaining words, wrapping at 2^32.
        state[0] = (state[0] & 0xffffffffL) + (a[0] & 0xffffffffL) & 0xffffffffL;
        state[1] = (state[1] & 0xffffffffL) + (b[0] & 0xffffffffL) & 0xffffffffL;
        state[2] = (state[2] & 0xffffffffL) + (c[0] & 0xffffffffL) & 0xffffffffL;
        state[3] = (state[3] & 0xffffffffL) + (d[0] & 0xffffffffL) & 0xffffffffL;
    }

    /**
     * Hashes input[offset, offset + length) after anything still buffered. The returned array is
     * the result field itself, so the next digest call on this instance overwrites it.
     */
    public byte[] digest(byte[] input, int offset, int length) {
        this.update(input, offset, length);

        byte[] bits = new byte[8];
        // The count is captured before padding goes through update, because update keeps adding to
        // bitCount.
        encodeLongs(bits, this.bitCount);

        long index = (this.bitCount[0] & 0xffffffffL) >> 3 & 0x3f;

        // Padding brings the buffered length to 56 mod 64, leaving room for the 8 count bytes;
        // e.g. index 10 pads 46 bytes, and index 60 pads 60 to reach 120, so padLength lies
        // between 1 and 64.
        int padLength = (int) ((index >= 56L ? 120L : 56L) - index);

        byte[] padding = null;
        if (padLength > 0) {
            padding = new byte[padLength];
            // The first padding byte is a single 1 bit; a new array is zero-filled, so the rest
            // are zeros.
            padding[0] = (byte) 0x80;
        }
        this.update(padding, 0, padLength);
        // These 8 bytes complete the final block, so the buffer is empty before state is encoded.
        this.update(bits, 0, 8);
        encodeLongs(this.result, this.state);
        this.reset();
        
        return this.result;
    }
}

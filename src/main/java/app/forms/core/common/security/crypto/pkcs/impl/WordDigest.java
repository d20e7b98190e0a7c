/*
 * Computes a 128-bit digest over a byte stream by buffering input into 64-byte blocks. hashCore
 * keeps a 64-bit bit count in count, fills buffer, and hands each full block to processBlock,
 * which decodes sixteen little-endian 32-bit words and mixes them into the four state words
 * through three passes of sixteen steps. finishHash pads the message, appends its bit length,
 * writes state out little-endian and then calls initialize, so one instance can hash message after
 * message. Unsigned 32-bit arithmetic is carried in longs, and values are masked with 0xFFFFFFFF
 * wherever they are read.
 */
package app.forms.core.common.security.crypto.pkcs.impl;

import app.forms.common.runtime.interop.system.core.ArrayBase;
import app.forms.runtime.core.system.ArrayUtils;
import app.forms.runtime.core.system.MemoryCopier;
import app.forms.platform.lib.core.security.BlockDigest;

/**
 * Message digest producing a 128-bit result from 64-byte blocks.
 */
public class WordDigest extends BlockDigest
{
    /**
         * used to hold our states
         */
    private long[/**/] state;

    /**
         * Message length in bits, low word first.
         */
    private long[/**/] count;

    /**
         * Array of bytes holding buffer of unprocessed data.
         */
    private byte[/**/] buffer;
    /**
     * Sixteen-byte result that finishHash fills and returns; the same array is returned every
     * time, so the next finishHash overwrites a result a caller still holds.
     */
    private byte[/**/] digest;

    /**
     * Scratch space for the current block's sixteen words, shared by every processBlock call on
     * this instance.
     */
    private long[/**/] words;

    /**
     * Arrays are sized before initialize runs because initialize writes into count, state, buffer
     * and words and does not allocate them.
     */
    public WordDigest()
    {
        state = new long[4];
        count = new long[2];
        buffer = new byte[64];
        digest = new byte[16];
        words = new long[16];

        initialize();
    }

        /**
         * Writes the low 32 bits of each input long as four bytes, least significant first, and
         * consumes output.length / 4 longs, so input must hold at least that many; for example
         * 0x67452301 becomes 01 23 45 67.
         */
        private static void encodeWords(/*ref*/byte[/**/] output, /*ref*/long[/**/] input)
        {
            for (int i = 0, j = 0; j < output.length; i++, j += 4)
            {
                output[j] = (byte)input[i];
                output[j + 1] = (byte)((input[i] & 0xFFFFFFFFL) >> 8);
                output[j + 2] = (byte)((input[i] & 0xFFFFFFFFL) >> 16);
                output[j + 3] = (byte)((input[i] & 0xFFFFFFFFL) >> 24);
            }
    }



    /**
     * Reads 64 bytes starting at bufferPos, runs 48 steps on local copies of the four state words
     * and adds the results back into state. The source can be the internal buffer or the caller's
     * input array, which lets hashCore process whole blocks without copying them.
     */
    private void processBlock(/*ref*/long[/**/] state, /*ref*/byte[/**/] buffer, int bufferPos)
    {
        long a = state[0], b = state[1], c = state[2], d = state[3];

        for (int i = 0; i < words.length; i++)
        {
                // Assembles each word little-endian; the bytes 01 02 03 04 become 0x04030201.
                words[i] = (buffer[bufferPos] & 0xFF) | ((buffer[bufferPos + 1] & 0xFF) << 8) |
                    ((buffer[bufferPos + 2] & 0xFF) << 16) | ((buffer[bufferPos + 3] & 0xFF) << 24);
            bufferPos += 4;
        }

        {
            /* Round 1. */
            long[] a_ref = new long[1];
            // Each step wraps the target variable in a one-element array so that roundN can write
            // its new value, then copies it back. Without the copy-back the step's result would be
            // lost. Targets rotate a, d, c, b while the other three move along as inputs.
            a_ref[0] = a;
            // The first pass takes the words in order 0 to 15, with shifts cycling 3, 7, 11, 19.
            round1(a_ref, b, c, d, words[0], (byte)3);
            a = a_ref[0];
        }
        {
            long[] d_ref = new long[1];
            d_ref[0] = d;
            round1(d_ref, a, b, c, words[1], (byte)7);
            d = d_ref[0];
        }
        {
            long[] c_ref = new long[1];
            c_ref[0] = c;
            round1(c_ref, d, a, b, words[2], (byte)11);
            c = c_ref[0];
        }
        {
            long[] b_ref = new long[1];
            b_ref[0] = b;
            round1(b_ref, c, d, a, words[3], (byte)19);
            b = b_ref[0];
        }
        {
            long[] a_ref = new long[1];
            a_ref[0] = a;
            round1(a_ref, b, c, d, words[4], (byte)3);
            a = a_ref[0];
        }
        {
            long[] d_ref = new long[1];
            d_ref[0] = d;
            round1(d_ref, a, b, c, words[5], (byte)7);
            d = d_ref[0];
        }
        {
            long[] c_ref = new long[1];
            c_ref[0] = c;
            round1(c_ref, d, a, b, words[6], (byte)11);
            c = c_ref[0];
        }
        {
            long[] b_ref = new long[1];
            b_ref[0] = b;
            round1(b_ref, c, d, a, words[7], (byte)19);
            b = b_ref[0];
        }
        {
            long[] a_ref = new long[1];
            a_ref[0] = a;
            round1(a_ref, b, c, d, words[8], (byte)3);
            a = a_ref[0];
        }
        {
            long[] d_ref = new long[1];
            d_ref[0] = d;
            round1(d_ref, a, b, c, words[9], (byte)7);
            d = d_ref[0];
        }
        {
            long[] c_ref = new long[1];
            c_ref[0] = c;
            round1(c_ref, d, a, b, words[0x0a], (byte)11);
            c = c_ref[0];
        }
        {
            long[] b_ref = new long[1];
            b_ref[0] = b;
            round1(b_ref, c, d, a, words[0x0b], (byte)19);
            b = b_ref[0];
        }
        {
            long[] a_ref = new long[1];
            a_ref[0] = a;
            round1(a_ref, b, c, d, words[0x0c], (byte)3);
            a = a_ref[0];
        }
        {
            long[] d_ref = new long[1];
            d_ref[0] = d;
            round1(d_ref, a, b, c, words[0x0d], (byte)7);
            d = d_ref[0];
        }
        {
            long[] c_ref = new long[1];
            c_ref[0] = c;
            round1(c_ref, d, a, b, words[0x0e], (byte)11);
            c = c_ref[0];
        }
        {
            long[] b_ref = new long[1];
            b_ref[0] = b;
            round1(b_ref, c, d, a, words[0x0f], (byte)19);
            b = b_ref[0];
        }
        {
            /* Round 2. */
            long[] a_ref = new long[1];
            a_ref[0] = a;
            // The second pass takes the words column-wise (0, 4, 8, 12, 1, 5, ...), with shifts
            // cycling 3, 5, 9, 13.
            round2(a_ref, b, c, d, words[0], (byte)3);
            a = a_ref[0];
        }
        {
            long[] d_ref = new long[1];
            d_ref[0] = d;
            round2(d_ref, a, b, c, words[4], (byte)5);
            d = d_ref[0];
        }
        {
            long[] c_ref = new long[1];
            c_ref[0] = c;
            round2(c_ref, d, a, b, words[8], (byte)9);
            c = c_ref[0];
        }
        {
            long[] b_ref = new long[1];
            b_ref[0] = b;
            round2(b_ref, c, d, a, words[0x0c], (byte)13);
            b = b_ref[0];
        }
        {
            long[] a_ref = new long[1];
            a_ref[0] = a;
            round2(a_ref, b, c, d, words[1], (byte)3);
            a = a_ref[0];
        }
        {
            long[] d_ref = new long[1];
            d_ref[0] = d;
            round2(d_ref, a, b, c, words[5], (byte)5);
            d = d_ref[0];
        }
        {
            long[] c_ref = new long[1];
            c_ref[0] = c;
            round2(c_ref, d, a, b, words[9], (byte)9);
            c = c_ref[0];
        }
        {
            long[] b_ref = new long[1];
            b_ref[0] = b;
            round2(b_ref, c, d, a, words[0x0d], (byte)13);
            b = b_ref[0];
        }
        {
            long[] a_ref = new long[1];
            a_ref[0] = a;
            round2(a_ref, b, c, d, words[2], (byte)3);
            a = a_ref[0];
        }
        {
            long[] d_ref = new long[1];
            d_ref[0] = d;
            round2(d_ref, a, b, c, words[6], (byte)5);
            d = d_ref[0];
        }
        {
            long[] c_ref = new long[1];
            c_ref[0] = c;
            round2(c_ref, d, a, b, words[0x0a], (byte)9);
            c = c_ref[0];
        }
        {
            long[] b_ref = new long[1];
            b_ref[0] = b;
            round2(b_ref, c, d, a, words[0x0e], (byte)13);
            b = b_ref[0];
        }
        {
            long[] a_ref = new long[1];
            a_ref[0] = a;
            round2(a_ref, b, c, d, words[3], (byte)3);
            a = a_ref[0];
        }
        {
            long[] d_ref = new long[1];
            d_ref[0] = d;
            round2(d_ref, a, b, c, words[7], (byte)5);
            d = d_ref[0];
        }
        {
            long[] c_ref = new long[1];
            c_ref[0] = c;
            round2(c_ref, d, a, b, words[0x0b], (byte)9);
            c = c_ref[0];
        }
        {
            long[] b_ref = new long[1];
            b_ref[0] = b;
            round2(b_ref, c, d, a, words[0x0f], (byte)13);
            b = b_ref[0];
        }
        {
            /* Round 3. */
            long[] a_ref = new long[1];
            a_ref[0] = a;
            // The third pass takes the words in the order 0, 8, 4, 12, 2, 10, 6, 14, 1, 9, 5, 13,
            // 3, 11, 7, 15, with shifts cycling 3, 9, 11, 15.
            round3(a_ref, b, c, d, words[0], (byte)3);
            a = a_ref[0];
        }
        {
            long[] d_ref = new long[1];
            d_ref[0] = d;
            round3(d_ref, a, b, c, words[8], (byte)9);
            d = d_ref[0];
        }
        {
            long[] c_ref = new long[1];
            c_ref[0] = c;
            round3(c_ref, d, a, b, words[4], (byte)11);
            c = c_ref[0];
        }
        {
            long[] b_ref = new long[1];
            b_ref[0] = b;
            round3(b_ref, c, d, a, words[0x0c], (byte)15);
            b = b_ref[0];
        }
        {
            long[] a_ref = new long[1];
            a_ref[0] = a;
            round3(a_ref, b, c, d, words[2], (byte)3);
            a = a_ref[0];
        }
        {
            long[] d_ref = new long[1];
            d_ref[0] = d;
            round3(d_ref, a, b, c, words[0x0a], (byte)9);
            d = d_ref[0];
        }
        {
            long[] c_ref = new long[1];
            c_ref[0] = c;
            round3(c_ref, d, a, b, words[6], (byte)11);
            c = c_ref[0];
        }
        {
            long[] b_ref = new long[1];
            b_ref[0] = b;
            round3(b_ref, c, d, a, words[0x0e], (byte)15);
            b = b_ref[0];
        }
        {
            long[] a_ref = new long[1];
            a_ref[0] = a;
            round3(a_ref, b, c, d, words[1], (byte)3);
            a = a_ref[0];
        }
        {
            long[] d_ref = new long[1];
            d_ref[0] = d;
            round3(d_ref, a, b, c, words[9], (byte)9);
            d = d_ref[0];
        }
        {
            long[] c_ref = new long[1];
            c_ref[0] = c;
            round3(c_ref, d, a, b, words[5], (byte)11);
            c = c_ref[0];
        }
        {
            long[] b_ref = new long[1];
            b_ref[0] = b;
            round3(b_ref, c, d, a, words[0x0d], (byte)15);
            b = b_ref[0];
        }
        {
            long[] a_ref = new long[1];
            a_ref[0] = a;
            round3(a_ref, b, c, d, words[3], (byte)3);
            a = a_ref[0];
        }
        {
            long[] d_ref = new long[1];
            d_ref[0] = d;
            round3(d_ref, a, b, c, words[0x0b], (byte)9);
            d = d_ref[0];
        }
        {
            long[] c_ref = new long[1];
            c_ref[0] = c;
            round3(c_ref, d, a, b, words[7], (byte)11);
            c = c_ref[0];
        }
        {
            long[] b_ref = new long[1];
            b_ref[0] = b;
            round3(b_ref, c, d, a, words[0x0f], (byte)15);
            b = b_ref[0];
        }

        // Adds the block's result into the running state. A sum can carry past bit 31, but every
        // later read masks to 32 bits, and encodeWords keeps only the low 32 bits.
        state[0] = (state[0] & 0xFFFFFFFFL) + (a & 0xFFFFFFFFL);
        state[1] = (state[1] & 0xFFFFFFFFL) + (b & 0xFFFFFFFFL);
        state[2] = (state[2] & 0xFFFFFFFFL) + (c & 0xFFFFFFFFL);
        state[3] = (state[3] & 0xFFFFFFFFL) + (d & 0xFFFFFFFFL);
    }

    /**
     * Adds the bitwise parity a ^ b ^ c, the word and the constant 0x6ED9EBA1 to the target, then
     * rotates the sum left by shift.
     */
    private void round3(/*ref*/long[/**/] state, long a, long b, long c, long word, byte shift)
    {
        state[0] = (state[0] & 0xFFFFFFFFL) +
            ((((((a & 0xFFFFFFFFL) ^ (b & 0xFFFFFFFFL)) ^ (c & 0xFFFFFFFFL)) & 0xFFFFFFFFL) + (word & 0xFFFFFFFFL) +
            0x6ED9EBA1L));

            state[0] = rotateLeft(state[0], shift);
    }


        /**
         * Rotates the low 32 bits left by shift; callers pass shifts from 3 to 19. For example,
         * 0x80000001 rotated by 3 gives 0x4 from the right shift and 0x8 from the masked left
         * shift, so the result is 0xC.
         */
        private static long rotateLeft(long value, byte shift)
        {
            value &= 0xFFFFFFFFL;
            int bits = shift & 0xFF;
            return value >> (32 - bits) | 0xFFFFFFFFL & value << (bits & 0x1F);
    }

    /**
     * Adds the majority of a, b and c (each result bit is set when at least two of the three
     * inputs have it set), plus the word and the constant 0x5A827999, then rotates left by shift.
     */
    private void round2(/*ref*/long[/**/] state, long a, long b, long c, long word, byte shift)
    {
        long temp = state[0] & 0xFFFFFFFFL;

        temp += (
            (
                ((a & 0xFFFFFFFFL) & (c & 0xFFFFFFFFL)) |
                ((a & 0xFFFFFFFFL) & (b & 0xFFFFFFFFL)) |
                ((b & 0xFFFFFFFFL) & (c & 0xFFFFFFFFL))
            ) & 0xFFFFFFFFL
        ) +
            (word & 0xFFFFFFFFL) +
        0x5A827999L;

        state[0] = rotateLeft(temp, shift);
    }

    /**
     * Adds the bitwise choice (b & a) | (~a & c), which takes each bit from b where a is 1 and
     * from c where a is 0, plus the word with no constant, then rotates left by shift.
     */
    private void round1(/*ref*/long[/**/] state, long a, long b, long c, long word, byte shift)
    {
            state[0] = (state[0] & 0xFFFFFFFFL) + ((((~(a & 0xFFFFFFFFL) & (c & 0xFFFFFFFFL)) |
                ((b & 0xFFFFFFFFL)) & (a & 0xFFFFFFFFL)) & 0xFFFFFFFFL)) + (word & 0xFFFFFFFFL);
        state[0] = rotateLeft(state[0], shift);
    }

    @Override
    protected final void hashCore(/*ref*/byte[/**/] input, int inOff, int len)
    {
        // The number of bytes already buffered is the byte count mod 64; after 100 bytes, count[0]
        // is 800, 800 >> 3 is 100, and 100 & 0x3F is 36.
        int bufferPos = (int)(((count[0] & 0xFFFFFFFFL) >> 3) & 0x3F);
            // Adds len * 8 to the low word of the bit count.
            count[0] = (count[0] & 0xFFFFFFFFL) + ((long)(len << 3) & 0xFFFFFFFFL);

            // If the masked sum is smaller than the amount just added, the low word wrapped, so
            // one is carried into the high word.
            if ((count[0] & 0xFFFFFFFFL) < (long)(len << 3))
            {
            count[1] += 1;
            }

            // len >> 29 supplies the bits of len * 8 that lie above bit 31.
            count[1] = (count[1] & 0xFFFFFFFFL) + ((len >> 29) & 0xFFFFFFFFL);
        int freeSpace = 64 - bufferPos;

        int readerIndex = 0;
        // When the input fills the buffer, the free space is topped up and processed, then whole
        // 64-byte blocks are processed straight from input. With bufferPos 36 and len 100, the
        // first 28 bytes complete the buffer, input 28..91 is processed in place, and 8 bytes
        // remain for buffer position 0.
        if (len >= freeSpace)
        {
                MemoryCopier.copy(ArrayBase.asArray(input), inOff, ArrayBase.asArray(buffer), bufferPos, freeSpace);
                processBlock(state, buffer, 0);
                for (readerIndex = freeSpace; readerIndex + 63 < len; readerIndex += 64)
            {
                processBlock(state, input, readerIndex + inOff);
            }
            bufferPos = 0;
        }
            // Whatever remains (the whole input when the buffer was not filled) is copied into the
            // buffer. This is always fewer than 64 bytes.
            MemoryCopier.copy(ArrayBase.asArray(input), readerIndex + inOff, ArrayBase.asArray(buffer), bufferPos, len - readerIndex);
    }

    @Override
    protected final byte[] finishHash()
    {
        byte[] bits = new byte[8];

        // The bit length is captured before padding because hashCore adds the padding to count.
        encodeWords(bits, count);

        {
                // pad to 56 bytes mod 64, leaving room for the bit length
                byte[] padding;
            // Number of message bytes in the last, partial block.
            long temp = ((count[0] & 0xFFFFFFFFL) >> 3) & 0x3F;
            temp &= 0xFFFFFFFFL;

            // Pads to 56 mod 64 so the 8 length bytes end exactly on a block boundary. With 36
            // bytes buffered the padding is 20 bytes; with 60 buffered it is 60 bytes, because 60
            // + 60 = 120 = 64 + 56.
            int length = (temp >= 56) ? ((int)(120L - temp)) : ((int)(56L - temp));
            if (length > 0)
            {
                padding = new byte[length];
                // Padding starts with a single 0x80 byte; the remaining bytes stay zero from the
                // array allocation.
                padding[0] = (byte)0x80;
            }
            else
            {
                padding = null;
            }

            hashCore(padding, 0, length);
        }

        // These 8 bytes complete the final block, so hashCore processes it and leaves the buffer
        // empty.
        this.hashCore(bits, 0, 8);

        // The digest is state serialized little-endian.
        encodeWords(digest, state);

        // Resets the count, state and buffers for the next message. The digest array is not
        // cleared, so the returned bytes survive the reset.
        initialize();

        return digest;
    }


    /**
     * Zeroes the bit count, loads the four fixed starting words into state, and clears buffer and
     * words. The constructor calls it first, and finishHash calls it after every digest; digest
     * itself is left unchanged.
     */
    @Override
    public void initialize()
    {
        count[0] = count[1] = 0;
        state[0] = 0x67452301L;
        state[1] = 0xEFCDAB89L;
        state[2] = 0x98BADCFEL;
        state[3] = 0x10325476L;

        ArrayUtils.clearBytes(buffer, 0, 64);
        ArrayUtils.clearLongs(words, 0, 16);
    }
}

/*
 * Computes an MD5 digest incrementally. hashCore takes input in chunks of any size, runs
 * processBlock on each complete 64-byte block and keeps any shorter tail in buffer, with
 * bufferedCount holding its length. processBlock folds one block into the four 32-bit chaining
 * words in hashState and adds 64 to processedBytes, so between hashCore calls processedBytes plus
 * bufferedCount is the total input length. finishHash pads the tail with the bit length, processes
 * one or two final blocks and emits 16 bytes. initialize must run before each new message (the
 * constructor calls it), and markDisposed wipes and releases the working arrays.
 */
package app.forms.dotnet.runtime.system.crypto;

import app.forms.runtime.core.system.ArrayUtils;

import app.forms.common.runtime.interop.system.core.ArrayBase;

/**
 * Fills in the hashCore, finishHash, initialize and markDisposed overrides of Md5; all 32-bit
 * arithmetic is done in long values masked with 0xffffffffL so no sign handling is needed.
 */
public final class MD5Digest
    extends Md5
{
    /**
     * Additive constants, one per step: step n of processBlock (0 to 63) adds roundConstants[n],
     * masked to 32 bits, in that order.
     */
    private static long roundConstants[] = {
        3614090360L, 3905402710L, 606105819L, 3250441966L, 4118548399L, 1200080426L, 2821735955L, 4249261313L, 1770035416L,
        2336552879L, 4294925233L, 2304563134L, 1804603682L, 4254626195L, 2792965006L, 1236535329L,
        4129170786L, 3225465664L, 643717713L, 3921069994L, 3593408605L, 38016083L, 3634488961L, 3889429448L,
        568446438L, 3275163606L, 4107603335L, 1163531501L, 2850285829L, 4243563512L, 1735328473L, 2368359562L,
        4294588738L, 2272392833L, 1839030562L, 4259657740L, 2763975236L, 1272893353L, 4139469664L, 3200236656L,
        681279174L, 3936430074L, 3572445317L, 76029189L, 3654602809L, 3873151461L, 530742520L, 3299628645L,
        4096336452L, 1126891415L, 2878612391L, 4237533241L, 1700485571L, 2399980690L, 4293915773L, 2240044497L,
        1873313359L, 4264355552L, 2734768916L, 1309151649L, 4149444226L, 3174756917L, 718787259L, 3951481745L
    };
    /**
     * Input bytes already folded in by processBlock; it grows by 64 per call, so it stays a
     * multiple of 64.
     */
    private long processedBytes;
    /**
     * Number of valid bytes at the start of buffer, kept between 0 and 63 between hashCore calls.
     */
    private int bufferedCount;
    /**
     * Four chaining words, each in the low 32 bits of a long; finishHash serializes them as the
     * digest.
     */
    private long hashState[];
    /**
     * Scratch for the 16 words of the block being processed, reused on every call rather than
     * allocated.
     */
    private long block[];
    /**
     * Holds an incomplete trailing block until more input completes it or finishHash pads it.
     */
    private byte buffer[];

    /**
     * Allocates the working arrays first, because initialize writes into hashState and would fail
     * on a null array.
     */
    public MD5Digest()
    {
        hashState = new long[4];
        block = new long[16];
        buffer = new byte[64];
        initialize();
    }

    /**
     * Folds the 64 bytes at input[offset] onwards into hashState; the caller must ensure those 64
     * bytes exist. Each of the 64 steps adds a round function of three words, the step's constant
     * and one block word to the fourth word, rotates that sum left and adds a neighbouring word,
     * with the four words trading roles each step.
     */
    private void processBlock(byte input[], int offset)
    {
        // Counted here, so finishHash, which takes its length snapshot before calling this, is not
        // affected by its padding blocks.
        processedBytes += 64L;
        // load the 16 little-endian words of the block
        for(int i = 0; i < 16; i++)
        {
            long pos = i * 4;
            // Byte pos is the lowest byte of the word, so bytes 01 02 03 04 give 0x04030201; the &
            // 0xff on each byte stops negative bytes from sign-extending into higher bits.
            block[i] = 0xffffffffL & (long)(input[offset + (int)pos] & 0xff | (input[offset + (int)pos + 1] & 0xff) << 8 | (input[offset + (int)pos + 2] & 0xff) << 16 | (input[offset + (int)pos + 3] & 0xff) << 24);
        }

        // Working copies; hashState itself changes only in the feed-forward additions at the end.
        long a = hashState[0];
        long b = hashState[1];
        long c = hashState[2];
        long d = hashState[3];
        // round 1
        a = 0xffffffffL & a + (((c ^ d) & b ^ d) + (0xffffffffL & roundConstants[0]) + (0xffffffffL & block[0]));
        // Shift binds tighter than &, so the left half masks a << 7 back to 32 bits, while the
        // right half masks a first so >> 25 brings down only its top 7 bits; together they rotate
        // a left by 7. Round 1 rotates by 7, 12, 17 and 22 in turn and reads block words 0 to 15
        // in order.
        a = 0xffffffffL & b + (0xffffffffL & a << 7 | (0xffffffffL & a) >> 25);
        // In each sum line + binds tighter than &, so the mask covers the whole sum; adding at
        // most four values below 2^32 cannot overflow a long, and the mask keeps the result modulo
        // 2^32. The round 1 function ((b ^ c) & a) ^ c takes bits of b where a is 1 and bits of c
        // where a is 0.
        d = 0xffffffffL & d + (((b ^ c) & a ^ c) + (0xffffffffL & roundConstants[1]) + (0xffffffffL & block[1]));
        d = 0xffffffffL & a + (0xffffffffL & d << 12 | (0xffffffffL & d) >> 20);
        c = 0xffffffffL & c + (((a ^ b) & d ^ b) + (0xffffffffL & roundConstants[2]) + (0xffffffffL & block[2]));
        c = 0xffffffffL & d + (0xffffffffL & c << 17 | (0xffffffffL & c) >> 15);
        b = 0xffffffffL & b + (((d ^ a) & c ^ a) + (0xffffffffL & roundConstants[3]) + (0xffffffffL & block[3]));
        b = 0xffffffffL & c + (0xffffffffL & b << 22 | (0xffffffffL & b) >> 10);
        a = 0xffffffffL & a + (((c ^ d) & b ^ d) + (0xffffffffL & roundConstants[4]) + (0xffffffffL & block[4]));
        a = 0xffffffffL & b + (0xffffffffL & a << 7 | (0xffffffffL & a) >> 25);
        d = 0xffffffffL & d + (((b ^ c) & a ^ c) + (0xffffffffL & roundConstants[5]) + (0xffffffffL & block[5]));
        d = 0xffffffffL & a + (0xffffffffL & d << 12 | (0xffffffffL & d) >> 20);
        c = 0xffffffffL & c + (((a ^ b) & d ^ b) + (0xffffffffL & roundConstants[6]) + (0xffffffffL & block[6]));
        c = 0xffffffffL & d + (0xffffffffL & c << 17 | (0xffffffffL & c) >> 15);
        b = 0xffffffffL & b + (((d ^ a) & c ^ a) + (0xffffffffL & roundConstants[7]) + (0xffffffffL & block[7]));
        b = 0xffffffffL & c + (0xffffffffL & b << 22 | (0xffffffffL & b) >> 10);
        a = 0xffffffffL & a + (((c ^ d) & b ^ d) + (0xffffffffL & roundConstants[8]) + (0xffffffffL & block[8]));
        a = 0xffffffffL & b + (0xffffffffL & a << 7 | (0xffffffffL & a) >> 25);
        d = 0xffffffffL & d + (((b ^ c) & a ^ c) + (0xffffffffL & roundConstants[9]) + (0xffffffffL & block[9]));
        d = 0xffffffffL & a + (0xffffffffL & d << 12 | (0xffffffffL & d) >> 20);
        c = 0xffffffffL & c + (((a ^ b) & d ^ b) + (0xffffffffL & roundConstants[10]) + (0xffffffffL & block[10]));
        c = 0xffffffffL & d + (0xffffffffL & c << 17 | (0xffffffffL & c) >> 15);
        b = 0xffffffffL & b + (((d ^ a) & c ^ a) + (0xffffffffL & roundConstants[11]) + (0xffffffffL & block[11]));
        b = 0xffffffffL & c + (0xffffffffL & b << 22 | (0xffffffffL & b) >> 10);
        a = 0xffffffffL & a + (((c ^ d) & b ^ d) + (0xffffffffL & roundConstants[12]) + (0xffffffffL & block[12]));
        a = 0xffffffffL & b + (0xffffffffL & a << 7 | (0xffffffffL & a) >> 25);
        d = 0xffffffffL & d + (((b ^ c) & a ^ c) + (0xffffffffL & roundConstants[13]) + (0xffffffffL & block[13]));
        d = 0xffffffffL & a + (0xffffffffL & d << 12 | (0xffffffffL & d) >> 20);
        c = 0xffffffffL & c + (((a ^ b) & d ^ b) + (0xffffffffL & roundConstants[14]) + (0xffffffffL & block[14]));
        c = 0xffffffffL & d + (0xffffffffL & c << 17 | (0xffffffffL & c) >> 15);
        b = 0xffffffffL & b + (((d ^ a) & c ^ a) + (0xffffffffL & roundConstants[15]) + (0xffffffffL & block[15]));
        b = 0xffffffffL & c + (0xffffffffL & b << 22 | (0xffffffffL & b) >> 10);
        // round 2
        a = 0xffffffffL & a + (((b ^ c) & d ^ c) + (0xffffffffL & roundConstants[16]) + (0xffffffffL & block[1]));
        // Round 2 reads block words stepping by 5 modulo 16 from 1 (1, 6, 11, 0, ...), rotates by
        // 5, 9, 14 and 20, and its function ((b ^ c) & d) ^ c takes b where d is 1 and c where d
        // is 0.
        a = 0xffffffffL & b + (0xffffffffL & a << 5 | (0xffffffffL & a) >> 27);
        d = 0xffffffffL & d + (((a ^ b) & c ^ b) + (0xffffffffL & roundConstants[17]) + (0xffffffffL & block[6]));
        d = 0xffffffffL & a + (0xffffffffL & d << 9 | (0xffffffffL & d) >> 23);
        c = 0xffffffffL & c + (((d ^ a) & b ^ a) + (0xffffffffL & roundConstants[18]) + (0xffffffffL & block[11]));
        c = 0xffffffffL & d + (0xffffffffL & c << 14 | (0xffffffffL & c) >> 18);
        b = 0xffffffffL & b + (((c ^ d) & a ^ d) + (0xffffffffL & roundConstants[19]) + (0xffffffffL & block[0]));
        b = 0xffffffffL & c + (0xffffffffL & b << 20 | (0xffffffffL & b) >> 12);
        a = 0xffffffffL & a + (((b ^ c) & d ^ c) + (0xffffffffL & roundConstants[20]) + (0xffffffffL & block[5]));
        a = 0xffffffffL & b + (0xffffffffL & a << 5 | (0xffffffffL & a) >> 27);
        d = 0xffffffffL & d + (((a ^ b) & c ^ b) + (0xffffffffL & roundConstants[21]) + (0xffffffffL & block[10]));
        d = 0xffffffffL & a + (0xffffffffL & d << 9 | (0xffffffffL & d) >> 23);
        c = 0xffffffffL & c + (((d ^ a) & b ^ a) + (0xffffffffL & roundConstants[22]) + (0xffffffffL & block[15]));
        c = 0xffffffffL & d + (0xffffffffL & c << 14 | (0xffffffffL & c) >> 18);
        b = 0xffffffffL & b + (((c ^ d) & a ^ d) + (0xffffffffL & roundConstants[23]) + (0xffffffffL & block[4]));
        b = 0xffffffffL & c + (0xffffffffL & b << 20 | (0xffffffffL & b) >> 12);
        a = 0xffffffffL & a + (((b ^ c) & d ^ c) + (0xffffffffL & roundConstants[24]) + (0xffffffffL & block[9]));
        a = 0xffffffffL & b + (0xffffffffL & a << 5 | (0xffffffffL & a) >> 27);
        d = 0xffffffffL & d + (((a ^ b) & c ^ b) + (0xffffffffL & roundConstants[25]) + (0xffffffffL & block[14]));
        d = 0xffffffffL & a + (0xffffffffL & d << 9 | (0xffffffffL & d) >> 23);
        c = 0xffffffffL & c + (((d ^ a) & b ^ a) + (0xffffffffL & roundConstants[26]) + (0xffffffffL & block[3]));
        c = 0xffffffffL & d + (0xffffffffL & c << 14 | (0xffffffffL & c) >> 18);
        b = 0xffffffffL & b + (((c ^ d) & a ^ d) + (0xffffffffL & roundConstants[27]) + (0xffffffffL & block[8]));
        b = 0xffffffffL & c + (0xffffffffL & b << 20 | (0xffffffffL & b) >> 12);
        a = 0xffffffffL & a + (((b ^ c) & d ^ c) + (0xffffffffL & roundConstants[28]) + (0xffffffffL & block[13]));
        a = 0xffffffffL & b + (0xffffffffL & a << 5 | (0xffffffffL & a) >> 27);
        d = 0xffffffffL & d + (((a ^ b) & c ^ b) + (0xffffffffL & roundConstants[29]) + (0xffffffffL & block[2]));
        d = 0xffffffffL & a + (0xffffffffL & d << 9 | (0xffffffffL & d) >> 23);
        c = 0xffffffffL & c + (((d ^ a) & b ^ a) + (0xffffffffL & roundConstants[30]) + (0xffffffffL & block[7]));
        c = 0xffffffffL & d + (0xffffffffL & c << 14 | (0xffffffffL & c) >> 18);
        b = 0xffffffffL & b + (((c ^ d) & a ^ d) + (0xffffffffL & roundConstants[31]) + (0xffffffffL & block[12]));
        b = 0xffffffffL & c + (0xffffffffL & b << 20 | (0xffffffffL & b) >> 12);
        // round 3
        a = 0xffffffffL & a + ((b ^ c ^ d) + (0xffffffffL & roundConstants[32]) + (0xffffffffL & block[5]));
        // Round 3 uses a plain three-way XOR, reads block words stepping by 3 from 5 (5, 8, 11,
        // 14, 1, ...) and rotates by 4, 11, 16 and 23.
        a = 0xffffffffL & b + (0xffffffffL & a << 4 | (0xffffffffL & a) >> 28);
        d = 0xffffffffL & d + ((a ^ b ^ c) + (0xffffffffL & roundConstants[33]) + (0xffffffffL & block[8]));
        d = 0xffffffffL & a + (0xffffffffL & d << 11 | (0xffffffffL & d) >> 21);
        c = 0xffffffffL & c + ((d ^ a ^ b) + (0xffffffffL & roundConstants[34]) + (0xffffffffL & block[11]));
        c = 0xffffffffL & d + (0xffffffffL & c << 16 | (0xffffffffL & c) >> 16);
        b = 0xffffffffL & b + ((c ^ d ^ a) + (0xffffffffL & roundConstants[35]) + (0xffffffffL & block[14]));
        b = 0xffffffffL & c + (0xffffffffL & b << 23 | (0xffffffffL & b) >> 9);
        a = 0xffffffffL & a + ((b ^ c ^ d) + (0xffffffffL & roundConstants[36]) + (0xffffffffL & block[1]));
        a = 0xffffffffL & b + (0xffffffffL & a << 4 | (0xffffffffL & a) >> 28);
        d = 0xffffffffL & d + ((a ^ b ^ c) + (0xffffffffL & roundConstants[37]) + (0xffffffffL & block[4]));
        d = 0xffffffffL & a + (0xffffffffL & d << 11 | (0xffffffffL & d) >> 21);
        c = 0xffffffffL & c + ((d ^ a ^ b) + (0xffffffffL & roundConstants[38]) + (0xffffffffL & block[7]));
        c = 0xffffffffL & d + (0xffffffffL & c << 16 | (0xffffffffL & c) >> 16);
        b = 0xffffffffL & b + ((c ^ d ^ a) + (0xffffffffL & roundConstants[39]) + (0xffffffffL & block[10]));
        b = 0xffffffffL & c + (0xffffffffL & b << 23 | (0xffffffffL & b) >> 9);
        a = 0xffffffffL & a + ((b ^ c ^ d) + (0xffffffffL & roundConstants[40]) + (0xffffffffL & block[13]));
        a = 0xffffffffL & b + (0xffffffffL & a << 4 | (0xffffffffL & a) >> 28);
        d = 0xffffffffL & d + ((a ^ b ^ c) + (0xffffffffL & roundConstants[41]) + (0xffffffffL & block[0]));
        d = 0xffffffffL & a + (0xffffffffL & d << 11 | (0xffffffffL & d) >> 21);
        c = 0xffffffffL & c + ((d ^ a ^ b) + (0xffffffffL & roundConstants[42]) + (0xffffffffL & block[3]));
        c = 0xffffffffL & d + (0xffffffffL & c << 16 | (0xffffffffL & c) >> 16);
        b = 0xffffffffL & b + ((c ^ d ^ a) + (0xffffffffL & roundConstants[43]) + (0xffffffffL & block[6]));
        b = 0xffffffffL & c + (0xffffffffL & b << 23 | (0xffffffffL & b) >> 9);
        a = 0xffffffffL & a + ((b ^ c ^ d) + (0xffffffffL & roundConstants[44]) + (0xffffffffL & block[9]));
        a = 0xffffffffL & b + (0xffffffffL & a << 4 | (0xffffffffL & a) >> 28);
        d = 0xffffffffL & d + ((a ^ b ^ c) + (0xffffffffL & roundConstants[45]) + (0xffffffffL & block[12]));
        d = 0xffffffffL & a + (0xffffffffL & d << 11 | (0xffffffffL & d) >> 21);
        c = 0xffffffffL & c + ((d ^ a ^ b) + (0xffffffffL & roundConstants[46]) + (0xffffffffL & block[15]));
        c = 0xffffffffL & d + (0xffffffffL & c << 16 | (0xffffffffL & c) >> 16);
        b = 0xffffffffL & b + ((c ^ d ^ a) + (0xffffffffL & roundConstants[47]) + (0xffffffffL & block[2]));
        b = 0xffffffffL & c + (0xffffffffL & b << 23 | (0xffffffffL & b) >> 9);
        // round 4
        a = 0xffffffffL & a + (((~d | b) ^ c) + (0xffffffffL & roundConstants[48]) + (0xffffffffL & block[0]));
        // Round 4 uses (b | ~d) ^ c. In a long, ~d also sets the upper 32 bits, but these reach
        // only bits 32 and above of the sum, which the mask drops, so the low 32 bits stay
        // correct. Words are read stepping by 7 (0, 7, 14, 5, ...) and rotations are 6, 10, 15 and
        // 21.
        a = 0xffffffffL & b + (0xffffffffL & a << 6 | (0xffffffffL & a) >> 26);
        d = 0xffffffffL & d + (((~c | a) ^ b) + (0xffffffffL & roundConstants[49]) + (0xffffffffL & block[7]));
        d = 0xffffffffL & a + (0xffffffffL & d << 10 | (0xffffffffL & d) >> 22);
        c = 0xffffffffL & c + (((~b | d) ^ a) + (0xffffffffL & roundConstants[50]) + (0xffffffffL & block[14]));
        c = 0xffffffffL & d + (0xffffffffL & c << 15 | (0xffffffffL & c) >> 17);
        b = 0xffffffffL & b + (((~a | c) ^ d) + (0xffffffffL & roundConstants[51]) + (0xffffffffL & block[5]));
        b = 0xffffffffL & c + (0xffffffffL & b << 21 | (0xffffffffL & b) >> 11);
        a = 0xffffffffL & a + (((~d | b) ^ c) + (0xffffffffL & roundConstants[52]) + (0xffffffffL & block[12]));
        a = 0xffffffffL & b + (0xffffffffL & a << 6 | (0xffffffffL & a) >> 26);
        d = 0xffffffffL & d + (((~c | a) ^ b) + (0xffffffffL & roundConstants[53]) + (0xffffffffL & block[3]));
        d = 0xffffffffL & a + (0xffffffffL & d << 10 | (0xffffffffL & d) >> 22);
        c = 0xffffffffL & c + (((~b | d) ^ a) + (0xffffffffL & roundConstants[54]) + (0xffffffffL & block[10]));
        c = 0xffffffffL & d + (0xffffffffL & c << 15 | (0xffffffffL & c) >> 17);
        b = 0xffffffffL & b + (((~a | c) ^ d) + (0xffffffffL & roundConstants[55]) + (0xffffffffL & block[1]));
        b = 0xffffffffL & c + (0xffffffffL & b << 21 | (0xffffffffL & b) >> 11);
        a = 0xffffffffL & a + (((~d | b) ^ c) + (0xffffffffL & roundConstants[56]) + (0xffffffffL & block[8]));
        a = 0xffffffffL & b + (0xffffffffL & a << 6 | (0xffffffffL & a) >> 26);
        d = 0xffffffffL & d + (((~c | a) ^ b) + (0xffffffffL & roundConstants[57]) + (0xffffffffL & block[15]));
        d = 0xffffffffL & a + (0xffffffffL & d << 10 | (0xffffffffL & d) >> 22);
        c = 0xffffffffL & c + (((~b | d) ^ a) + (0xffffffffL & roundConstants[58]) + (0xffffffffL & block[6]));
        c = 0xffffffffL & d + (0xffffffffL & c << 15 | (0xffffffffL & c) >> 17);
        b = 0xffffffffL & b + (((~a | c) ^ d) + (0xffffffffL & roundConstants[59]) + (0xffffffffL & block[13]));
        b = 0xffffffffL & c + (0xffffffffL & b << 21 | (0xffffffffL & b) >> 11);
        a = 0xffffffffL & a + (((~d | b) ^ c) + (0xffffffffL & roundConstants[60]) + (0xffffffffL & block[4]));
        a = 0xffffffffL & b + (0xffffffffL & a << 6 | (0xffffffffL & a) >> 26);
        d = 0xffffffffL & d + (((~c | a) ^ b) + (0xffffffffL & roundConstants[61]) + (0xffffffffL & block[11]));
        d = 0xffffffffL & a + (0xffffffffL & d << 10 | (0xffffffffL & d) >> 22);
        c = 0xffffffffL & c + (((~b | d) ^ a) + (0xffffffffL & roundConstants[62]) + (0xffffffffL & block[2]));
        c = 0xffffffffL & d + (0xffffffffL & c << 15 | (0xffffffffL & c) >> 17);
        b = 0xffffffffL & b + (((~a | c) ^ d) + (0xffffffffL & roundConstants[63]) + (0xffffffffL & block[9]));
        b = 0xffffffffL & c + (0xffffffffL & b << 21 | (0xffffffffL & b) >> 11);
        // Feed-forward: each word's block result is added to the chaining value it started from,
        // wrapping at 2^32.
        hashState[0] = 0xffffffffL & hashState[0] + a;
        hashState[1] = 0xffffffffL & hashState[1] + b;
        hashState[2] = 0xffffffffL & hashState[2] + c;
        hashState[3] = 0xffffffffL & hashState[3] + d;
    }

    /**
     * Clears and then drops the buffered input, the chaining words and the block scratch; the flag
     * is not consulted. The null checks make a second call do nothing, but initialize, hashCore
     * and finishHash all index these arrays, so none of them can run afterwards.
     */
    @Override
    protected final void markDisposed(boolean flag)
    {
        if(buffer != null)
        {
            app.forms.runtime.core.system.ArrayUtils.clearBytes(buffer, 0, buffer.length);
            buffer = null;
        }
        if(hashState != null)
        {
            app.forms.runtime.core.system.ArrayUtils.clearLongs(hashState, 0, hashState.length);
            hashState = null;
        }
        if(block != null)
        {
            app.forms.runtime.core.system.ArrayUtils.clearLongs(block, 0, block.length);
            block = null;
        }
    }

    /**
     * Produces the digest from whatever hashCore has absorbed, without reading past or changing
     * bufferedCount. Its padding blocks go through processBlock, which changes hashState and
     * processedBytes, so initialize must run before this instance hashes another message.
     */
    @Override
    protected final byte[] finishHash()
    {
        byte digest[] = new byte[16];
        byte pending[] = buffer;
        int pendingCount = bufferedCount;
        // Total message length in bytes; bufferedCount equals length % 64 here, since
        // processedBytes is a multiple of 64.
        long length = processedBytes + (long)bufferedCount;
        // pad to 56 mod 64, then append the bit length little-endian
        int paddedLength = (int)(56L - length % 64L);
        // Adds 64 when the tail leaves no room for the marker byte plus the length, giving 64 or
        // 128 bytes in all. A 10-byte tail gives 56 - 10 = 46 and 10 + 8 + 46 = 64; a 56-byte tail
        // gives 0, raised to 64, and 56 + 8 + 64 = 128; empty input gives 56 and one block.
        paddedLength = pendingCount + 8 + (paddedLength <= 0 ? paddedLength + 64 : paddedLength);
        byte padded[] = new byte[paddedLength];
        for(int i = 0; i < pendingCount; i++)
            padded[i] = pending[i];

        // The int constant 0xffffff80 fits a byte as -128, whose bit pattern is 0x80: a single 1
        // bit right after the data.
        padded[pendingCount] = 0xffffff80;
        for(int i = pendingCount + 1; i < paddedLength - 8; i++)
            padded[i] = 0;

        // Converts bytes to bits; the shift keeps only the low 64 bits of the bit count.
        length <<= 3;
        // Lowest byte first, matching the little-endian word order processBlock reads.
        padded[paddedLength - 8] = (byte)(int)length;
        padded[paddedLength - 7] = (byte)(int)(length >> 8);
        padded[paddedLength - 6] = (byte)(int)(length >> 16);
        padded[paddedLength - 5] = (byte)(int)(length >> 24);
        padded[paddedLength - 4] = (byte)(int)(length >> 32);
        padded[paddedLength - 3] = (byte)(int)(length >> 40);
        padded[paddedLength - 2] = (byte)(int)(length >> 48);
        padded[paddedLength - 1] = (byte)(int)(length >> 56);
        // The padded length is only ever 64 or 128, so one or two blocks are processed.
        processBlock(padded, 0);
        if(paddedLength == 128)
            processBlock(padded, 64);
        // Writes each chaining word low byte first, so hashState[0] becomes digest bytes 0 to 3
        // and hashState[3] bytes 12 to 15.
        for(int word = 0; word < 4; word++)
        {
            for(int index = 0; index < 4; index++)
                digest[word * 4 + index] = (byte)(int)((0xffffffffL & hashState[word]) >> index * 8);

        }

        return digest;
    }

    /**
     * Absorbs count bytes from input[offset]: it first tops up a partial buffer, then hashes whole
     * blocks straight from input without copying, then saves any remainder. With 20 bytes buffered
     * and count 100, 44 bytes complete the buffer, which is processed, and the remaining 56 are
     * under one block, so all are buffered and bufferedCount becomes 56.
     */
    @Override
    protected final void hashCore(byte input[], int offset, int count)
    {
        // Sets state to 1 on every call, even when count is 0 and nothing else changes.
        state = 1;
        int remaining = count;
        int position = offset;
        // Taken only when a partial block is waiting. If the new bytes cannot fill it they are
        // appended and the method returns; count 0 takes this path and copies nothing.
        if(bufferedCount != 0)
            if(remaining < 64 - bufferedCount)
            {
                app.forms.common.runtime.interop.system.core.ArrayCopier.copyArray(app.forms.common.runtime.interop.system.core.ArrayBase.asArray(input), position, app.forms.common.runtime.interop.system.core.ArrayBase.asArray(buffer), bufferedCount, remaining);
                bufferedCount += remaining;
                return;
            } else
            {
                // Bytes needed to reach 64; after the buffer is processed, position and remaining
                // move past them so the rest of the method sees only unbuffered input.
                int fill = 64 - bufferedCount;
                app.forms.common.runtime.interop.system.core.ArrayCopier.copyArray(app.forms.common.runtime.interop.system.core.ArrayBase.asArray(input), position, app.forms.common.runtime.interop.system.core.ArrayBase.asArray(buffer), bufferedCount, fill);
                processBlock(buffer, 0);
                bufferedCount = 0;
                position += fill;
                remaining -= fill;
            }
        // Offset of each complete block relative to position; remaining - remaining % 64 is the
        // span they cover, so 150 remaining bytes give blocks at 0 and 64 and a 22-byte tail.
        int blockOffset;
        for(blockOffset = 0; blockOffset < remaining - remaining % 64; blockOffset += 64)
            processBlock(input, position + blockOffset);

        // A tail under 64 bytes goes to the start of buffer, which is empty here because it was
        // either empty on entry or just flushed. When the input ends on a block boundary,
        // bufferedCount stays 0.
        if(remaining % 64 != 0)
        {
            app.forms.common.runtime.interop.system.core.ArrayCopier.copyArray(app.forms.common.runtime.interop.system.core.ArrayBase.asArray(input), position + (remaining - remaining % 64), app.forms.common.runtime.interop.system.core.ArrayBase.asArray(buffer), 0, remaining % 64);
            bufferedCount = remaining % 64;
        }
    }

    /**
     * Resets both counters and loads the fixed starting chaining words; buffered bytes are
     * discarded by zeroing bufferedCount, not by clearing buffer.
     */
    @Override
    public final void initialize()
    {
        processedBytes = 0L;
        bufferedCount = 0;
        hashState[0] = 0x67452301L;
        hashState[1] = 0xefcdab89L;
        hashState[2] = 0x98badcfeL;
        hashState[3] = 0x10325476L;
    }
}

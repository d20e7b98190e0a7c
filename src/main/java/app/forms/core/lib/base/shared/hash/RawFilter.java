/*
 * Computes a SHA-1 hash incrementally. update splits input into 64-byte blocks, passing each whole
 * block to processBlock and keeping any tail in buffer until more input arrives. processBlock
 * expands a block into an 80-word schedule and runs the 80 compression rounds, adding the result
 * into the five state words. digest pads the buffered tail with a 0x80 marker, zeros and the bit
 * length, compresses one or two final blocks, and writes state out as 20 big-endian bytes. reset,
 * called by the constructor, sets the starting chaining values and clears the counters, and all
 * arithmetic uses long values masked to 32 bits.
 */
package app.forms.core.lib.base.shared.hash;

import app.forms.common.runtime.interop.system.core.ArrayBase;
import app.forms.common.runtime.interop.system.core.ArrayCopier;

/**
 * Incremental SHA-1 digest over 64-byte blocks.
 */
final class RawFilter {
    /**
     * Holds input not yet compressed, and only its first bufferLength bytes matter. digest reuses
     * it as the final padded block when that fits in 64 bytes.
     */
    private byte[] buffer = new byte[64];
    /**
     * Count of pending bytes in buffer; update always leaves it between 0 and 63.
     */
    private int bufferLength;
    /**
     * Bytes already compressed, advanced by 64 on every processBlock call; digest adds
     * bufferLength to get the full message length.
     */
    private long byteCount;
    /**
     * Scratch space for the 80-word message schedule, rewritten for each block.
     */
    private long[] schedule = new long[80];
    /**
     * Five 32-bit chaining words held in longs; after a block they can carry bits above bit 31, so
     * every reader masks with 0xFFFFFFFFL.
     */
    private long[] state = new long[5];

    public RawFilter() {
        this.reset();
    }

    /**
     * Compresses the 64 bytes of buffer starting at offset into state. The offset is masked to its
     * low 32 bits and cast to int for indexing, so the 64 bytes from there must exist in the array
     * passed in.
     */
    private void processBlock(byte[] buffer, long offset) {
        this.byteCount += 64L;
        long[] digestState = this.state;
        long[] words = this.schedule;
        long base = offset & 0xFFFFFFFFL;
        // Big-endian 32-bit words of the block, stored sign-extended
        words[0] = (buffer[(int) base] & 0xFF) << 24 | (buffer[(int) (base + 1L)] & 0xFF) << 16
                | (buffer[(int) (base + 2L)] & 0xFF) << 8 | buffer[(int) (base + 3L)] & 0xFF;
        words[1] = (buffer[(int) (base + 4L)] & 0xFF) << 24 | (buffer[(int) (base + 5L)] & 0xFF) << 16
                | (buffer[(int) (base + 6L)] & 0xFF) << 8 | buffer[(int) (base + 7L)] & 0xFF;
        words[2] = (buffer[(int) (base + 8L)] & 0xFF) << 24 | (buffer[(int) (base + 9L)] & 0xFF) << 16
                | (buffer[(int) (base + 10L)] & 0xFF) << 8 | buffer[(int) (base + 11L)] & 0xFF;
        words[3] = (buffer[(int) (base + 12L)] & 0xFF) << 24 | (buffer[(int) (base + 13L)] & 0xFF) << 16
                | (buffer[(int) (base + 14L)] & 0xFF) << 8 | buffer[(int) (base + 15L)] & 0xFF;
        words[4] = (buffer[(int) (base + 16L)] & 0xFF) << 24 | (buffer[(int) (base + 17L)] & 0xFF) << 16
                | (buffer[(int) (base + 18L)] & 0xFF) << 8 | buffer[(int) (base + 19L)] & 0xFF;
        words[5] = (buffer[(int) (base + 20L)] & 0xFF) << 24 | (buffer[(int) (base + 21L)] & 0xFF) << 16
                | (buffer[(int) (base + 22L)] & 0xFF) << 8 | buffer[(int) (base + 23L)] & 0xFF;
        words[6] = (buffer[(int) (base + 24L)] & 0xFF) << 24 | (buffer[(int) (base + 25L)] & 0xFF) << 16
                | (buffer[(int) (base + 26L)] & 0xFF) << 8 | buffer[(int) (base + 27L)] & 0xFF;
        words[7] = (buffer[(int) (base + 28L)] & 0xFF) << 24 | (buffer[(int) (base + 29L)] & 0xFF) << 16
                | (buffer[(int) (base + 30L)] & 0xFF) << 8 | buffer[(int) (base + 31L)] & 0xFF;
        words[8] = (buffer[(int) (base + 32L)] & 0xFF) << 24 | (buffer[(int) (base + 33L)] & 0xFF) << 16
                | (buffer[(int) (base + 34L)] & 0xFF) << 8 | buffer[(int) (base + 35L)] & 0xFF;
        words[9] = (buffer[(int) (base + 36L)] & 0xFF) << 24 | (buffer[(int) (base + 37L)] & 0xFF) << 16
                | (buffer[(int) (base + 38L)] & 0xFF) << 8 | buffer[(int) (base + 39L)] & 0xFF;
        words[10] = (buffer[(int) (base + 40L)] & 0xFF) << 24 | (buffer[(int) (base + 41L)] & 0xFF) << 16
                | (buffer[(int) (base + 42L)] & 0xFF) << 8 | buffer[(int) (base + 43L)] & 0xFF;
        words[11] = (buffer[(int) (base + 44L)] & 0xFF) << 24 | (buffer[(int) (base + 45L)] & 0xFF) << 16
                | (buffer[(int) (base + 46L)] & 0xFF) << 8 | buffer[(int) (base + 47L)] & 0xFF;
        words[12] = (buffer[(int) (base + 48L)] & 0xFF) << 24 | (buffer[(int) (base + 49L)] & 0xFF) << 16
                | (buffer[(int) (base + 50L)] & 0xFF) << 8 | buffer[(int) (base + 51L)] & 0xFF;
        words[13] = (buffer[(int) (base + 52L)] & 0xFF) << 24 | (buffer[(int) (base + 53L)] & 0xFF) << 16
                | (buffer[(int) (base + 54L)] & 0xFF) << 8 | buffer[(int) (base + 55L)] & 0xFF;
        words[14] = (buffer[(int) (base + 56L)] & 0xFF) << 24 | (buffer[(int) (base + 57L)] & 0xFF) << 16
                | (buffer[(int) (base + 58L)] & 0xFF) << 8 | buffer[(int) (base + 59L)] & 0xFF;
        words[15] = (buffer[(int) (base + 60L)] & 0xFF) << 24 | (buffer[(int) (base + 61L)] & 0xFF) << 16
                | (buffer[(int) (base + 62L)] & 0xFF) << 8 | buffer[(int) (base + 63L)] & 0xFF;
        // Message schedule expansion, eight words per pass
        for (int t = 16; t < 80; t += 8) {
            // Each word is the XOR of the words 3, 8, 14 and 16 places back. Within a pass, later
            // words read words just written, e.g. word t+3 uses word t, which this first step
            // produces.
            long mixed0 = (words[t - 3] & 0xFFFFFFFFL) ^ (words[t - 8] & 0xFFFFFFFFL)
                    ^ (words[t - 14] & 0xFFFFFFFFL) ^ (words[t - 16] & 0xFFFFFFFFL);
            // Rotate left by one within 32 bits: the bit shifted out of position 31 returns at
            // position 0, and the mask drops what the long shift moved above bit 31.
            words[t] = (mixed0 & 0xFFFFFFFFL) >> 31 | mixed0 << 1 & 0xFFFFFFFFL;
            long mixed1 = (words[t - 2] & 0xFFFFFFFFL) ^ (words[t - 7] & 0xFFFFFFFFL)
                    ^ (words[t - 13] & 0xFFFFFFFFL) ^ (words[t - 15] & 0xFFFFFFFFL);
            words[t + 1] = mixed1 << 1 & 0xFFFFFFFFL | (mixed1 & 0xFFFFFFFFL) >> 31;
            long mixed2 = (words[t - 1] & 0xFFFFFFFFL) ^ (words[t - 6] & 0xFFFFFFFFL)
                    ^ (words[t - 12] & 0xFFFFFFFFL) ^ (words[t - 14] & 0xFFFFFFFFL);
            words[t + 2] = mixed2 << 1 & 0xFFFFFFFFL | (mixed2 & 0xFFFFFFFFL) >> 31;
            long mixed3 = (words[t] & 0xFFFFFFFFL) ^ (words[t - 5] & 0xFFFFFFFFL)
                    ^ (words[t - 11] & 0xFFFFFFFFL) ^ (words[t - 13] & 0xFFFFFFFFL);
            words[t + 3] = mixed3 << 1 & 0xFFFFFFFFL | (mixed3 & 0xFFFFFFFFL) >> 31;
            long mixed4 = (words[t + 1] & 0xFFFFFFFFL) ^ (words[t - 4] & 0xFFFFFFFFL)
                    ^ (words[t - 10] & 0xFFFFFFFFL) ^ (words[t - 12] & 0xFFFFFFFFL);
            words[t + 4] = mixed4 << 1 & 0xFFFFFFFFL | (mixed4 & 0xFFFFFFFFL) >> 31;
            long mixed5 = (words[t + 2] & 0xFFFFFFFFL) ^ (words[t - 3] & 0xFFFFFFFFL)
                    ^ (words[t - 9] & 0xFFFFFFFFL) ^ (words[t - 11] & 0xFFFFFFFFL);
            words[t + 5] = mixed5 << 1 & 0xFFFFFFFFL | (mixed5 & 0xFFFFFFFFL) >> 31;
            long mixed6 = (words[t + 3] & 0xFFFFFFFFL) ^ (words[t - 2] & 0xFFFFFFFFL)
                    ^ (words[t - 8] & 0xFFFFFFFFL) ^ (words[t - 10] & 0xFFFFFFFFL);
            words[t + 6] = mixed6 << 1 & 0xFFFFFFFFL | (mixed6 & 0xFFFFFFFFL) >> 31;
            long mixed7 = (words[t - 7] & 0xFFFFFFFFL) ^ ((words[t + 4] & 0xFFFFFFFFL) ^ (words[t - 1] & 0xFFFFFFFFL))
                    ^ (words[t - 9] & 0xFFFFFFFFL);
            words[t + 7] = (mixed7 & 0xFFFFFFFFL) >> 31 | mixed7 << 1 & 0xFFFFFFFFL;
        }
        // Working variables start from the current chaining words; masking on each use strips any
        // high bits left by the previous block's additions.
        long a = digestState[0];
        long b = digestState[1];
        long c = digestState[2];
        long d = digestState[3];
        long e = digestState[4];
        int round;
        // Rounds 0-19: choice function
        for (round = 0; round < 20; round += 5) {
            // Each pass runs five rounds without shuffling variables. t1, t2, t3 and the new b and
            // a are the successive round outputs, and the values that step down are rotated by 30,
            // so e, d and c receive rotated t1, t2 and t3 and the roles line up again for the next
            // pass.
            long aLow = a & 0xFFFFFFFFL;
            long cLow = c & 0xFFFFFFFFL;
            long dLow = d & 0xFFFFFFFFL;
            long bLow = b & 0xFFFFFFFFL;
            // t1 is rotl5(a) + choice(b, c, d) + constant + word + e, where (c ^ d) & b ^ d takes
            // c's bit where b is 1 and d's where b is 0. A sum of five 32-bit values fits in a
            // long and is masked when next read.
            long t1 = (e & 0xFFFFFFFFL) + ((a << 5 & 0xFFFFFFFFL | aLow >> 27) + ((cLow ^ dLow) & bLow ^ dLow) + 1518500249L
                    + (words[round] & 0xFFFFFFFFL));
            long t1Low = t1 & 0xFFFFFFFFL;
            // b rotated left by 30, computed once because the next three rounds all read it.
            long bRot = (b << 30 & 0xFFFFFFFFL | bLow >> 2) & 0xFFFFFFFFL;
            long t2 = dLow + ((t1 << 5 & 0xFFFFFFFFL | t1Low >> 27) + ((bRot ^ cLow) & aLow ^ cLow) + 1518500249L
                    + (words[round + 1] & 0xFFFFFFFFL));
            long t2Low = t2 & 0xFFFFFFFFL;
            long aRot = (a << 30 & 0xFFFFFFFFL | aLow >> 2) & 0xFFFFFFFFL;
            long t3 = cLow + ((t2 << 5 & 0xFFFFFFFFL | t2Low >> 27) + ((aRot ^ bRot) & t1Low ^ bRot) + 1518500249L
                    + (words[round + 2] & 0xFFFFFFFFL));
            // e is assigned before the fourth round because that round reads its masked value
            // eLow.
            e = t1 << 30 & 0xFFFFFFFFL | t1Low >> 2;
            long t3Low = t3 & 0xFFFFFFFFL;
            long eLow = e & 0xFFFFFFFFL;
            b = bRot + ((t3 << 5 & 0xFFFFFFFFL | t3Low >> 27) + ((eLow ^ aRot) & t2Low ^ aRot) + 1518500249L
                    + (words[round + 3] & 0xFFFFFFFFL));
            d = t2 << 30 & 0xFFFFFFFFL | t2Low >> 2;
            // The fifth round reads the b just computed, so b must be assigned first.
            a = aRot + ((b << 5 & 0xFFFFFFFFL | (b & 0xFFFFFFFFL) >> 27) + ((d & 0xFFFFFFFFL ^ eLow) & t3Low ^ eLow)
                    + 1518500249L + (words[round + 4] & 0xFFFFFFFFL));
            c = t3 << 30 & 0xFFFFFFFFL | t3Low >> 2;
        }
        // Rounds 20-39: parity function
        for (; round < 40; round += 5) {
            long aLow = a & 0xFFFFFFFFL;
            long bLow = b & 0xFFFFFFFFL;
            long cLow = c & 0xFFFFFFFFL;
            long dLow = d & 0xFFFFFFFFL;
            // Same five-round layout as the first loop, with b ^ c ^ d as the round function and
            // its own constant.
            long t1 = (e & 0xFFFFFFFFL)
                    + ((a << 5 & 0xFFFFFFFFL | aLow >> 27) + (bLow ^ cLow ^ dLow) + 1859775393L + (words[round] & 0xFFFFFFFFL));
            long t1Low = t1 & 0xFFFFFFFFL;
            long bRot = (b << 30 & 0xFFFFFFFFL | bLow >> 2) & 0xFFFFFFFFL;
            long t2 = dLow + ((t1 << 5 & 0xFFFFFFFFL | t1Low >> 27) + (aLow ^ bRot ^ cLow) + 1859775393L
                    + (words[round + 1] & 0xFFFFFFFFL));
            long t2Low = t2 & 0xFFFFFFFFL;
            long aRot = (a << 30 & 0xFFFFFFFFL | aLow >> 2) & 0xFFFFFFFFL;
            long t3 = cLow + ((t2 << 5 & 0xFFFFFFFFL | t2Low >> 27) + (t1Low ^ aRot ^ bRot) + 1859775393L
                    + (words[round + 2] & 0xFFFFFFFFL));
            e = t1 << 30 & 0xFFFFFFFFL | t1Low >> 2;
            long t3Low = t3 & 0xFFFFFFFFL;
            long eLow = e & 0xFFFFFFFFL;
            b = bRot + ((t3 << 5 & 0xFFFFFFFFL | t3Low >> 27) + (t2Low ^ eLow ^ aRot) + 1859775393L
                    + (words[round + 3] & 0xFFFFFFFFL));
            d = t2 << 30 & 0xFFFFFFFFL | t2Low >> 2;
            a = aRot + ((b << 5 & 0xFFFFFFFFL | (b & 0xFFFFFFFFL) >> 27) + (t3Low ^ d & 0xFFFFFFFFL ^ eLow)
                    + 1859775393L + (words[round + 4] & 0xFFFFFFFFL));
            c = t3 << 30 & 0xFFFFFFFFL | t3Low >> 2;
        }
        // Rounds 40-59: majority function
        for (; round < 60; round += 5) {
            long aLow = a & 0xFFFFFFFFL;
            long bLow = b & 0xFFFFFFFFL;
            long cLow = c & 0xFFFFFFFFL;
            long dLow = d & 0xFFFFFFFFL;
            // Majority: each result bit is 1 when at least two of the three inputs have a 1 there.
            long t1 = (e & 0xFFFFFFFFL) + ((a << 5 & 0xFFFFFFFFL | aLow >> 27) + (bLow & cLow | bLow & dLow | cLow & dLow)
                    + 2400959708L + (words[round] & 0xFFFFFFFFL));
            long t1Low = t1 & 0xFFFFFFFFL;
            long bRot = (b << 30 & 0xFFFFFFFFL | bLow >> 2) & 0xFFFFFFFFL;
            long t2 = dLow + ((t1 << 5 & 0xFFFFFFFFL | t1Low >> 27) + (aLow & bRot | aLow & cLow | bRot & cLow) + 2400959708L
                    + (words[round + 1] & 0xFFFFFFFFL));
            long t2Low = t2 & 0xFFFFFFFFL;
            long aRot = (a << 30 & 0xFFFFFFFFL | aLow >> 2) & 0xFFFFFFFFL;
            long t3 = cLow + ((t2 << 5 & 0xFFFFFFFFL | t2Low >> 27) + (t1Low & aRot | t1Low & bRot | aRot & bRot) + 2400959708L
                    + (words[round + 2] & 0xFFFFFFFFL));
            e = t1 << 30 & 0xFFFFFFFFL | t1Low >> 2;
            long t3Low = t3 & 0xFFFFFFFFL;
            long eLow = e & 0xFFFFFFFFL;
            b = bRot + ((t3 << 5 & 0xFFFFFFFFL | t3Low >> 27) + (t2Low & eLow | t2Low & aRot | eLow & aRot) + 2400959708L
                    + (words[round + 3] & 0xFFFFFFFFL));
            d = t2 << 30 & 0xFFFFFFFFL | t2Low >> 2;
            // The new d is masked into its own variable because the majority expression reads it
            // twice.
            long newDLow = d & 0xFFFFFFFFL;
            a = aRot + ((b << 5 & 0xFFFFFFFFL | (b & 0xFFFFFFFFL) >> 27) + (t3Low & newDLow | t3Low & eLow | newDLow & eLow)
                    + 2400959708L + (words[round + 4] & 0xFFFFFFFFL));
            c = t3 << 30 & 0xFFFFFFFFL | t3Low >> 2;
        }
        // Rounds 60-79: parity function
        for (; round < 80; round += 5) {
            long aLow = a & 0xFFFFFFFFL;
            long bLow = b & 0xFFFFFFFFL;
            long cLow = c & 0xFFFFFFFFL;
            long dLow = d & 0xFFFFFFFFL;
            // Same layout as rounds 20-39; only the constant differs.
            long t1 = (e & 0xFFFFFFFFL)
                    + ((a << 5 & 0xFFFFFFFFL | aLow >> 27) + (bLow ^ cLow ^ dLow) + 3395469782L + (words[round] & 0xFFFFFFFFL));
            long t1Low = t1 & 0xFFFFFFFFL;
            long bRot = (b << 30 & 0xFFFFFFFFL | bLow >> 2) & 0xFFFFFFFFL;
            long t2 = dLow + ((t1 << 5 & 0xFFFFFFFFL | t1Low >> 27) + (aLow ^ bRot ^ cLow) + 3395469782L
                    + (words[round + 1] & 0xFFFFFFFFL));
            long t2Low = t2 & 0xFFFFFFFFL;
            long aRot = (a << 30 & 0xFFFFFFFFL | aLow >> 2) & 0xFFFFFFFFL;
            long t3 = cLow + ((t2 << 5 & 0xFFFFFFFFL | t2Low >> 27) + (t1Low ^ aRot ^ bRot) + 3395469782L
                    + (words[round + 2] & 0xFFFFFFFFL));
            e = t1 << 30 & 0xFFFFFFFFL | t1Low >> 2;
            long t3Low = t3 & 0xFFFFFFFFL;
            long eLow = e & 0xFFFFFFFFL;
            b = bRot + ((t3 << 5 & 0xFFFFFFFFL | t3Low >> 27) + (t2Low ^ eLow ^ aRot) + 3395469782L
                    + (words[round + 3] & 0xFFFFFFFFL));
            d = t2 << 30 & 0xFFFFFFFFL | t2Low >> 2;
            a = aRot + ((b << 5 & 0xFFFFFFFFL | (b & 0xFFFFFFFFL) >> 27) + (t3Low ^ d & 0xFFFFFFFFL ^ eLow)
                    + 3395469782L + (words[round + 4] & 0xFFFFFFFFL));
            c = t3 << 30 & 0xFFFFFFFFL | t3Low >> 2;
        }
        // Adds the block's result into the chaining words. A sum may reach 33 bits and is left
        // unmasked here, then cut when state is next read.
        digestState[0] = (digestState[0] & 0xFFFFFFFFL) + (a & 0xFFFFFFFFL);
        digestState[1] = (digestState[1] & 0xFFFFFFFFL) + (b & 0xFFFFFFFFL);
        digestState[2] = (digestState[2] & 0xFFFFFFFFL) + (c & 0xFFFFFFFFL);
        digestState[3] = (digestState[3] & 0xFFFFFFFFL) + (d & 0xFFFFFFFFL);
        digestState[4] = (digestState[4] & 0xFFFFFFFFL) + (e & 0xFFFFFFFFL);
    }

    /**
     * Returns the 20-byte hash of all input so far. The padding goes through processBlock, which
     * changes state and byteCount, so afterwards the object holds the finished state and reset
     * starts a new message.
     */
    public final byte[] digest() {
        byte[] result = new byte[20];
        byte[] pending = this.buffer;
        int length = this.bufferLength;
        long total = this.byteCount + length;
        // Room left before the 8-byte length field. With byteCount 64 and 10 pending bytes, total
        // is 74, padding 46, paddedEnd 56 and blockSize 64. With 60 pending and nothing
        // compressed, padding is -4, which becomes 60, so paddedEnd is 120 and blockSize 128.
        int padding = 56 - (int) (total % 64L);
        // Zero or less means the marker byte and length cannot both fit, so a second block is
        // added; with exactly 56 pending bytes, padding 0 becomes 64.
        int paddedEnd = (padding <= 0 ? padding + 64 : padding) + length;
        int blockSize = paddedEnd + 8;
        byte[] block;
        // A one-block result reuses buffer in place; copying pending into itself below then
        // changes nothing.
        if (blockSize == 64) {
            block = pending;
        } else {
            block = new byte[blockSize];
        }
        for (int k = 0; k < length; k++) {
            block[k] = pending[k];
        }
        int position = length;
        // The 0x80 marker byte goes right after the data, followed by zeros up to paddedEnd.
        block[position] = -128;
        while (++position < paddedEnd) {
            block[position] = 0;
        }
        // Message length in bits, big-endian
        long bitLength = total << 3;
        // bitLength is total times 8; its eight bytes occupy paddedEnd through blockSize - 1.
        int index = paddedEnd;
        block[index++] = (byte) (bitLength >> 56);
        block[index++] = (byte) (bitLength >> 48);
        block[index++] = (byte) (bitLength >> 40);
        block[index++] = (byte) (bitLength >> 32);
        block[index++] = (byte) (bitLength >> 24);
        block[index++] = (byte) (bitLength >> 16);
        block[index++] = (byte) (bitLength >> 8);
        block[index] = (byte) bitLength;
        // The first 64 bytes are always compressed; a 128-byte block needs the second call at
        // offset 64.
        this.processBlock(block, 0L);
        if (blockSize == 128) {
            this.processBlock(block, 64L);
        }
        for (int wordIndex = 0; wordIndex < 5; wordIndex++) {
            for (int byteIndex = 0; byteIndex < 4; byteIndex++) {
                // Byte byteIndex of word wordIndex comes from a shift of (3 - byteIndex) * 8, so
                // byte 0 is the top eight bits; the mask drops carry bits above bit 31.
                result[(wordIndex << 2) + byteIndex] = (byte) ((this.state[wordIndex] & 0xFFFFFFFFL) >> (3 - byteIndex) * 8);
            }
        }
        return result;
    }

    /**
     * Feeds length bytes of data starting at offset. With 10 bytes pending and length 100, 54
     * bytes complete the buffered block, which is compressed; the other 46 are less than a block
     * and become the new pending tail.
     */
    public final void update(byte[] data, int offset, int length) {
        int used = this.bufferLength;
        if (used != 0) {
            // The comparison is strict: input that exactly fills the block takes the compress
            // path, so bufferLength never reaches 64.
            if (length < 64 - used) {
                ArrayCopier.copyArray(ArrayBase.asArray(data), offset, ArrayBase.asArray(this.buffer), this.bufferLength, length);
                this.bufferLength += length;
                return;
            }
            int fill = 64 - used;
            ArrayCopier.copyArray(ArrayBase.asArray(data), offset, ArrayBase.asArray(this.buffer), this.bufferLength, fill);
            this.processBlock(this.buffer, 0L);
            this.bufferLength = 0;
            offset += fill;
            length -= fill;
        }
        // Whole blocks are compressed straight from data without copying; wholeBlocks is length
        // rounded down to a multiple of 64.
        int processed = 0;
        int remainder;
        int wholeBlocks;
        while (true) {
            remainder = length % 64;
            wholeBlocks = length - remainder;
            if (processed >= wholeBlocks) {
                break;
            }
            this.processBlock(data, offset + processed);
            processed += 64;
        }
        // With no remainder, bufferLength is already 0, either from the start or from the flush
        // above.
        if (remainder != 0) {
            ArrayCopier.copyArray(ArrayBase.asArray(data), wholeBlocks + offset, ArrayBase.asArray(this.buffer), 0, remainder);
            this.bufferLength = remainder;
        }
    }

    /**
     * Sets the SHA-1 initial chaining values and clears both counters. buffer and schedule keep
     * their bytes, since bufferLength 0 makes buffer's contents irrelevant and schedule is
     * rewritten per block.
     */
    public final void reset() {
        this.byteCount = 0L;
        this.bufferLength = 0;
        long[] lArray = this.state;
        lArray[0] = 1732584193L;
        lArray[1] = 4023233417L;
        lArray[2] = 2562383102L;
        lArray[3] = 271733878L;
        lArray[4] = 3285377520L;
    }
}

/*
 * Computes a SHA-512 digest of streamed bytes using UnsignedLong arithmetic. update collects the
 * bytes eight at a time in xBuffer, and processWords packs each group big-endian into the 80-word
 * schedule. Each set of 16 words (128 bytes) goes through compress, which folds it into the
 * chaining words h0 to h7. digest pads the message, appends its bit length, returns the 64-byte
 * result and then resets, so one instance can hash one message after another. The byte count is
 * kept in two words that adjustBitCount keeps apart.
 */
package app.forms.runtime.core.system.security.cryptography;

import app.forms.runtime.core.system.UnsignedLong;

public class MetadataStream extends CipherTransform
{

    /**
     * The eighth byte completes a word, which goes to processWords before the buffer restarts;
     * bitCountLow counts bytes, not bits.
     */
    private void updateByte(byte input)
    {
        xBuffer[xBufferOffset++] = input;
        if(xBufferOffset == xBuffer.length)
        {
            processWords(xBuffer, 0);
            xBufferOffset = 0;
        }
        bitCountLow = UnsignedLong.increment(bitCountLow);
    }

    /**
     * Loads the fixed starting chaining words; with all set it also clears counts, word buffer and
     * schedule for reset, while the constructor passes false because it has just created those
     * fields at zero.
     */
    private void initState(boolean all)
    {
        h0 = new UnsignedLong("0x6a09e667f3bcc908L");
        h1 = new UnsignedLong("0xbb67ae8584caa73bL");
        h2 = new UnsignedLong("0x3c6ef372fe94f82bL");
        h3 = new UnsignedLong("0xa54ff53a5f1d36f1L");
        h4 = new UnsignedLong("0x510e527fade682d1L");
        h5 = new UnsignedLong("0x9b05688c2b3e6c1fL");
        h6 = new UnsignedLong("0x1f83d9abfb41bd6bL");
        h7 = new UnsignedLong("0x5be0cd19137e2179L");
        if(all)
        {
            bitCountLow = new UnsignedLong("0");
            bitCountHigh = new UnsignedLong("0");
            xBufferOffset = 0;
            for(int i = 0; i != xBuffer.length; i++)
                xBuffer[i] = 0;

            wOffset = 0;
            for(int i = 0; i != schedule.length; i++)
                schedule[i] = new UnsignedLong("0");

        }
    }

    private static void unpackWord(UnsignedLong word, byte out[], int outOff)
    {
        // Big-endian: the top byte goes first, so 0x0102030405060708 is written as 01 02 03 04 05
        // 06 07 08.
        out[outOff] = UnsignedLong.shiftRight(word, 56).byteValue();
        out[outOff + 1] = UnsignedLong.shiftRight(word, 48).byteValue();
        out[outOff + 2] = UnsignedLong.shiftRight(word, 40).byteValue();
        out[outOff + 3] = UnsignedLong.shiftRight(word, 32).byteValue();
        out[outOff + 4] = UnsignedLong.shiftRight(word, 24).byteValue();
        out[outOff + 5] = UnsignedLong.shiftRight(word, 16).byteValue();
        out[outOff + 6] = UnsignedLong.shiftRight(word, 8).byteValue();
        out[outOff + 7] = word.byteValue();
    }

    private void processWords(byte in[], int inOff)
    {
        // The & 255 turns each signed byte into 0 to 255 before it is shifted into place; bytes 01
        // to 08 give the word 0x0102030405060708.
        schedule[wOffset++] = UnsignedLong.or(UnsignedLong.or(UnsignedLong.or(UnsignedLong.and(UnsignedLong.shiftLeft(new UnsignedLong(String.valueOf(in[inOff] & 255)), 56), mask64), UnsignedLong.and(UnsignedLong.shiftLeft(new UnsignedLong(String.valueOf(in[inOff + 1] & 255)), 48), mask64)), UnsignedLong.or(UnsignedLong.and(UnsignedLong.shiftLeft(new UnsignedLong(String.valueOf(in[inOff + 2] & 255)), 40), mask64), UnsignedLong.and(UnsignedLong.shiftLeft(new UnsignedLong(String.valueOf(in[inOff + 3] & 255)), 32), mask64))), UnsignedLong.or(UnsignedLong.or(UnsignedLong.and(UnsignedLong.shiftLeft(new UnsignedLong(String.valueOf(in[inOff + 4] & 255)), 24), mask64), UnsignedLong.and(UnsignedLong.shiftLeft(new UnsignedLong(String.valueOf(in[inOff + 5] & 255)), 16), mask64)), UnsignedLong.or(UnsignedLong.and(UnsignedLong.shiftLeft(new UnsignedLong(String.valueOf(in[inOff + 6] & 255)), 8), mask64), UnsignedLong.and(new UnsignedLong(String.valueOf(in[inOff + 7] & 255)), mask64))));
        // The sixteenth word completes a 128-byte block; compress sets wOffset back to 0.
        if(wOffset == 16)
            compress();
    }

    private void adjustBitCount()
    {
        // Keeps bitCountLow below 2^61 so digest can shift it left by 3 into a bit count without
        // losing bits; the excess moves to bitCountHigh in units of 2^61 bytes, i.e. 2^64 bits.
        // Example: a bitCountLow of 2^61 + 5 becomes 5, and bitCountHigh gains 1.
        if(UnsignedLong.greaterThan(bitCountLow, new UnsignedLong("0x1fffffffffffffffL")))
        {
            bitCountHigh = UnsignedLong.add(bitCountHigh, UnsignedLong.shiftRight(bitCountLow, 61));
            bitCountLow = UnsignedLong.and(bitCountLow, new UnsignedLong("0x1fffffffffffffffL"));
        }
    }

    private UnsignedLong rotateRight(UnsignedLong x, int n)
    {
        // Bits shifted out at the bottom re-enter at the top; ANDing with mask64
        // (UnsignedLong.MaxValue) keeps the low 64 bits.
        return UnsignedLong.and(UnsignedLong.or(UnsignedLong.shiftRight(x, n), UnsignedLong.shiftLeft(x, 64 - n)), mask64);
    }

    private void compress()
    {
        adjustBitCount();
        // Expands 16 message words to 80: each new word adds the words 7 and 16 back to mixing
        // functions of the word 2 back (rotations 19 and 61, shift 6) and the word 15 back
        // (rotations 1 and 8, shift 7), modulo 2^64.
        for(int i = 16; i <= 79; i++)
            schedule[i] = UnsignedLong.and(UnsignedLong.add(UnsignedLong.add(UnsignedLong.xor(UnsignedLong.xor(rotateRight(schedule[i - 2], 19), rotateRight(schedule[i - 2], 61)), UnsignedLong.shiftRight(schedule[i - 2], 6)), schedule[i - 7]), UnsignedLong.add(UnsignedLong.xor(UnsignedLong.xor(rotateRight(schedule[i - 15], 1), rotateRight(schedule[i - 15], 8)), UnsignedLong.shiftRight(schedule[i - 15], 7)), schedule[i - 16])), mask64);

        UnsignedLong a = h0;
        UnsignedLong b = h1;
        UnsignedLong c = h2;
        UnsignedLong d = h3;
        UnsignedLong e = h4;
        UnsignedLong f = h5;
        UnsignedLong g = h6;
        UnsignedLong h = h7;
        for(int i = 0; i <= 79; i++)
        {
            // t1 adds h, a rotation mix of e (14, 18, 41), the choose function (e AND f) XOR (NOT
            // e AND g), with NOT e computed as e XOR mask64, the round constant and the schedule
            // word; t2 adds a rotation mix of a (28, 34, 39) to the majority of a, b and c.
            UnsignedLong t1 = UnsignedLong.and(UnsignedLong.add(UnsignedLong.add(UnsignedLong.add(h, UnsignedLong.xor(UnsignedLong.xor(rotateRight(e, 14), rotateRight(e, 18)), rotateRight(e, 41))), UnsignedLong.add(UnsignedLong.xor(UnsignedLong.and(e, f), UnsignedLong.and(UnsignedLong.xor(e, mask64), g)), RoundConstants.values[i])), schedule[i]), mask64);
            UnsignedLong t2 = UnsignedLong.and(UnsignedLong.add(UnsignedLong.xor(UnsignedLong.xor(rotateRight(a, 28), rotateRight(a, 34)), rotateRight(a, 39)), UnsignedLong.xor(UnsignedLong.xor(UnsignedLong.and(a, b), UnsignedLong.and(a, c)), UnsignedLong.and(b, c))), mask64);
            // Each round moves the eight variables down one place, adding t1 into the new e and t1
            // + t2 into the new a.
            h = g;
            g = f;
            f = e;
            e = UnsignedLong.and(UnsignedLong.add(d, t1), mask64);
            d = c;
            c = b;
            b = a;
            a = UnsignedLong.and(UnsignedLong.add(t1, t2), mask64);
        }

        // Adding the block's result into the chaining state makes each block depend on all blocks
        // before it.
        h0 = UnsignedLong.and(UnsignedLong.add(h0, a), mask64);
        h1 = UnsignedLong.and(UnsignedLong.add(h1, b), mask64);
        h2 = UnsignedLong.and(UnsignedLong.add(h2, c), mask64);
        h3 = UnsignedLong.and(UnsignedLong.add(h3, d), mask64);
        h4 = UnsignedLong.and(UnsignedLong.add(h4, e), mask64);
        h5 = UnsignedLong.and(UnsignedLong.add(h5, f), mask64);
        h6 = UnsignedLong.and(UnsignedLong.add(h6, g), mask64);
        h7 = UnsignedLong.and(UnsignedLong.add(h7, h), mask64);
        // digest writes the length into slots 14 and 15 and relies on the slots it did not fill
        // being zero, which this clearing ensures.
        wOffset = 0;
        for(int i = 0; i != schedule.length; i++)
            schedule[i] = new UnsignedLong("0");

    }

    @Override
    public final void update(byte in[], int inOff, int len)
    {
        // Completes any partial word byte by byte, so that the direct word path below starts on a
        // word boundary.
        for(; xBufferOffset != 0 && len > 0; len--)
        {
            updateByte(in[inOff]);
            inOff++;
        }

        // Whole words skip xBuffer, and the count rises by 8 per word. The strict > leaves a final
        // exact word to the byte loop. Example: 20 bytes at offset 0 give two direct words (len
        // 20, then 12, then 4) and four buffered bytes.
        while(len > xBuffer.length) 
        {
            processWords(in, inOff);
            inOff += xBuffer.length;
            len -= xBuffer.length;
            bitCountLow = UnsignedLong.add(bitCountLow, new UnsignedLong(String.valueOf(xBuffer.length)));
        }
        for(; len > 0; len--)
        {
            updateByte(in[inOff]);
            inOff++;
        }

    }

    @Override
    public final byte[] digest()
    {
        // The lengths are taken before padding, because the padding bytes also pass through
        // updateByte and raise bitCountLow; b is the bit length modulo 2^64 and a the part above
        // it.
        adjustBitCount();
        UnsignedLong b = UnsignedLong.shiftLeft(bitCountLow, 3);
        UnsignedLong a = bitCountHigh;
        // Padding is one 0x80 byte, then zero bytes until the current word is complete and sent to
        // the schedule.
        updateByte((byte)-128);
        for(; xBufferOffset != 0; updateByte((byte)0));
        // wOffset is at most 15 here, since 16 has already compressed. At 15 the two length slots
        // do not fit, so this block is compressed and the length goes into a fresh zeroed block.
        // Example: 112 input bytes fill 14 words and the 0x80 word makes 15, so two blocks follow;
        // 100 bytes end at 13 and need one.
        if(wOffset > 14)
            compress();
        schedule[14] = a;
        schedule[15] = b;
        compress();
        byte out[] = new byte[64];
        unpackWord(h0, out, 0);
        unpackWord(h1, out, 8);
        unpackWord(h2, out, 16);
        unpackWord(h3, out, 24);
        unpackWord(h4, out, 32);
        unpackWord(h5, out, 40);
        unpackWord(h6, out, 48);
        unpackWord(h7, out, 56);
        // Resetting prepares the instance for a new message; out is a new array, not part of the
        // state.
        reset();
        return out;
    }

    @Override
    public void reset()
    {
        initState(true);
    }

    public MetadataStream()
    {
        mask64 = UnsignedLong.MaxValue;
        bitCountLow = new UnsignedLong("0");
        bitCountHigh = new UnsignedLong("0");
        // The word buffer and the 80-slot schedule start zeroed before initState(false) loads the
        // chaining words.
        xBuffer = new byte[8];
        schedule = new UnsignedLong[80];
        for(int i = 0; i < 80; i++)
            schedule[i] = new UnsignedLong("0");

        initState(false);
    }

    private UnsignedLong h0;
    private UnsignedLong h1;
    private UnsignedLong h2;
    private UnsignedLong h3;
    private UnsignedLong h4;
    private UnsignedLong h5;
    private UnsignedLong h6;
    private UnsignedLong h7;
    private UnsignedLong mask64;
    /**
     * Bytes hashed so far, held below 2^61 by adjustBitCount.
     */
    private UnsignedLong bitCountLow;
    /**
     * Bit length above 2^64, in units of 2^64 bits.
     */
    private UnsignedLong bitCountHigh;
    private byte xBuffer[];
    private int xBufferOffset;
    /**
     * Slots 0 to 15 hold the current block's words and 16 to 79 their expansion.
     */
    private UnsignedLong schedule[];
    /**
     * Next free schedule slot, 0 to 15.
     */
    private int wOffset;

    /**
     * The 80 SHA-512 round constants: the first 64 bits of the fractional parts of the cube roots
     * of the first 80 primes (0x428a2f98d728ae22 for 2 ... 0x6c44198c4a475817 for 409).
     */
    private static final class RoundConstants
    {
        static final UnsignedLong[] values = new UnsignedLong[80];

        static
        {
            // 60 significant digits is ample: the cube roots are below 8, and 64 fractional bits
            // need only about 20 decimal places.
            java.math.MathContext mc = new java.math.MathContext(60);
            java.math.BigDecimal two64 = new java.math.BigDecimal(java.math.BigInteger.ONE.shiftLeft(64));
            int found = 0;
            for(int n = 2; found < 80; n++)
            {
                boolean prime = true;
                // Trial division up to the square root picks out the primes.
                for(int d = 2; d * d <= n && prime; d++)
                    prime = n % d != 0;
                if(!prime)
                    continue;
                // Newton steps on x^3 = n from the double estimate.
                java.math.BigDecimal p = java.math.BigDecimal.valueOf(n);
                java.math.BigDecimal x = java.math.BigDecimal.valueOf(Math.cbrt(n));
                // Each Newton step x - (x^3 - n) / (3x^2) roughly doubles the correct digits, so
                // eight steps from the roughly 16 digits of Math.cbrt reach the 60-digit limit.
                for(int step = 0; step < 8; step++)
                    x = x.subtract(x.pow(3, mc).subtract(p, mc).divide(x.pow(2, mc).multiply(java.math.BigDecimal.valueOf(3), mc), mc), mc);
                // toBigInteger truncates, which equals floor for positive x, leaving only the
                // fractional part.
                java.math.BigDecimal fraction = x.subtract(new java.math.BigDecimal(x.toBigInteger()), mc);
                // Scaling by 2^64 and truncating keeps the first 64 fractional bits; longValue
                // stores them as a Java long, so a fraction of one half or more is negative in
                // signed form.
                values[found++] = new UnsignedLong(fraction.multiply(two64, mc).toBigInteger().longValue());
            }
        }
    }
}

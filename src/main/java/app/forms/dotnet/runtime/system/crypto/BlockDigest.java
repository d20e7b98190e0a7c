/*
 * Computes a 20-byte digest over a byte stream using five 32-bit chaining words and 64-byte
 * blocks. hashCore takes input in any size of piece, sends each complete 64-byte block through
 * loadBlock, and keeps leftover bytes in buffer for the next call. loadBlock turns a block into
 * sixteen little-endian words and calls compressBlock. compressBlock runs two separate lines of
 * rounds over those words and folds both results into state. finishHash pads the buffered tail,
 * appends the bit length, compresses the last block or blocks and returns the state as bytes;
 * initialize resets every field so a new message can start.
 */
package app.forms.dotnet.runtime.system.crypto;

import app.forms.common.runtime.interop.system.core.ArrayBase;
import app.forms.common.runtime.interop.system.core.ArrayCopier;
import app.forms.runtime.core.system.ArrayUtils;

/**
 * Every 32-bit quantity is held in a long and masked with 4294967295L after each addition or
 * shift, so the arithmetic wraps modulo 2^32 the way unsigned 32-bit words do.
 */
public class BlockDigest extends Sha1Algorithm {
    /**
     * Total bytes passed to hashCore since initialize; finishHash derives both the padding
     * position and the encoded bit length from it.
     */
    private long byteCount;
    /**
     * Number of bytes in buffer that are still waiting for a full block; hashCore keeps it between
     * 0 and 63, and it equals byteCount modulo 64.
     */
    private int bufferedBytes;
    /**
     * The sixteen 32-bit message words of the block being compressed; finishHash also builds its
     * padded final blocks directly in this array.
     */
    private long[] words = new long[16];
    /**
     * The five chaining words, seeded by initialize, updated by each compressBlock call and read
     * out as the digest.
     */
    private long[] state = new long[5];
    /**
     * Holds the incomplete tail of the input until enough bytes arrive to fill a 64-byte block.
     */
    private byte[] buffer = new byte[64];

    public BlockDigest() {
        // Calling initialize here means a new instance already holds the starting chaining values
        // and empty counters.
        initialize();
    }

    /**
     * Round step for the last left-line group: current becomes rotl(current + xorOrNot(x, y, z) +
     * word + constant, s) + w, and y is rotated left by 10 in place; every step method below has
     * this shape and differs only in the mixing function and the added constant.
     */
    private void stepXorOrNotFinal(long[] current, long x, long[] y, long z, long w, long word, int s) {
        // Each addend is masked to 32 bits first, so the sum of at most four such values stays
        // well below the long range before the wrap on the next line.
        current[0] = (current[0] & 4294967295L)
                + ((xorOrNot(x, y[0], z) & 4294967295L) + (word & 4294967295L) + 2840853838L);
        current[0] &= 4294967295L;
        current[0] = (rotateLeft(current[0], s) & 4294967295L) + (w & 4294967295L);
        current[0] &= 4294967295L;
        y[0] = rotateLeft(y[0], 10);
    }

    /**
     * Bitwise choice: where x has a 1 the bit comes from y, otherwise from z; for example x=0xF0,
     * y=0xAA, z=0x55 gives 0xA0 | 0x05 = 0xA5.
     */
    private static long selectBits(long x, long y, long z) {
        long x2 = x & 4294967295L;
        return ((y & 4294967295L) & x2) | ((z & 4294967295L) & (~x2));
    }

    /**
     * Reads 64 bytes from data starting at offset, so the caller must make sure offset+63 is
     * inside the array; no bounds check is made here beyond the array's own.
     */
    private void loadBlock(byte[] data, int offset) {
        int index = 0;
        while (true) {
            long[] words = this.words;
            if (index >= words.length) {
                break;
            }
            // Builds the word little-endian, with the byte at offset lowest; bytes 0x01, 0x02,
            // 0x03, 0x04 produce 0x04030201.
            long partial = (((data[offset] & 255) & 4294967295L) | (((data[offset + 1] & 255) & 4294967295L) << 8)) & 4294967295L;
            words[index] = partial;
            words[index] = (partial | (((data[offset + 2] & 255) & 4294967295L) << 16)) & 4294967295L;
            long lowerBytes = words[index];
            long topByte = ((data[offset + 3] & 255) & 4294967295L) << 24;
            words[index] = lowerBytes | topByte;
            words[index] = words[index] & 4294967295L;
            offset += 4;
            index++;
        }
        // Compression starts only after all sixteen words are filled, because the rounds read the
        // words in a permuted order.
        compressBlock();
    }

    /**
     * Computes x XOR (y OR NOT z) on 32-bit values; the NOT also sets the upper 32 bits of the
     * long, so the step methods mask the result before they add it.
     */
    private static long xorOrNot(long x, long y, long z) {
        long x2 = x & 4294967295L;
        return x2 ^ ((y & 4294967295L) | ~(z & 4294967295L));
    }

    /**
     * Right-line step that uses selectBits with its own group constant; it is the fourth group of
     * the right line.
     */
    private void stepSelectA(long[] current, long x, long[] y, long z, long w, long word, int s) {
        current[0] = (current[0] & 4294967295L)
                + ((selectBits(x, y[0], z) & 4294967295L) + (word & 4294967295L) + 2053994217L);
        current[0] &= 4294967295L;
        current[0] = (rotateLeft(current[0], s) & 4294967295L) + (w & 4294967295L);
        current[0] &= 4294967295L;
        y[0] = rotateLeft(y[0], 10);
    }

    /**
     * Left-line step with the parity function and no added constant, used for the first sixteen
     * steps.
     */
    private void stepParity(long[] current, long x, long[] y, long z, long w, long word, int s) {
        current[0] = (current[0] & 4294967295L)
                + ((parityBits(x, y[0], z) & 4294967295L) + (word & 4294967295L));
        current[0] &= 4294967295L;
        current[0] = (rotateLeft(current[0], s) & 4294967295L) + (w & 4294967295L);
        current[0] &= 4294967295L;
        y[0] = rotateLeft(y[0], 10);
    }

    /**
     * Right-line step with xorOrNot and its own constant, used for the first sixteen steps of the
     * right line.
     */
    private void stepXorOrNot(long[] current, long x, long[] y, long z, long w, long word, int s) {
        current[0] = (current[0] & 4294967295L)
                + ((xorOrNot(x, y[0], z) & 4294967295L) + (word & 4294967295L) + 1352829926L);
        current[0] &= 4294967295L;
        current[0] = (rotateLeft(current[0], s) & 4294967295L) + (w & 4294967295L);
        current[0] &= 4294967295L;
        y[0] = rotateLeft(y[0], 10);
    }

    /**
     * Bitwise choice that z controls: bits come from x where z is 1 and from y where z is 0, so
     * x=0xAA, y=0x55, z=0xF0 gives 0xA0 | 0x05 = 0xA5.
     */
    private static long selectBitsReversed(long x, long y, long z) {
        long z2 = z & 4294967295L;
        return ((x & 4294967295L) & z2) | ((y & 4294967295L) & (~z2));
    }

    /**
     * Three-way XOR; each result bit is 1 when an odd number of the inputs have that bit set.
     */
    private static long parityBits(long x, long y, long z) {
        long x2 = x & 4294967295L;
        return (x2 ^ (y & 4294967295L)) ^ (z & 4294967295L);
    }

    /**
     * Fourth left-line group: selectBitsReversed plus that group's constant.
     */
    private void stepSelectReversedFinal(long[] current, long x, long[] y, long z, long w, long word, int s) {
        current[0] = (current[0] & 4294967295L)
                + ((selectBitsReversed(x, y[0], z) & 4294967295L) + (word & 4294967295L) + 2400959708L);
        current[0] &= 4294967295L;
        current[0] = (rotateLeft(current[0], s) & 4294967295L) + (w & 4294967295L);
        current[0] &= 4294967295L;
        y[0] = rotateLeft(y[0], 10);
    }

    /**
     * Rotates a 32-bit value left by y: the high bits that leave on the left come back in via the
     * right shift by 32-y, so rotating 0x80000001 by 1 gives 0x00000003; the round code only
     * passes y from 5 to 15.
     */
    private static long rotateLeft(long x, int y) {
        long x2 = x & 4294967295L;
        return ((x2 << (y & 31)) & 4294967295L) | (x2 >> (32 - y));
    }

    /**
     * Third left-line group: orNotXor plus that group's constant.
     */
    private void stepOrNotXor(long[] current, long x, long[] y, long z, long w, long word, int s) {
        current[0] = (current[0] & 4294967295L)
                + ((orNotXor(x, y[0], z) & 4294967295L) + (word & 4294967295L) + 1859775393L);
        current[0] &= 4294967295L;
        current[0] = (rotateLeft(current[0], s) & 4294967295L) + (w & 4294967295L);
        current[0] &= 4294967295L;
        y[0] = rotateLeft(y[0], 10);
    }

    /**
     * Computes z XOR (x OR NOT y); as in xorOrNot, the upper long bits are left set and the caller
     * masks them off.
     */
    private static long orNotXor(long x, long y, long z) {
        long y2 = y & 4294967295L;
        long z2 = z & 4294967295L;
        return z2 ^ ((x & 4294967295L) | (~y2));
    }

    /**
     * Second left-line group: selectBits plus that group's constant.
     */
    private void stepSelect(long[] current, long x, long[] y, long z, long w, long word, int s) {
        current[0] = (current[0] & 4294967295L)
                + ((selectBits(x, y[0], z) & 4294967295L) + (word & 4294967295L) + 1518500249L);
        current[0] &= 4294967295L;
        current[0] = (rotateLeft(current[0], s) & 4294967295L) + (w & 4294967295L);
        current[0] &= 4294967295L;
        y[0] = rotateLeft(y[0], 10);
    }

    // Two parallel lines of 80 steps each; every register is held in a
    // one-element array so a step can update it in place.
    private void compressBlock() {
        // The two lines start from the same five chaining values and never share registers, so the
        // left results in a..e and the right results in aa..ee stay independent until the combine
        // step.
        long[] state = this.state;
        // The register arrays are copies; this.state is not touched until every step of both lines
        // has run, because the combine step needs the old chaining values.
        long[] a = {state[0]};
        long[] b = {state[1]};
        long[] c = {state[2]};
        long[] d = {state[3]};
        long[] e = {state[4]};
        long[] aa = {state[0]};
        long[] bb = {state[1]};
        long[] cc = {state[2]};
        long[] dd = {state[3]};
        long[] ee = {state[4]};

        // left line
        stepParity(a, b[0], c, d[0], e[0], this.words[0], 11);
        // From one step to the next, the registers shift one place (a,b,c,d,e then e,a,b,c,d, and
        // so on); the register passed as y is rotated by 10, so the order of these calls cannot
        // change without changing the result.
        stepParity(e, a[0], b, c[0], d[0], this.words[1], 14);
        stepParity(d, e[0], a, b[0], c[0], this.words[2], 15);
        stepParity(c, d[0], e, a[0], b[0], this.words[3], 12);
        stepParity(b, c[0], d, e[0], a[0], this.words[4], 5);
        stepParity(a, b[0], c, d[0], e[0], this.words[5], 8);
        stepParity(e, a[0], b, c[0], d[0], this.words[6], 7);
        stepParity(d, e[0], a, b[0], c[0], this.words[7], 9);
        stepParity(c, d[0], e, a[0], b[0], this.words[8], 11);
        stepParity(b, c[0], d, e[0], a[0], this.words[9], 13);
        stepParity(a, b[0], c, d[0], e[0], this.words[10], 14);
        stepParity(e, a[0], b, c[0], d[0], this.words[11], 15);
        stepParity(d, e[0], a, b[0], c[0], this.words[12], 6);
        stepParity(c, d[0], e, a[0], b[0], this.words[13], 7);
        stepParity(b, c[0], d, e[0], a[0], this.words[14], 9);
        stepParity(a, b[0], c, d[0], e[0], this.words[15], 8);

        // Each group of sixteen steps reads all sixteen words exactly once, in its own permuted
        // order, with its own shift amounts.
        stepSelect(e, a[0], b, c[0], d[0], this.words[7], 7);
        stepSelect(d, e[0], a, b[0], c[0], this.words[4], 6);
        stepSelect(c, d[0], e, a[0], b[0], this.words[13], 8);
        stepSelect(b, c[0], d, e[0], a[0], this.words[1], 13);
        stepSelect(a, b[0], c, d[0], e[0], this.words[10], 11);
        stepSelect(e, a[0], b, c[0], d[0], this.words[6], 9);
        stepSelect(d, e[0], a, b[0], c[0], this.words[15], 7);
        stepSelect(c, d[0], e, a[0], b[0], this.words[3], 15);
        stepSelect(b, c[0], d, e[0], a[0], this.words[12], 7);
        stepSelect(a, b[0], c, d[0], e[0], this.words[0], 12);
        stepSelect(e, a[0], b, c[0], d[0], this.words[9], 15);
        stepSelect(d, e[0], a, b[0], c[0], this.words[5], 9);
        stepSelect(c, d[0], e, a[0], b[0], this.words[2], 11);
        stepSelect(b, c[0], d, e[0], a[0], this.words[14], 7);
        stepSelect(a, b[0], c, d[0], e[0], this.words[11], 13);
        stepSelect(e, a[0], b, c[0], d[0], this.words[8], 12);

        // Third group of the left line; the register rotation continues from where the previous
        // group ended.
        stepOrNotXor(d, e[0], a, b[0], c[0], this.words[3], 11);
        stepOrNotXor(c, d[0], e, a[0], b[0], this.words[10], 13);
        stepOrNotXor(b, c[0], d, e[0], a[0], this.words[14], 6);
        stepOrNotXor(a, b[0], c, d[0], e[0], this.words[4], 7);
        stepOrNotXor(e, a[0], b, c[0], d[0], this.words[9], 14);
        stepOrNotXor(d, e[0], a, b[0], c[0], this.words[15], 9);
        stepOrNotXor(c, d[0], e, a[0], b[0], this.words[8], 13);
        stepOrNotXor(b, c[0], d, e[0], a[0], this.words[1], 15);
        stepOrNotXor(a, b[0], c, d[0], e[0], this.words[2], 14);
        stepOrNotXor(e, a[0], b, c[0], d[0], this.words[7], 8);
        stepOrNotXor(d, e[0], a, b[0], c[0], this.words[0], 13);
        stepOrNotXor(c, d[0], e, a[0], b[0], this.words[6], 6);
        stepOrNotXor(b, c[0], d, e[0], a[0], this.words[13], 5);
        stepOrNotXor(a, b[0], c, d[0], e[0], this.words[11], 12);
        stepOrNotXor(e, a[0], b, c[0], d[0], this.words[5], 7);
        stepOrNotXor(d, e[0], a, b[0], c[0], this.words[12], 5);

        // Fourth group of the left line.
        stepSelectReversedFinal(c, d[0], e, a[0], b[0], this.words[1], 11);
        stepSelectReversedFinal(b, c[0], d, e[0], a[0], this.words[9], 12);
        stepSelectReversedFinal(a, b[0], c, d[0], e[0], this.words[11], 14);
        stepSelectReversedFinal(e, a[0], b, c[0], d[0], this.words[10], 15);
        stepSelectReversedFinal(d, e[0], a, b[0], c[0], this.words[0], 14);
        stepSelectReversedFinal(c, d[0], e, a[0], b[0], this.words[8], 15);
        stepSelectReversedFinal(b, c[0], d, e[0], a[0], this.words[12], 9);
        stepSelectReversedFinal(a, b[0], c, d[0], e[0], this.words[4], 8);
        stepSelectReversedFinal(e, a[0], b, c[0], d[0], this.words[13], 9);
        stepSelectReversedFinal(d, e[0], a, b[0], c[0], this.words[3], 14);
        stepSelectReversedFinal(c, d[0], e, a[0], b[0], this.words[7], 5);
        stepSelectReversedFinal(b, c[0], d, e[0], a[0], this.words[15], 6);
        stepSelectReversedFinal(a, b[0], c, d[0], e[0], this.words[14], 8);
        stepSelectReversedFinal(e, a[0], b, c[0], d[0], this.words[5], 6);
        stepSelectReversedFinal(d, e[0], a, b[0], c[0], this.words[6], 5);
        stepSelectReversedFinal(c, d[0], e, a[0], b[0], this.words[2], 12);

        // Fifth and last group of the left line.
        stepXorOrNotFinal(b, c[0], d, e[0], a[0], this.words[4], 9);
        stepXorOrNotFinal(a, b[0], c, d[0], e[0], this.words[0], 15);
        stepXorOrNotFinal(e, a[0], b, c[0], d[0], this.words[5], 5);
        stepXorOrNotFinal(d, e[0], a, b[0], c[0], this.words[9], 11);
        stepXorOrNotFinal(c, d[0], e, a[0], b[0], this.words[7], 6);
        stepXorOrNotFinal(b, c[0], d, e[0], a[0], this.words[12], 8);
        stepXorOrNotFinal(a, b[0], c, d[0], e[0], this.words[2], 13);
        stepXorOrNotFinal(e, a[0], b, c[0], d[0], this.words[10], 12);
        stepXorOrNotFinal(d, e[0], a, b[0], c[0], this.words[14], 5);
        stepXorOrNotFinal(c, d[0], e, a[0], b[0], this.words[1], 12);
        stepXorOrNotFinal(b, c[0], d, e[0], a[0], this.words[3], 13);
        stepXorOrNotFinal(a, b[0], c, d[0], e[0], this.words[8], 14);
        stepXorOrNotFinal(e, a[0], b, c[0], d[0], this.words[11], 11);
        stepXorOrNotFinal(d, e[0], a, b[0], c[0], this.words[6], 8);
        stepXorOrNotFinal(c, d[0], e, a[0], b[0], this.words[15], 5);
        stepXorOrNotFinal(b, c[0], d, e[0], a[0], this.words[13], 6);

        // right line
        stepXorOrNot(aa, bb[0], cc, dd[0], ee[0], this.words[5], 8);
        stepXorOrNot(ee, aa[0], bb, cc[0], dd[0], this.words[14], 9);
        stepXorOrNot(dd, ee[0], aa, bb[0], cc[0], this.words[7], 9);
        stepXorOrNot(cc, dd[0], ee, aa[0], bb[0], this.words[0], 11);
        stepXorOrNot(bb, cc[0], dd, ee[0], aa[0], this.words[9], 13);
        stepXorOrNot(aa, bb[0], cc, dd[0], ee[0], this.words[2], 15);
        stepXorOrNot(ee, aa[0], bb, cc[0], dd[0], this.words[11], 15);
        stepXorOrNot(dd, ee[0], aa, bb[0], cc[0], this.words[4], 5);
        stepXorOrNot(cc, dd[0], ee, aa[0], bb[0], this.words[13], 7);
        stepXorOrNot(bb, cc[0], dd, ee[0], aa[0], this.words[6], 7);
        stepXorOrNot(aa, bb[0], cc, dd[0], ee[0], this.words[15], 8);
        stepXorOrNot(ee, aa[0], bb, cc[0], dd[0], this.words[8], 11);
        stepXorOrNot(dd, ee[0], aa, bb[0], cc[0], this.words[1], 14);
        stepXorOrNot(cc, dd[0], ee, aa[0], bb[0], this.words[10], 14);
        stepXorOrNot(bb, cc[0], dd, ee[0], aa[0], this.words[3], 12);
        stepXorOrNot(aa, bb[0], cc, dd[0], ee[0], this.words[12], 6);

        // Second group of the right line; its mixing functions run in the reverse order of the
        // left line's groups.
        stepSelectReversed(ee, aa[0], bb, cc[0], dd[0], this.words[6], 9);
        stepSelectReversed(dd, ee[0], aa, bb[0], cc[0], this.words[11], 13);
        stepSelectReversed(cc, dd[0], ee, aa[0], bb[0], this.words[3], 15);
        stepSelectReversed(bb, cc[0], dd, ee[0], aa[0], this.words[7], 7);
        stepSelectReversed(aa, bb[0], cc, dd[0], ee[0], this.words[0], 12);
        stepSelectReversed(ee, aa[0], bb, cc[0], dd[0], this.words[13], 8);
        stepSelectReversed(dd, ee[0], aa, bb[0], cc[0], this.words[5], 9);
        stepSelectReversed(cc, dd[0], ee, aa[0], bb[0], this.words[10], 11);
        stepSelectReversed(bb, cc[0], dd, ee[0], aa[0], this.words[14], 7);
        stepSelectReversed(aa, bb[0], cc, dd[0], ee[0], this.words[15], 7);
        stepSelectReversed(ee, aa[0], bb, cc[0], dd[0], this.words[8], 12);
        stepSelectReversed(dd, ee[0], aa, bb[0], cc[0], this.words[12], 7);
        stepSelectReversed(cc, dd[0], ee, aa[0], bb[0], this.words[4], 6);
        stepSelectReversed(bb, cc[0], dd, ee[0], aa[0], this.words[9], 15);
        stepSelectReversed(aa, bb[0], cc, dd[0], ee[0], this.words[1], 13);
        stepSelectReversed(ee, aa[0], bb, cc[0], dd[0], this.words[2], 11);

        // Third group of the right line.
        stepOrNotXorFinal(dd, ee[0], aa, bb[0], cc[0], this.words[15], 9);
        stepOrNotXorFinal(cc, dd[0], ee, aa[0], bb[0], this.words[5], 7);
        stepOrNotXorFinal(bb, cc[0], dd, ee[0], aa[0], this.words[1], 15);
        stepOrNotXorFinal(aa, bb[0], cc, dd[0], ee[0], this.words[3], 11);
        stepOrNotXorFinal(ee, aa[0], bb, cc[0], dd[0], this.words[7], 8);
        stepOrNotXorFinal(dd, ee[0], aa, bb[0], cc[0], this.words[14], 6);
        stepOrNotXorFinal(cc, dd[0], ee, aa[0], bb[0], this.words[6], 6);
        stepOrNotXorFinal(bb, cc[0], dd, ee[0], aa[0], this.words[9], 14);
        stepOrNotXorFinal(aa, bb[0], cc, dd[0], ee[0], this.words[11], 12);
        stepOrNotXorFinal(ee, aa[0], bb, cc[0], dd[0], this.words[8], 13);
        stepOrNotXorFinal(dd, ee[0], aa, bb[0], cc[0], this.words[12], 5);
        stepOrNotXorFinal(cc, dd[0], ee, aa[0], bb[0], this.words[2], 14);
        stepOrNotXorFinal(bb, cc[0], dd, ee[0], aa[0], this.words[10], 13);
        stepOrNotXorFinal(aa, bb[0], cc, dd[0], ee[0], this.words[0], 13);
        stepOrNotXorFinal(ee, aa[0], bb, cc[0], dd[0], this.words[4], 7);
        stepOrNotXorFinal(dd, ee[0], aa, bb[0], cc[0], this.words[13], 5);

        // Fourth group of the right line.
        stepSelectA(cc, dd[0], ee, aa[0], bb[0], this.words[8], 15);
        stepSelectA(bb, cc[0], dd, ee[0], aa[0], this.words[6], 5);
        stepSelectA(aa, bb[0], cc, dd[0], ee[0], this.words[4], 8);
        stepSelectA(ee, aa[0], bb, cc[0], dd[0], this.words[1], 11);
        stepSelectA(dd, ee[0], aa, bb[0], cc[0], this.words[3], 14);
        stepSelectA(cc, dd[0], ee, aa[0], bb[0], this.words[11], 14);
        stepSelectA(bb, cc[0], dd, ee[0], aa[0], this.words[15], 6);
        stepSelectA(aa, bb[0], cc, dd[0], ee[0], this.words[0], 14);
        stepSelectA(ee, aa[0], bb, cc[0], dd[0], this.words[5], 6);
        stepSelectA(dd, ee[0], aa, bb[0], cc[0], this.words[12], 9);
        stepSelectA(cc, dd[0], ee, aa[0], bb[0], this.words[2], 12);
        stepSelectA(bb, cc[0], dd, ee[0], aa[0], this.words[13], 9);
        stepSelectA(aa, bb[0], cc, dd[0], ee[0], this.words[9], 12);
        stepSelectA(ee, aa[0], bb, cc[0], dd[0], this.words[7], 5);
        stepSelectA(dd, ee[0], aa, bb[0], cc[0], this.words[10], 15);
        stepSelectA(cc, dd[0], ee, aa[0], bb[0], this.words[14], 8);

        // Fifth group of the right line, with parity and no constant, which matches the left
        // line's first group.
        stepParityPlain(bb, cc[0], dd, ee[0], aa[0], this.words[12], 8);
        stepParityPlain(aa, bb[0], cc, dd[0], ee[0], this.words[15], 5);
        stepParityPlain(ee, aa[0], bb, cc[0], dd[0], this.words[10], 12);
        stepParityPlain(dd, ee[0], aa, bb[0], cc[0], this.words[4], 9);
        stepParityPlain(cc, dd[0], ee, aa[0], bb[0], this.words[1], 12);
        stepParityPlain(bb, cc[0], dd, ee[0], aa[0], this.words[5], 5);
        stepParityPlain(aa, bb[0], cc, dd[0], ee[0], this.words[8], 14);
        stepParityPlain(ee, aa[0], bb, cc[0], dd[0], this.words[7], 6);
        stepParityPlain(dd, ee[0], aa, bb[0], cc[0], this.words[6], 8);
        stepParityPlain(cc, dd[0], ee, aa[0], bb[0], this.words[2], 13);
        stepParityPlain(bb, cc[0], dd, ee[0], aa[0], this.words[13], 6);
        stepParityPlain(aa, bb[0], cc, dd[0], ee[0], this.words[14], 5);
        stepParityPlain(ee, aa[0], bb, cc[0], dd[0], this.words[0], 15);
        stepParityPlain(dd, ee[0], aa, bb[0], cc[0], this.words[3], 13);
        stepParityPlain(cc, dd[0], ee, aa[0], bb[0], this.words[9], 11);
        stepParityPlain(bb, cc[0], dd, ee[0], aa[0], this.words[11], 11);

        // combine both lines into the chaining state
        long rightD = dd[0] & 4294967295L;
        // Each new chaining word adds one old chaining word, one left register and one right
        // register, with positions shifted by one: new state[1] = old state[2] + d + ee, and so on
        // around the ring.
        long[] chain = this.state;
        // The new value for slot 0 is kept in a local because chain[1] is overwritten on the next
        // line; since + binds tighter than &, the whole three-term sum is masked.
        long newFirst = rightD + ((c[0] & 4294967295L) + (chain[1] & 4294967295L)) & 4294967295L;
        chain[1] = (chain[2] & 4294967295L) + (d[0] & 4294967295L) + (ee[0] & 4294967295L);
        chain[1] &= 4294967295L;
        chain[2] = (chain[3] & 4294967295L) + (e[0] & 4294967295L) + (aa[0] & 4294967295L);
        chain[2] &= 4294967295L;
        chain[3] = (chain[4] & 4294967295L) + (a[0] & 4294967295L) + (bb[0] & 4294967295L);
        chain[3] &= 4294967295L;
        // This still reads the old chain[0], which is why slot 0 is written last.
        chain[4] = (chain[0] & 4294967295L) + (b[0] & 4294967295L) + (cc[0] & 4294967295L);
        chain[4] &= 4294967295L;
        chain[0] = newFirst;
    }

    private void stepSelectReversed(long[] current, long x, long[] y, long z, long w, long word, int s) {
        current[0] = (current[0] & 4294967295L)
                + ((selectBitsReversed(x, y[0], z) & 4294967295L) + (word & 4294967295L) + 1548603684L);
        current[0] &= 4294967295L;
        current[0] = (rotateLeft(current[0], s) & 4294967295L) + (w & 4294967295L);
        current[0] &= 4294967295L;
        y[0] = rotateLeft(y[0], 10);
    }

    private void stepOrNotXorFinal(long[] current, long x, long[] y, long z, long w, long word, int s) {
        current[0] = (current[0] & 4294967295L)
                + ((orNotXor(x, y[0], z) & 4294967295L) + (word & 4294967295L) + 1836072691L);
        current[0] &= 4294967295L;
        current[0] = (rotateLeft(current[0], s) & 4294967295L) + (w & 4294967295L);
        current[0] &= 4294967295L;
        y[0] = rotateLeft(y[0], 10);
    }

    private void stepParityPlain(long[] current, long x, long[] y, long z, long w, long word, int s) {
        current[0] = (current[0] & 4294967295L)
                + ((parityBits(x, y[0], z) & 4294967295L) + (word & 4294967295L));
        current[0] &= 4294967295L;
        current[0] = (rotateLeft(current[0], s) & 4294967295L) + (w & 4294967295L);
        current[0] &= 4294967295L;
        y[0] = rotateLeft(y[0], 10);
    }

    @Override // app.forms.dotnet.runtime.system.crypto.Sha1Algorithm
    protected final byte[] finishHash() {
        // Only the low 32 bits of the byte count decide the tail length and padding position; the
        // high bits matter only for the length field.
        long count = this.byteCount;
        long lowCount = count & 4294967295L;
        long highCount = count >> 32;
        long[] words = this.words;
        // The words are cleared so the XOR below works as a plain write and so the unused
        // positions after the padding are zero.
        ArrayUtils.clearLongs(words, 0, words.length);
        long index = 0L;
        int bufferIndex = 0;
        long lowBits;
        long tailLength;
        while (true) {
            // Copies the tailLength = byteCount mod 64 buffered bytes into the words
            // little-endian; byte i lands in word i/4 at bit (i mod 4)*8, so with a 6-byte tail,
            // bytes 4 and 5 go into bits 0 and 8 of words[1].
            long position = index & 4294967295L;
            lowBits = lowCount & 4294967295L;
            tailLength = 63L & lowBits;
            if (position >= tailLength) {
                break;
            }
            long[] target = this.words;
            int wordIndex = (int) (position >> 2);
            long previous = target[wordIndex];
            target[wordIndex] = (((long) (this.buffer[bufferIndex] & 255) << ((int) ((position & 3L) * 8L) & 31)) & 4294967295L) ^ previous;
            index += 1L;
            bufferIndex++;
        }
        // append the padding bit after the buffered bytes
        this.words[(int) ((lowBits >> 2) & 15L)] ^= (1L << ((int) ((lowBits & 3L) * 8L + 7L) & 31)) & 4294967295L;
        // The last 8 bytes of a block (words 14 and 15) hold the length, so a tail longer than 55
        // bytes leaves no room; for example a 60-byte tail puts the marker at byte 60, that block
        // is compressed as it is, and a zeroed block carries the length.
        if (tailLength > 55L) {
            compressBlock();
            long[] cleared = this.words;
            ArrayUtils.clearLongs(cleared, 0, cleared.length);
        }
        long[] block = this.words;
        // The message length in bits goes in low word first; the left shift by 3 multiplies by 8,
        // and the mask keeps the low 32 bits.
        block[14] = (lowCount << 3) & 4294967295L;
        // The three bits that the shift pushed out of the low word carry into the high word: a
        // byteCount of 536870913 is 4294967304 bits, so words[14] = 8 and words[15] = 1.
        block[15] = ((highCount << 3) & 4294967295L) | (lowBits >> 29);
        compressBlock();
        byte[] digest = new byte[20];
        long[] state = this.state;
        // The chaining words are narrowed to int (only the low 32 bits are kept) so that the
        // copier can move their bytes into the 20-byte digest.
        int[] stateWords = new int[state.length];
        int length = state.length;
        for (int i = 0; i < length; i++) {
            stateWords[i] = (int) this.state[i];
        }
        // Copies 20 bytes, which is exactly the five 4-byte chaining words.
        ArrayCopier.copyArray(ArrayBase.asArray(stateWords), 0, ArrayBase.asArray(digest), 0, 20);
        return digest;
    }

    @Override // app.forms.dotnet.runtime.system.crypto.Sha1Algorithm
    protected final void hashCore(byte[] data, int startPosition, int length) {
        // Sets the inherited state field to 1 on every call, before any input is processed.
        super.state = 1;
        // Counts the bytes before any block is processed; finishHash later relies on this total
        // matching what was buffered and compressed.
        this.byteCount += length & 4294967295L;
        int buffered = this.bufferedBytes;
        // With nothing buffered, whole blocks are compressed straight from the caller's array and
        // only the remainder is copied; length 150 gives two blocks (128 bytes) and leaves 22
        // bytes in buffer.
        if (buffered == 0) {
            int remainder = length % 64;
            int fullLength = length - remainder;
            for (int offset = 0; offset < fullLength; offset += 64) {
                loadBlock(data, startPosition + offset);
            }
            if (remainder != 0) {
                ArrayCopier.copyArray(ArrayBase.asArray(data), startPosition + (length - remainder), ArrayBase.asArray(this.buffer), 0, remainder);
                this.bufferedBytes = remainder;
                return;
            }
            return;
        }
        // Bytes still needed to complete the partly filled buffer: with 10 bytes buffered, fill is
        // 54.
        int fill = 64 - buffered;
        // Input too short to complete the block is only appended; 10 buffered plus 20 new leaves
        // 30 buffered and nothing is compressed.
        if (length < fill) {
            ArrayCopier.copyArray(ArrayBase.asArray(data), startPosition, ArrayBase.asArray(this.buffer), this.bufferedBytes, length);
            this.bufferedBytes += length;
            return;
        }
        // The buffer is completed and compressed first so that the bytes stay in stream order, and
        // then bufferedBytes is reset before the rest of the input is handled.
        ArrayCopier.copyArray(ArrayBase.asArray(data), startPosition, ArrayBase.asArray(this.buffer), this.bufferedBytes, fill);
        loadBlock(this.buffer, 0);
        this.bufferedBytes = 0;
        // The rest of the input is then split in the same way as the empty-buffer case: with 10
        // buffered and length 100, 54 bytes finish the block, the remaining 46 form no full block,
        // and all 46 go into buffer.
        int position = startPosition + fill;
        int remaining = length - fill;
        int tail = remaining % 64;
        int fullTail = remaining - tail;
        for (int offset = 0; offset < fullTail; offset += 64) {
            loadBlock(data, position + offset);
        }
        // When the input exactly fills the buffer or ends on a block boundary, tail is 0 and
        // bufferedBytes stays 0 from the reset above.
        if (tail != 0) {
            ArrayCopier.copyArray(ArrayBase.asArray(data), position + fullTail, ArrayBase.asArray(this.buffer), 0, tail);
            this.bufferedBytes = tail;
        }
    }

    @Override // app.forms.dotnet.runtime.system.crypto.Sha1Algorithm
    public void initialize() {
        long[] state = this.state;
        // The five fixed starting chaining words; compressBlock and finishHash depend on these
        // exact values being present before the first block.
        state[0] = 1732584193;
        state[1] = 4023233417L;
        state[2] = 2562383102L;
        state[3] = 271733878;
        state[4] = 3285377520L;
        // Clearing the counters, words and buffer lets the same instance hash a new message
        // without any bytes left over from the previous one.
        this.byteCount = 0L;
        this.bufferedBytes = 0;
        long[] words = this.words;
        ArrayUtils.clearLongs(words, 0, words.length);
        byte[] buffer = this.buffer;
        ArrayUtils.clearBytes(buffer, 0, buffer.length);
    }
}

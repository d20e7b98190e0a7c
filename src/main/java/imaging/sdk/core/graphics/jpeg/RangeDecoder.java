/*
 * Decodes binary decisions from a byte stream with an adaptive arithmetic decoder driven by the
 * shared state tables. Callers bind a stream and byte budget with open, call start once to load
 * bytes and set up the interval, then call decodeBit once per decision with a context index into a
 * ProbabilityArray, whose entry is updated in place. code and cache hold the current and
 * look-ahead input bytes, and bound is compared against the interval width range. normalizeCount
 * counts the bits left before normalize must fetch another byte.
 */
package imaging.sdk.core.graphics.jpeg;

import app.forms.core.internal.platform.system.io.AbstractStream;

public final class RangeDecoder {
    // Probability state tables: Qe value, next state after MPS, next state after LPS, MPS switch flag.
    private static long[] qeValues = {1442906112, 872480768, 402718720, 180420608, 86048768, 35717120, 1442906112, 1409351680, 1208025088, 939589632, 805371904, 604045312, 469827584, 369164288, 1442906112, 1409351680, 1359020032, 1208025088, 939589632, 872480768, 805371904, 671154176, 604045312, 570490880, 469827584, 402718720, 369164288, 335609856, 302055424, 285278208, 180420608, 163643392, 144769024, 86048768, 71368704, 44105728, 35717120, 21037056, 17891328, 8716288, 4784128, 2424832, 1376256, 589824, 327680, 65536, 1442906112};
    /**
     * The four tables are indexed by the state taken from the top seven bits of a context byte.
     */
    private static int[] nextMps = {1, 2, 3, 4, 5, 38, 7, 8, 9, 10, 11, 12, 13, 29, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24, 25, 26, 27, 28, 29, 30, 31, 32, 33, 34, 35, 36, 37, 38, 39, 40, 41, 42, 43, 44, 45, 45, 46};
    private static int[] nextLps = {1, 6, 9, 12, 29, 33, 6, 14, 14, 14, 17, 18, 20, 21, 14, 14, 15, 16, 17, 18, 19, 19, 20, 21, 22, 23, 24, 25, 26, 27, 28, 29, 30, 31, 32, 33, 34, 35, 36, 37, 38, 39, 40, 41, 42, 43, 46};
    private static int[] switchMps = {1, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
    private long code;
    private long range;
    private int normalizeCount;
    private long bound;
    private long cache;
    private AbstractStream input = null;
    private int remaining = 0;
    private boolean inputOpen = false;

    // Returns 0xFF once the byte limit is exhausted.
    private long nextInputByte() {
        // While open, remaining drops on every call, so with a budget of 3 the fourth and later
        // calls return 255 without touching the stream. When not open, the decrement is skipped
        // and every call reads the stream.
        return (this.inputOpen && (this.remaining = this.remaining - 1) < 0) ? 255 : this.input.readByte() & 4294967295L & 255;
    }

    private void normalize() {
        // A 255 in code selects the stuffed-byte path, which inserts seven bits from the following
        // byte at a shift of 9.
        if ((this.code & 4294967295L) == 255) {
            // A following byte above 143 is not consumed: bound stays unchanged, so the next eight
            // shifts bring in zero bits.
            if ((this.cache & 4294967295L) > 143) {
                this.normalizeCount = 8;
                return;
            } else {
                this.code = this.cache;
                this.cache = nextInputByte();
                this.bound = (this.bound & 4294967295L) + 65024 - (this.code << 9);
                this.normalizeCount = 7;
                return;
            }
        }
        this.code = this.cache;
        this.cache = nextInputByte();
        // This adds the inverted byte (255 − code) into bits 8–15 of bound; for example, code 18
        // adds 237·256 = 60672.
        this.bound = (this.bound & 4294967295L) + 65280 - (this.code << 8);
        this.normalizeCount = 8;
    }

    public final void setLimit(int i) {
        int i2 = this.remaining;
        this.remaining = i;
        // remaining goes negative only through padded reads. At -1 only the latest read (cache)
        // was padding, so it is reloaded under the new budget; at -2 or below, code and cache both
        // were, so both are reloaded.
        if (i2 == -1) {
            this.cache = nextInputByte();
        } else if (i2 <= -2) {
            this.code = nextInputByte();
            this.cache = nextInputByte();
        }
    }

    public final void flush() {
        if (this.inputOpen) {
            // Consumes the rest of the budget so the stream ends exactly at its limit. Each read
            // lowers remaining, so the loop ends.
            while (this.remaining > 0) {
                this.code = this.cache;
                this.cache = nextInputByte();
            }
        }
    }

    public final int decodeBit(int i, ProbabilityArray probabilityArray) {
        long j2;
        byte[] bArr = probabilityArray.data;
        int i2 = (bArr[i] & 255) >> 1;
        int i3 = (bArr[i] & 255) & 1;
        long j3 = qeValues[i2];
        // The interval is split: the lower range part stands for the more-probable symbol and the
        // top Qe part for the less-probable one.
        this.range = (this.range & 4294967295L) - (j3 & 4294967295L);
        if ((this.bound & 4294967295L) < (this.range & 4294967295L)) {
            // If range still has bit 31 set, neither state nor MPS changes and no renormalization
            // is needed.
            if ((this.range & 4294967295L & 2147483648L) == 0) {
                // Conditional exchange: if the MPS part became smaller than Qe, the less-probable
                // symbol is returned. For example, from state 0 with range 2^31, range drops to
                // 704577536 < Qe, so 1 − MPS is returned, the state becomes 1, and MPS flips
                // because switchMps[0] is 1.
                if ((this.range & 4294967295L) < (j3 & 4294967295L)) {
                    int i4 = 1 - i3;
                    if (switchMps[i2] != 0) {
                        bArr[i] = (byte) (nextLps[i2] << 1 | i4);
                    } else {
                        bArr[i] = (byte) (nextLps[i2] << 1 | i3);
                    }
                    i3 = i4;
                } else {
                    bArr[i] = (byte) (nextMps[i2] << 1 | i3);
                }
                // Doubles range and bound until bit 31 of range is set, fetching a byte through
                // normalize whenever normalizeCount reaches 0.
                do {
                    if (this.normalizeCount == 0) {
                        normalize();
                    }
                    j2 = this.range << 1;
                    this.range = j2;
                    this.bound <<= 1;
                    this.normalizeCount--;
                } while ((j2 & 4294967295L & 2147483648L) == 0);
            }
        } else {
            // Here bound falls in the Qe part; it is rebased by subtracting the MPS width, and the
            // new width becomes Qe.
            this.bound = (this.bound & 4294967295L) - (this.range & 4294967295L);
            // Exchange again: a Qe part larger than the MPS part means this side decodes as the
            // MPS.
            if ((this.range & 4294967295L) < (j3 & 4294967295L)) {
                bArr[i] = (byte) (nextMps[i2] << 1 | i3);
            } else {
                int i5 = 1 - i3;
                if (switchMps[i2] != 0) {
                    bArr[i] = (byte) (nextLps[i2] << 1 | i5);
                } else {
                    bArr[i] = (byte) (nextLps[i2] << 1 | i3);
                }
                i3 = i5;
            }
            this.range = j3;
            do {
                if (this.normalizeCount == 0) {
                    normalize();
                }
                j2 = this.range << 1;
                this.range = j2;
                this.bound <<= 1;
                this.normalizeCount--;
            } while ((j2 & 4294967295L & 2147483648L) == 0);
        }
        return i3;
    }

    /**
     * open must precede start. It enables the byte budget, so reads past the given count yield
     * 255.
     */
    public final void open(AbstractStream abstractStream, int i) {
        this.input = abstractStream;
        this.remaining = i;
        this.inputOpen = true;
    }

    public final void start() {
        this.code = nextInputByte();
        this.cache = nextInputByte();
        // The inverted first byte goes into bits 16–23; for example, a first byte of 0 gives bound
        // 255·65536.
        this.bound = (255 ^ (this.code & 4294967295L)) << 16 & 4294967295L;
        normalize();
        // normalize loads the second byte, then a shift of 7 uses up seven of its eight bits
        // before range is set to 2^31.
        this.bound <<= 7;
        this.normalizeCount -= 7;
        this.range = 2147483648L;
    }
}

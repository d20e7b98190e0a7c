/*
 * Decodes a stream of bits from a byte stream with an adaptive binary arithmetic decoder. attach
 * must run first: it loads two bytes into the 16-bit code register, fills the read-ahead buffer
 * and sets the fence. Each decodeBit or decodeDirectBit call works out a split point z from the
 * register a and, by comparing it with code, picks mps or lps. Both of those shift a and code
 * left, take new bits from buffer, refill it when fewer than 16 bits remain and recompute fence.
 * Contexts belong to the caller, who keeps one ComparableHolder per context; decodeBit updates it
 * in place.
 */
package app.forms.core.runtime.common.compression;

import app.forms.runtime.platform.io.AbstractStream;
import vendor.shared.bundle.core.compat.dotnet.system.io.InvalidDataException;

/**
 * The ZP-coder decoder of the DjVu BZZ stream: an adaptive binary arithmetic decoder whose
 * contexts are adaptation-table states (0..250) kept in a ComparableHolder, plus pass-through bits
 * at probability one half. attach() reads the first two bytes and preloads the bit buffer.
 */
public final class ByteSink {
    /** The ZP-coder default adaptation table (DjVu compatibility mode): p, m, up, dn per state. */
    private static final int[][] TABLE = {
        { 0x8000, 0x0000, 84, 145 }, { 0x8000, 0x0000, 3, 4 }, { 0x8000, 0x0000, 4, 3 },
        { 0x6bbd, 0x10a5, 5, 1 }, { 0x6bbd, 0x10a5, 6, 2 }, { 0x5d45, 0x1f28, 7, 3 },
        { 0x5d45, 0x1f28, 8, 4 }, { 0x51b9, 0x2bd3, 9, 5 }, { 0x51b9, 0x2bd3, 10, 6 },
        { 0x4813, 0x36e3, 11, 7 }, { 0x4813, 0x36e3, 12, 8 }, { 0x3fd5, 0x408c, 13, 9 },
        { 0x3fd5, 0x408c, 14, 10 }, { 0x38b1, 0x48fd, 15, 11 }, { 0x38b1, 0x48fd, 16, 12 },
        { 0x3275, 0x505d, 17, 13 }, { 0x3275, 0x505d, 18, 14 }, { 0x2cfd, 0x56d0, 19, 15 },
        { 0x2cfd, 0x56d0, 20, 16 }, { 0x2825, 0x5c71, 21, 17 }, { 0x2825, 0x5c71, 22, 18 },
        { 0x23ab, 0x615b, 23, 19 }, { 0x23ab, 0x615b, 24, 20 }, { 0x1f87, 0x65a5, 25, 21 },
        { 0x1f87, 0x65a5, 26, 22 }, { 0x1bbb, 0x6962, 27, 23 }, { 0x1bbb, 0x6962, 28, 24 },
        { 0x1845, 0x6ca2, 29, 25 }, { 0x1845, 0x6ca2, 30, 26 }, { 0x1523, 0x6f74, 31, 27 },
        { 0x1523, 0x6f74, 32, 28 }, { 0x1253, 0x71e6, 33, 29 }, { 0x1253, 0x71e6, 34, 30 },
        { 0x0fcf, 0x7404, 35, 31 }, { 0x0fcf, 0x7404, 36, 32 }, { 0x0d95, 0x75d6, 37, 33 },
        { 0x0d95, 0x75d6, 38, 34 }, { 0x0b9d, 0x7768, 39, 35 }, { 0x0b9d, 0x7768, 40, 36 },
        { 0x09e3, 0x78c2, 41, 37 }, { 0x09e3, 0x78c2, 42, 38 }, { 0x0861, 0x79ea, 43, 39 },
        { 0x0861, 0x79ea, 44, 40 }, { 0x0711, 0x7ae7, 45, 41 }, { 0x0711, 0x7ae7, 46, 42 },
        { 0x05f1, 0x7bbe, 47, 43 }, { 0x05f1, 0x7bbe, 48, 44 }, { 0x04f9, 0x7c75, 49, 45 },
        { 0x04f9, 0x7c75, 50, 46 }, { 0x0425, 0x7d0f, 51, 47 }, { 0x0425, 0x7d0f, 52, 48 },
        { 0x0371, 0x7d91, 53, 49 }, { 0x0371, 0x7d91, 54, 50 }, { 0x02d9, 0x7dfe, 55, 51 },
        { 0x02d9, 0x7dfe, 56, 52 }, { 0x0259, 0x7e5a, 57, 53 }, { 0x0259, 0x7e5a, 58, 54 },
        { 0x01ed, 0x7ea6, 59, 55 }, { 0x01ed, 0x7ea6, 60, 56 }, { 0x0193, 0x7ee6, 61, 57 },
        { 0x0193, 0x7ee6, 62, 58 }, { 0x0149, 0x7f1a, 63, 59 }, { 0x0149, 0x7f1a, 64, 60 },
        { 0x010b, 0x7f45, 65, 61 }, { 0x010b, 0x7f45, 66, 62 }, { 0x00d5, 0x7f6b, 67, 63 },
        { 0x00d5, 0x7f6b, 68, 64 }, { 0x00a5, 0x7f8d, 69, 65 }, { 0x00a5, 0x7f8d, 70, 66 },
        { 0x007b, 0x7faa, 71, 67 }, { 0x007b, 0x7faa, 72, 68 }, { 0x0057, 0x7fc3, 73, 69 },
        { 0x0057, 0x7fc3, 74, 70 }, { 0x003b, 0x7fd7, 75, 71 }, { 0x003b, 0x7fd7, 76, 72 },
        { 0x0023, 0x7fe7, 77, 73 }, { 0x0023, 0x7fe7, 78, 74 }, { 0x0013, 0x7ff2, 79, 75 },
        { 0x0013, 0x7ff2, 80, 76 }, { 0x0007, 0x7ffa, 81, 77 }, { 0x0007, 0x7ffa, 82, 78 },
        { 0x0001, 0x7fff, 81, 79 }, { 0x0001, 0x7fff, 82, 80 }, { 0x5695, 0x0000, 9, 85 },
        { 0x24ee, 0x0000, 86, 226 }, { 0x8000, 0x0000, 5, 6 }, { 0x0d30, 0x0000, 88, 176 },
        { 0x481a, 0x0000, 89, 143 }, { 0x0481, 0x0000, 90, 138 }, { 0x3579, 0x0000, 91, 141 },
        { 0x017a, 0x0000, 92, 112 }, { 0x24ef, 0x0000, 93, 135 }, { 0x007b, 0x0000, 94, 104 },
        { 0x1978, 0x0000, 95, 133 }, { 0x0028, 0x0000, 96, 100 }, { 0x10ca, 0x0000, 97, 129 },
        { 0x000d, 0x0000, 82, 98 }, { 0x0b5d, 0x0000, 99, 127 }, { 0x0034, 0x0000, 76, 72 },
        { 0x078a, 0x0000, 101, 125 }, { 0x00a0, 0x0000, 70, 102 }, { 0x050f, 0x0000, 103, 123 },
        { 0x0117, 0x0000, 66, 60 }, { 0x0358, 0x0000, 105, 121 }, { 0x01ea, 0x0000, 106, 110 },
        { 0x0234, 0x0000, 107, 119 }, { 0x0144, 0x0000, 66, 108 }, { 0x0173, 0x0000, 109, 117 },
        { 0x0234, 0x0000, 60, 54 }, { 0x00f5, 0x0000, 111, 115 }, { 0x0353, 0x0000, 56, 48 },
        { 0x00a1, 0x0000, 69, 113 }, { 0x05c5, 0x0000, 114, 134 }, { 0x011a, 0x0000, 65, 59 },
        { 0x03cf, 0x0000, 116, 132 }, { 0x01aa, 0x0000, 61, 55 }, { 0x0285, 0x0000, 118, 130 },
        { 0x0286, 0x0000, 57, 51 }, { 0x01ab, 0x0000, 120, 128 }, { 0x03d3, 0x0000, 53, 47 },
        { 0x011a, 0x0000, 122, 126 }, { 0x05c5, 0x0000, 49, 41 }, { 0x00ba, 0x0000, 124, 62 },
        { 0x08ad, 0x0000, 43, 37 }, { 0x007a, 0x0000, 72, 66 }, { 0x0ccc, 0x0000, 39, 31 },
        { 0x01eb, 0x0000, 60, 54 }, { 0x1302, 0x0000, 33, 25 }, { 0x02e6, 0x0000, 56, 50 },
        { 0x1b81, 0x0000, 29, 131 }, { 0x045e, 0x0000, 52, 46 }, { 0x24ef, 0x0000, 23, 17 },
        { 0x0690, 0x0000, 48, 40 }, { 0x2865, 0x0000, 23, 15 }, { 0x09de, 0x0000, 42, 136 },
        { 0x3987, 0x0000, 137, 7 }, { 0x0dc8, 0x0000, 38, 32 }, { 0x2c99, 0x0000, 21, 139 },
        { 0x10ca, 0x0000, 140, 172 }, { 0x3b5f, 0x0000, 15, 9 }, { 0x0b5d, 0x0000, 142, 170 },
        { 0x5695, 0x0000, 9, 85 }, { 0x078a, 0x0000, 144, 168 }, { 0x8000, 0x0000, 141, 248 },
        { 0x050f, 0x0000, 146, 166 }, { 0x24ee, 0x0000, 147, 247 }, { 0x0358, 0x0000, 148, 164 },
        { 0x0d30, 0x0000, 149, 197 }, { 0x0234, 0x0000, 150, 162 }, { 0x0481, 0x0000, 151, 95 },
        { 0x0173, 0x0000, 152, 160 }, { 0x017a, 0x0000, 153, 173 }, { 0x00f5, 0x0000, 154, 158 },
        { 0x007b, 0x0000, 155, 165 }, { 0x00a1, 0x0000, 70, 156 }, { 0x0028, 0x0000, 157, 161 },
        { 0x011a, 0x0000, 66, 60 }, { 0x000d, 0x0000, 81, 159 }, { 0x01aa, 0x0000, 62, 56 },
        { 0x0034, 0x0000, 75, 71 }, { 0x0286, 0x0000, 58, 52 }, { 0x00a0, 0x0000, 69, 163 },
        { 0x03d3, 0x0000, 54, 48 }, { 0x0117, 0x0000, 65, 59 }, { 0x05c5, 0x0000, 50, 42 },
        { 0x01ea, 0x0000, 167, 171 }, { 0x08ad, 0x0000, 44, 38 }, { 0x0144, 0x0000, 65, 169 },
        { 0x0ccc, 0x0000, 40, 32 }, { 0x0234, 0x0000, 59, 53 }, { 0x1302, 0x0000, 34, 26 },
        { 0x0353, 0x0000, 55, 47 }, { 0x1b81, 0x0000, 30, 174 }, { 0x05c5, 0x0000, 175, 193 },
        { 0x24ef, 0x0000, 24, 18 }, { 0x03cf, 0x0000, 177, 191 }, { 0x2b74, 0x0000, 178, 222 },
        { 0x0285, 0x0000, 179, 189 }, { 0x201d, 0x0000, 180, 218 }, { 0x01ab, 0x0000, 181, 187 },
        { 0x1715, 0x0000, 182, 216 }, { 0x011a, 0x0000, 183, 185 }, { 0x0fb7, 0x0000, 184, 214 },
        { 0x00ba, 0x0000, 69, 61 }, { 0x0a67, 0x0000, 186, 212 }, { 0x01eb, 0x0000, 59, 53 },
        { 0x06e7, 0x0000, 188, 210 }, { 0x02e6, 0x0000, 55, 49 }, { 0x0496, 0x0000, 190, 208 },
        { 0x045e, 0x0000, 51, 45 }, { 0x030d, 0x0000, 192, 206 }, { 0x0690, 0x0000, 47, 39 },
        { 0x0206, 0x0000, 194, 204 }, { 0x09de, 0x0000, 41, 195 }, { 0x0155, 0x0000, 196, 202 },
        { 0x0dc8, 0x0000, 37, 31 }, { 0x00e1, 0x0000, 198, 200 }, { 0x2b74, 0x0000, 199, 243 },
        { 0x0094, 0x0000, 72, 64 }, { 0x201d, 0x0000, 201, 239 }, { 0x0188, 0x0000, 62, 56 },
        { 0x1715, 0x0000, 203, 237 }, { 0x0252, 0x0000, 58, 52 }, { 0x0fb7, 0x0000, 205, 235 },
        { 0x0383, 0x0000, 54, 48 }, { 0x0a67, 0x0000, 207, 233 }, { 0x0547, 0x0000, 50, 44 },
        { 0x06e7, 0x0000, 209, 231 }, { 0x07e2, 0x0000, 46, 38 }, { 0x0496, 0x0000, 211, 229 },
        { 0x0bc0, 0x0000, 40, 34 }, { 0x030d, 0x0000, 213, 227 }, { 0x1178, 0x0000, 36, 28 },
        { 0x0206, 0x0000, 215, 225 }, { 0x19da, 0x0000, 30, 22 }, { 0x0155, 0x0000, 217, 223 },
        { 0x24ef, 0x0000, 26, 16 }, { 0x00e1, 0x0000, 219, 221 }, { 0x320e, 0x0000, 20, 220 },
        { 0x0094, 0x0000, 71, 63 }, { 0x432a, 0x0000, 14, 8 }, { 0x0188, 0x0000, 61, 55 },
        { 0x447d, 0x0000, 14, 224 }, { 0x0252, 0x0000, 57, 51 }, { 0x5ece, 0x0000, 8, 2 },
        { 0x0383, 0x0000, 53, 47 }, { 0x8000, 0x0000, 228, 87 }, { 0x0547, 0x0000, 49, 43 },
        { 0x481a, 0x0000, 230, 246 }, { 0x07e2, 0x0000, 45, 37 }, { 0x3579, 0x0000, 232, 244 },
        { 0x0bc0, 0x0000, 39, 33 }, { 0x24ef, 0x0000, 234, 238 }, { 0x1178, 0x0000, 35, 27 },
        { 0x1978, 0x0000, 138, 236 }, { 0x19da, 0x0000, 29, 21 }, { 0x2865, 0x0000, 24, 16 },
        { 0x24ef, 0x0000, 25, 15 }, { 0x3987, 0x0000, 240, 8 }, { 0x320e, 0x0000, 19, 241 },
        { 0x2c99, 0x0000, 22, 242 }, { 0x432a, 0x0000, 13, 7 }, { 0x3b5f, 0x0000, 16, 10 },
        { 0x447d, 0x0000, 13, 245 }, { 0x5695, 0x0000, 10, 2 }, { 0x5ece, 0x0000, 7, 1 },
        { 0x8000, 0x0000, 244, 83 }, { 0x8000, 0x0000, 249, 250 }, { 0x5695, 0x0000, 10, 2 },
        { 0x481a, 0x0000, 89, 143 }, { 0x481a, 0x0000, 230, 246 },
    };

    /**
     * With no stream attached, every read acts as end of stream.
     */
    private AbstractStream input;
    /**
     * Lower end of the current interval, always kept within 16 bits after each decode.
     */
    private int a;
    /**
     * The next 16 code bits, shifted in step with a so that the decisions compare like with like.
     */
    private int code;
    /**
     * Set to code, but never above 0x7fff; decodeBit uses it to decide without renormalizing.
     */
    private int fence;
    /**
     * Bytes read ahead, newest in the low bits; only the low scount bits are still unread, and
     * older bits fall off the top of the int.
     */
    private int buffer;
    /**
     * Count of unread bits in buffer; the next bits to use start at bit scount - 1.
     */
    private int scount;
    /**
     * Budget for padding past the end of the input; preload throws once it runs out.
     */
    private int delay;

    /**
     * Nothing can be decoded until attach has supplied a stream.
     */
    public ByteSink() {
    }

    /** Starts decoding the given stream: reads the first 16 code bits and fills the buffer. */
    public ByteSink attach(AbstractStream stream) {
        this.input = stream;
        this.a = 0;
        // The first byte fills the high half; a missing byte reads as 0xff here and does not use
        // up delay.
        this.code = nextByte(0xff) << 8;
        this.code |= nextByte(0xff);
        // preload decrements before testing, so 24 missing bytes are padded and the 25th throws.
        this.delay = 25;
        this.scount = 0;
        this.buffer = 0;
        // Starting from scount 0, this reads four bytes (scount 0, 8, 16, 24 to 32).
        preload();
        // The fence must follow the initial code value or the first decodeBit would compare
        // against a stale 0.
        adjustFence();
        // Returning this lets construction and attach be chained.
        return this;
    }

    private int nextByte(int atEnd) {
        int b = input == null ? -1 : input.readByte();
        // A negative value from readByte means the input has ended.
        return b < 0 ? atEnd : b;
    }

    private void preload() {
        // Refills whole bytes until more than 24 bits are unread; entered from 15 bits, it reads
        // two bytes and ends at 31.
        while (scount <= 24) {
            int b = input == null ? -1 : input.readByte();
            if (b < 0) {
                // Past the end, the stream is padded with one bits.
                b = 0xff;
                if (--delay < 1) {
                    throw new InvalidDataException("ByteStream.EndOfFile");
                }
            }
            // At most 24 unread bits exist before the shift, so the 8 bits lost off the top are
            // always spent.
            buffer = (buffer << 8) | b;
            scount += 8;
        }
    }

    private void adjustFence() {
        // With z capped at 0x7fff on the fast path, a stays below 0x8000, so no shift is needed.
        fence = code >= 0x8000 ? 0x7fff : code;
    }

    /** The number of leading one bits of a 16-bit value. */
    private static int leadingOnes(int x) {
        // Example: 0xe000 gives ~x & 0xffff = 0x1fff, which has 19 leading zeros in an int, so the
        // result is 3.
        return Integer.numberOfLeadingZeros(~x & 0xffff) - 16;
    }

    /**
     * Decodes one bit with the adaptive context held in ctx (a table state; its low bit is the
     * more probable value) and moves the context along the adaptation table.
     */
    public int decodeBit(ComparableHolder<Byte> ctx) {
        // The mask turns the signed byte into 0..255, so states above 127, stored as negative
        // bytes, read back correctly.
        int state = ((Byte) ctx.getValue()) & 0xff;
        // The split point is a plus the state's probability column.
        int z = a + TABLE[state][0];
        // Fast path: the more probable value, with code and the context left as they are.
        if (z <= fence) {
            a = z;
            return state & 1;
        }
        int bit = state & 1;
        // Limits z for intervals that are already large. Example: a = 0x4000 and p = 0x6000 give z
        // = 0xa000 and d = 0x6000 + (0xe000 >> 2) = 0x9800, so z becomes 0x9800.
        int d = 0x6000 + ((z + a) >> 2);
        if (z > d) {
            z = d;
        }
        // When code lies below the split point, the less probable value is decoded and the context
        // moves to its dn state.
        if (z > code) {
            // The cast wraps states above 127 into negative bytes; the mask when reading undoes
            // it.
            ctx.setValue(Byte.valueOf((byte) TABLE[state][3]));
            lps(z);
            return bit ^ 1;
        }
        // After the more probable value, the context moves to its up state only once a has reached
        // the state's m threshold.
        if (a >= TABLE[state][1]) {
            ctx.setValue(Byte.valueOf((byte) TABLE[state][2]));
        }
        mps(z);
        return bit;
    }

    /** Decodes one bit at probability one half, with no context. */
    public int decodeDirectBit() {
        // The split point always sits halfway through the range above 0x8000 that a leaves, so
        // each value has probability one half.
        int z = 0x8000 + (a >> 1);
        if (z > code) {
            lps(z);
            return 1;
        }
        mps(z);
        return 0;
    }

    private void lps(int z) {
        // Adding the same amount to a and code leaves their difference unchanged, which moves the
        // interval without changing which value was decoded.
        z = 0x10000 - z;
        a += z;
        code += z;
        // Shifting out the leading ones of a leaves its top bit zero; with a = 0xffff this is 16.
        int shift = leadingOnes(a);
        // scount is lowered first, so buffer >>> scount lines up exactly the shift bits that come
        // next.
        scount -= shift;
        a = (a << shift) & 0xffff;
        // When shift is 0 the mask is 0 and nothing is taken from buffer.
        code = ((code << shift) & 0xffff) | ((buffer >>> scount) & ((1 << shift) - 1));
        // Refilling below 16 keeps enough bits for the next shift, which can take up to 16.
        if (scount < 16) {
            preload();
        }
        adjustFence();
    }

    private void mps(int z) {
        scount -= 1;
        // One bit of renormalization: a becomes twice z, reduced to 16 bits.
        a = (z << 1) & 0xffff;
        // The next unread bit of buffer becomes the low bit of code.
        code = ((code << 1) & 0xffff) | ((buffer >>> scount) & 1);
        if (scount < 16) {
            preload();
        }
        adjustFence();
    }
}

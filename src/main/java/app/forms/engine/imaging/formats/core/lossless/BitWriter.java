package app.forms.engine.imaging.formats.core.lossless;

import java.util.Arrays;

/**
 * Writes the WebP lossless (VP8L) bit stream: values are packed least significant bit first into
 * a growing byte buffer.
 */
public final class BitWriter {

    private byte[] buffer;
    private int used;
    private long bits;
    private int bitCount;

    public BitWriter(int expectedSize) {
        buffer = new byte[Math.max(expectedSize, 256)];
    }

    /** Appends the low nBits (0..32) of value. */
    public void writeBits(int value, int nBits) {
        if (nBits <= 0) {
            return;
        }
        // The mask is built in long so nBits 32 works. At most 7 bits are pending, so 39 bits fit.
        bits |= (value & ((1L << nBits) - 1)) << bitCount;
        bitCount += nBits;
        while (bitCount >= 8) {
            put((byte) bits);
            bits >>>= 8;
            bitCount -= 8;
        }
    }

    /** Bytes written so far, counting a partly filled last byte. */
    public long position() {
        // Pending bits count as one more byte.
        return used + (bitCount + 7) / 8;
    }

    /** The stream so far, its last byte padded with zero bits. */
    public byte[] getBytes() {
        // The copy can reach one byte past used, zero padded. The pending bits go there without
        // being flushed, so writing can continue.
        byte[] out = Arrays.copyOf(buffer, (int) position());
        if (bitCount > 0) {
            out[used] = (byte) bits;
        }
        return out;
    }

    private void put(byte b) {
        if (used == buffer.length) {
            // Doubling keeps the cost of growth linear in the stream size.
            buffer = Arrays.copyOf(buffer, buffer.length * 2);
        }
        buffer[used++] = b;
    }
}

/*
 * Reads bit fields and little- or big-endian integers from an AbstractStream. Bit reads go through
 * readBitVector, which keeps the last partly used byte in cache, with bitOffset counting how many
 * of its 8 bits are already consumed. peekBitVector saves cache, offset and stream position so
 * that a read can be undone as a peek. Byte reads such as readUInt16 go straight to the stream and
 * neither use nor clear cached bits, so reset is needed to drop leftover bits before switching
 * from bit reads to byte reads.
 */
package app.forms.imaging.formats.webp.codec;

import lib.runtime.core.internal.compat.system.collections.BitArray;
import app.forms.lib.imaging.internal.core.numeric.Primitives;
import app.forms.runtime.platform.io.AbstractStream;

public class BitReader {

    /**
     * Last byte taken from the stream that still has unread bits, or null when no bits are
     * pending.
     */
    private BitArray cache;
    /**
     * Number of bits of cache already consumed, from 0 to 8.
     */
    private int bitOffset;
    private AbstractStream input;

    public BitReader(AbstractStream input) {
        this.input = input;
    }

    private static void copyBits(BitArray bits, BitArray toBits, int bitOffset, int copyLength, int dstOffset) {
        int srcOffset = bitOffset;
        // Copies copyLength bits from bits starting at bitOffset into toBits starting at
        // dstOffset, one bit at a time; i is the exclusive end of the source range.
        for (int i = bitOffset + copyLength; srcOffset < i; dstOffset++) {
            toBits.set(dstOffset, bits.get(srcOffset));
            srcOffset++;
        }
    }

    private void copyBitsToStart(BitArray bits, BitArray toBits, int bitOffset, int copyLength) {
        copyBits(bits, toBits, bitOffset, copyLength, 0);
    }

    public AbstractStream getInput() {
        return input;
    }

    public int readUInt16(boolean bigEndian) {
        byte[] data = readBytes(2);
        return bigEndian ? ByteUtils.readBe16(data) : ByteUtils.readLe16(data);
    }

    public int readUInt16Default() {
        return readUInt16(false);
    }

    public int readBitsInt(int NL) {
        return ByteUtils.packRange(peekBitVector(NL, false), 0, NL);
    }

    /**
     * Restoring the saved cache works because readBitVector replaces cache with a new object and
     * never changes the one saved here.
     */
    public BitArray peekBitVector(int nbits, boolean peek) {
        BitArray cache = this.cache;
        int bitOffset = this.bitOffset;
        long position = input.getPosition();

        BitArray result = readBitVector(nbits);
        if (peek) {
            this.cache = cache;
            this.bitOffset = bitOffset;
            input.setPosition(position);
        }
        return result;
    }

    /**
     * Same little-endian read as readUInt32, so values of 2^31 and above come back negative in the
     * int.
     */
    public int readInt32() {
        return readUInt32();
    }

    public int readUInt32() {
        return readUInt32(false);
    }

    public int readUInt32(boolean bigEndian) {
        byte[] data = readBytes(4);
        return bigEndian ? ByteUtils.readBe32(data) : ByteUtils.readLe32(data);
    }

    public boolean readBit(boolean peek) {
        return peekBitVector(1, peek).get(0);
    }

    public boolean readBit() {
        return readBit(false);
    }

    public int readUInt24(boolean bigEndian) {
        byte[] data = readBytes(3);
        return bigEndian ? ByteUtils.readBe24(data) : ByteUtils.readLe24(data);
    }

    public int readUInt24() {
        return readUInt24(false);
    }

    public void reset() {
        this.cache = null;
        this.bitOffset = 0;
    }

    public BitArray readBitVector(int nbits) {
        BitArray outputBits = new BitArray(nbits);
        int outputOffset = 0;

        if (this.cache != null) {
            // Bits left in the cached byte; the read is served from these first, taking at most
            // nbits.
            int copyLength = 8 - this.bitOffset;

            if (nbits <= copyLength) {
                copyLength = nbits;
            }

            BitArray bits = new BitArray(copyLength);
            copyBitsToStart(this.cache, bits, this.bitOffset, copyLength);
            this.bitOffset += copyLength;

            // A fully used cache is dropped so that the next read starts on a fresh byte.
            if (this.bitOffset == 8) {
                this.cache = null;
            }

            outputOffset = bits.size();

            int _outputOffset = 0;

            copyBitsToStart(bits, outputBits, _outputOffset, outputOffset);
        }

        int remainingBits = nbits - outputOffset;

        if (remainingBits > 0) {
            // Whole bytes needed for the rest of the read; for example, 10 remaining bits read 2
            // bytes.
            int bytesToRead = Primitives.ceilDiv(remainingBits, 8);
            byte[] bytes = this.readBytes(bytesToRead);

            // Only the last byte read can have unread bits, so it becomes the new cache.
            this.cache = new BitArray(new byte[]{bytes[bytesToRead - 1]});
            this.bitOffset = 0;

            BitArray bits1 = new BitArray(bytes);
            int srcOffset = 0;
            int dstOffset = outputOffset;

            copyBits(bits1, outputBits, srcOffset, remainingBits, dstOffset);
            // Counts the consumed bits of the new cache: for 10 bits from 2 bytes this is 8 - (16
            // - 10) = 2. A multiple of 8 gives 8, so the next call copies nothing from the cache
            // and then discards it.
            this.bitOffset = 8 - ((bytesToRead << 3) - remainingBits);
        }

        return outputBits;
    }

    public int readBitsIntFlag(int NL, boolean peek) {
        return ByteUtils.packRange(peekBitVector(NL, peek), 0, NL);
    }

    /**
     * Returns a new buffer of count bytes, filled by a single input.read call.
     */
    public byte[] readBytes(int count) {
        byte[] buffer = new byte[count];
        input.read(buffer, 0, count);

        return buffer;
    }

}

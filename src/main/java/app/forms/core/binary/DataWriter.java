/*
 * Turns values and arrays into bytes and writes them to a PixelStreamWrapper. Each public writer
 * sizes a byte array for the whole input, has the matching protected conversion method fill it,
 * and sends it to the stream in one write call. The single-value writers wrap their value in a
 * one-element array and take the same path. The public methods are final, so a subclass changes
 * the byte order only by overriding the protected conversions. Position, seeking and the lock pass
 * straight to the stream.
 */
package app.forms.core.binary;

import app.forms.imaging.core.PixelStreamWrapper;
import app.forms.imaging.tiff.IntFraction;
import app.forms.imaging.tiff.LongFraction;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException;

/**
 * Writes numbers and arrays to a stream, the counterpart of BinaryReader. Values are written in
 * little-endian byte order; a subclass overrides the array conversions for another order, as
 * ArrayWriter does for big-endian data. Longs and unsigned ints take four bytes each (their low
 * 32 bits), as TIFF stores them.
 */
public class DataWriter {
    private final PixelStreamWrapper stream;

    /**
     * A null stream is refused here, so later calls use the field without a check.
     */
    public DataWriter(PixelStreamWrapper s) {
        if (s == null) {
            throw new ArgumentNullException("stream");
        }
        this.stream = s;
    }

    /**
     * The lock that guards the stream.
     */
    public final Object getLock() {
        return stream.getLock();
    }

    public final long getPosition() {
        return stream.getPosition();
    }

    /**
     * Moves to an absolute position.
     */
    public final void seek(long position) {
        // Origin 0 counts from the start of the stream, which makes the move absolute.
        stream.seek(position, 0);
    }

    public final void write(byte[] data, int offset, int count) {
        stream.write(data, offset, count);
    }

    public final void writeBytes(byte[] data) {
        stream.write(data, 0, data.length);
    }

    /**
     * Signed bytes go out as they are stored.
     */
    public final void writeSignedBytes(byte[] data) {
        writeBytes(data);
    }

    public final void writeShort(int value) {
        // Only the low 16 bits of value reach the stream: 0x12345 becomes (short) 0x2345 and is
        // written as 45 23.
        writeShorts(new short[] {(short) value});
    }

    public final void writeUnsignedShort(int value) {
        // Writes the same two bytes as writeShort, but goes through writeUnsignedShorts so a
        // subclass can treat unsigned input in its own override.
        writeUShorts(new int[] {value});
    }

    public final void writeInt(int value) {
        writeInts(new int[] {value});
    }

    /**
     * The low 32 bits of value.
     */
    public final void writeUnsignedInt(long value) {
        // Goes through writeLongs, which keeps four bytes per value, so 0x100000002L is written as
        // 02 00 00 00.
        writeLongs(new long[] {value});
    }

    public final void writeLong(long value) {
        writeLongs(new long[] {value});
    }

    public final void writeShorts(short[] data) {
        byte[] bytes = new byte[data.length << 1];
        writeShorts(data, bytes);
        writeBytes(bytes);
    }

    public final void writeUShorts(int[] data) {
        byte[] bytes = new byte[data.length << 1];
        writeUnsignedShorts(data, bytes);
        writeBytes(bytes);
    }

    public final void writeInts(int[] data) {
        byte[] bytes = new byte[data.length << 2];
        writeInts(data, bytes);
        writeBytes(bytes);
    }

    public final void writeLongs(long[] data) {
        // Four bytes per long, not eight, because the conversion keeps only the low 32 bits.
        byte[] bytes = new byte[data.length << 2];
        writeLongs(data, bytes);
        writeBytes(bytes);
    }

    public final void writeFloats(float[] data) {
        byte[] bytes = new byte[data.length << 2];
        writeFloats(data, bytes);
        writeBytes(bytes);
    }

    public final void writeDoubles(double[] data) {
        byte[] bytes = new byte[data.length << 3];
        writeDoubles(data, bytes);
        writeBytes(bytes);
    }

    /**
     * Each fraction as its numerator then its denominator, both unsigned 32-bit.
     */
    public final void writeFractions(LongFraction[] data) {
        // Two slots per fraction, the numerator at the even index and the denominator at the next
        // one: 3/4 then 5/8 becomes {3, 4, 5, 8}, which is written as 16 bytes.
        long[] values = new long[data.length << 1];
        for (int i = 0; i < data.length; i++) {
            values[i << 1] = data[i].getNumerator();
            values[(i << 1) + 1] = data[i].getDenominator();
        }
        writeLongs(values);
    }

    /**
     * Each fraction as its numerator then its denominator, both signed 32-bit.
     */
    public final void writeFractions(IntFraction[] data) {
        int[] values = new int[data.length << 1];
        for (int i = 0; i < data.length; i++) {
            values[i << 1] = data[i].getNumerator();
            values[(i << 1) + 1] = data[i].getDenominator();
        }
        writeInts(values);
    }

    /**
     * bytesData must hold two bytes per element, filled from index 0; the public callers size it
     * that way.
     */
    protected void writeShorts(short[] data, byte[] bytesData) {
        for (int i = 0; i < data.length; i++) {
            putLittleEndian(data[i], bytesData, i << 1, 2);
        }
    }

    protected void writeUnsignedShorts(int[] data, byte[] bytesData) {
        for (int i = 0; i < data.length; i++) {
            putLittleEndian(data[i], bytesData, i << 1, 2);
        }
    }

    protected void writeInts(int[] data, byte[] bytesData) {
        for (int i = 0; i < data.length; i++) {
            putLittleEndian(data[i], bytesData, i << 2, 4);
        }
    }

    protected void writeLongs(long[] data, byte[] bytesData) {
        for (int i = 0; i < data.length; i++) {
            putLittleEndian(data[i], bytesData, i << 2, 4);
        }
    }

    protected void writeFloats(float[] data, byte[] bytesData) {
        for (int i = 0; i < data.length; i++) {
            // floatToIntBits gives the IEEE 754 bits, so 1.0f (0x3F800000) is written as 00 00 80
            // 3F.
            putLittleEndian(Float.floatToIntBits(data[i]), bytesData, i << 2, 4);
        }
    }

    protected void writeDoubles(double[] data, byte[] bytesData) {
        for (int i = 0; i < data.length; i++) {
            // Eight bytes per double from doubleToLongBits: 1.0 (0x3FF0000000000000) comes out as
            // six zero bytes, then F0 3F.
            putLittleEndian(Double.doubleToLongBits(data[i]), bytesData, i << 3, 8);
        }
    }

    /**
     * Byte k is bits 8k to 8k+7 of value, lowest first, and the byte cast drops the rest. A
     * negative int, sign-extended to long, still yields its own bytes: -2 with size 2 gives FE FF.
     */
    private static void putLittleEndian(long value, byte[] target, int offset, int size) {
        for (int k = 0; k < size; k++) {
            target[offset + k] = (byte) (value >> (8 * k));
        }
    }
}

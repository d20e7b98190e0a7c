package app.forms.engine.drawing.impl.util;

import app.forms.runtime.platform.io.AbstractStream;

/**
 * Writes font table values big-endian (the TrueType byte order) to a stream; the counterpart of
 * DataReader: writeInt/writeValue write a 16-bit unsigned value, writeShort a 16-bit signed value,
 * writeLong and writeIndex a 32-bit unsigned value.
 */
public class BitWriter {
    private final AbstractStream stream;

    public BitWriter(AbstractStream stream) {
        this.stream = stream;
    }

    public AbstractStream getStream() {
        return stream;
    }

    public AbstractStream getBaseStream() {
        return stream;
    }

    public void writeByte(byte value) {
        stream.writeByte(value);
    }

    public void writeBytes(byte[] data, int offset, int count) {
        stream.write(data, offset, count);
    }

    public void writeBytes(byte[] data) {
        stream.write(data, 0, data.length);
    }

    private void write16(int value) {
        // High byte first. Bits above 16 are dropped, so 0x12345 writes 23 45.
        stream.write(new byte[] { (byte) (value >>> 8), (byte) value }, 0, 2);
    }

    private void write32(long value) {
        // Only the low 32 bits of the long are written; 0xFFFFFFFF writes FF FF FF FF.
        stream.write(new byte[] { (byte) (value >>> 24), (byte) (value >>> 16), (byte) (value >>> 8), (byte) value }, 0, 4);
    }

    public void writeInt(int value) {
        write16(value);
    }

    /**
     * Signed and unsigned share one encoding: -1 and 65535 both write FF FF.
     */
    public void writeShort(int value) {
        write16(value);
    }

    public void writeValue(int value) {
        write16(value);
    }

    public void writeLong(long value) {
        write32(value);
    }

    public void writeIndex(long value) {
        write32(value);
    }
}

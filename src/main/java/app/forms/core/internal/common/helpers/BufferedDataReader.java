/*
 * Reads numbers from an underlying stream, either through the inherited BinaryReader decoding or,
 * after enableBuffering(true), by copying raw bytes into a shared scratch array and decoding them
 * with the big-endian converter. Each override checks the flag on every call, so the mode can be
 * switched between reads and applies only to later reads. The scratch array is reused by every
 * call, so each value is decoded before the next read overwrites it.
 */
package app.forms.core.internal.common.helpers;

import app.forms.port.system.core.io.BinaryReader;
import app.forms.media.image.codec.bytes.ByteConverters;
import app.forms.runtime.platform.io.AbstractStream;

/**
 * Binary reader that, once switched over, decodes values with the big-endian converter.
 */
public class BufferedDataReader extends BinaryReader {

    /**
     * False until enableBuffering(true) is called, so every read starts with the inherited
     * decoding.
     */
    private boolean buffered;

    /**
     * Eight bytes hold the widest value read here, a double, and every read fills it from index 0.
     */
    private byte[] buffer;

    public BufferedDataReader(AbstractStream source) {
        super(source);

        ByteConverters.ByteConverter converter = ByteConverters.littleEndian;
        buffer = new byte[8];
    }

    @Override
    public int readUInt16() {
        if (!buffered) {
            return super.readUInt16();
        }

        getBaseStream().read(buffer, 0, 2);
        return ByteConverters.bigEndian.getUnsignedShort(buffer, 0);
    }

    @Override
    public short readInt16() {
        if (!buffered) {
            return super.readInt16();
        }

        getBaseStream().read(buffer, 0, 2);
        return ByteConverters.bigEndian.getShort(buffer, 0);
    }

    @Override
    public long readUInt32() {
        if (!buffered) {
            return super.readUInt32();
        }

        getBaseStream().read(buffer, 0, 4);
        return ByteConverters.bigEndian.getLong(buffer, 0);
    }

    @Override
    public int readInt32() {
        if (!buffered) {
            return super.readInt32();
        }

        getBaseStream().read(buffer, 0, 4);
        return ByteConverters.bigEndian.getInt(buffer, 0);
    }

    public final void enableBuffering(boolean enable) {
        buffered = enable;
    }

    @Override
    public double readDouble() {
        if (!buffered) {
            return super.readDouble();
        }

        getBaseStream().read(buffer, 0, 8);
        return ByteConverters.bigEndian.getDouble(buffer, 0);
    }
}

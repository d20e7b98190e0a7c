package app.forms.core.internal.platform.system.io;

import app.forms.runtime.platform.io.ByteArraySource;

/**
 * Stream over a byte array in memory (the port's MemoryStream) for this stream family. It keeps
 * its bytes in a ByteArraySource and passes every operation to it, so both memory streams behave
 * the same: built empty it grows as it is written; built over a caller's array it is a fixed-size
 * window on that array.
 */
public class ByteBuffer2 extends AbstractStream {
    private final ByteArraySource bytes;

    public ByteBuffer2() {
        // Empty and growable.
        bytes = new ByteArraySource();
    }

    /**
     * Growable, with the initial capacity given.
     */
    public ByteBuffer2(int capacity) {
        bytes = new ByteArraySource(capacity);
    }

    /**
     * A fixed-size window over the whole array.
     */
    public ByteBuffer2(byte[] buffer) {
        bytes = new ByteArraySource(buffer);
    }

    /**
     * index and count pick the window within buffer.
     */
    public ByteBuffer2(byte[] buffer, int index, int count) {
        bytes = new ByteArraySource(buffer, index, count);
    }

    @Override
    public boolean canRead() {
        return bytes.canRead();
    }

    @Override
    public boolean canSeek() {
        return bytes.canSeek();
    }

    @Override
    public boolean canWrite() {
        return bytes.canWrite();
    }

    @Override
    public void flush() {
        bytes.flush();
    }

    @Override
    public long getLength() {
        return bytes.getLength();
    }

    @Override
    public void setLength(long value) {
        bytes.setLength(value);
    }

    @Override
    public long getPosition() {
        return bytes.getPosition();
    }

    @Override
    public void setPosition(long value) {
        bytes.setPosition(value);
    }

    @Override
    public long seek(long offset, int origin) {
        // origin follows the source's meaning; the source's return value is passed back.
        return bytes.seek(offset, origin);
    }

    @Override
    public int readInto(byte[] buffer, int offset, int count) {
        // Returns the source's count, which may be less than count.
        return bytes.read(buffer, offset, count);
    }

    @Override
    public int readByte() {
        return bytes.readByte();
    }

    @Override
    public void write(byte[] buffer, int offset, int count) {
        bytes.write(buffer, offset, count);
    }

    @Override
    public void writeByte(byte value) {
        bytes.writeByte(value);
    }

    /**
     * The whole underlying array, which may be longer than the stream.
     */
    public byte[] getBuffer() {
        // Only the first getLength() bytes belong to the stream.
        return bytes.getBuffer();
    }

    /**
     * A copy of the stream's bytes, whatever the position.
     */
    public byte[] toByteArray() {
        return bytes.toByteArray();
    }
}

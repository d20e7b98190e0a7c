/*
 * Adapts a ByteBuffer to the AbstractStream interface: reads, writes and seeks all move the
 * wrapped buffer's own position, and the stream length is the buffer limit, so no separate cursor
 * is kept.
 */
package app.lib.core.media.color.icc.io;

import app.forms.runtime.platform.io.AbstractStream;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public class ByteBufferStream extends AbstractStream {
    private ByteBuffer buffer;

    public ByteBufferStream(ByteBuffer bytes) {
        buffer = bytes;
    }

    /**
     * Sets the buffer limit, so later reads stop there and getLength() reports it.
     */
    @Override
    public void setLength(long value) {
        ((Buffer) buffer).limit((int)value);
    }

    /**
     * Moves the buffer position to the given value; the long is cast to int.
     */
    @Override
    public void setPosition(long value) {
        ((Buffer) buffer).position((int)value);
    }

    @Override
    public void flush() {
    }

    @Override
    public boolean canWrite() {
        return !buffer.isReadOnly();
    }

    @Override
    public long getLength() {
        return buffer.limit();
    }

    @Override
    public void write(byte[] array, int offset, int count) {
        this.buffer.put(array, offset, count);
    }

    @Override
    public long seek(long offset, int origin) {
        // Origin 0 is absolute, 1 is relative to the current position, and any other value is
        // relative to the limit; for example, offset -4 with origin 2 on a limit of 16 lands at
        // 12.
        switch (origin) {
            case 0:
                ((Buffer) buffer).position((int)offset);
                break;

            case 1:
                ((Buffer) buffer).position(((int)offset) + buffer.position());
                break;

            default:
                ((Buffer) buffer).position(((int)offset) + buffer.limit());
                break;
        }

        return buffer.position();
    }

    @Override
    public boolean canSeek() {
        return true;
    }

    @Override
    public int read(byte[] array, int offset, int count) {
        // Reads at most what is left before the limit, so a request past the end returns fewer
        // bytes, and 0 once the position reaches the limit.
        int readCount = buffer.remaining();

        if (readCount > count)
            readCount = count;

        buffer.get(array, offset, readCount);
        return readCount;
    }

    @Override
    public long getPosition() {
        return buffer.position();
    }

    @Override
    public boolean canRead() {
        return true;
    }
}

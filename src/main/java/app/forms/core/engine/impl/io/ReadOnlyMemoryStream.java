/*
 * Presents a caller-supplied ByteBuffer as a seekable, read-only stream whose position and length
 * live in this class's fields, not in the buffer. read copies from the buffer at the stream
 * position, seek turns an origin-relative offset into an absolute position between zero and
 * length, and write and setLength throw NotSupportedException. The protected no-argument
 * constructor leaves the buffer null and both counters at zero. The protected setBuffer and
 * setLengthValue let a subclass replace the storage and the length without going through the
 * rejecting setLength.
 */
package app.forms.core.engine.impl.io;

import app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentOutOfRangeException;
import app.imaging.engine.image.internal.runtime.exceptions.NotSupportedException;
import app.forms.port.system.core.io.IntegerTypeRegistry;
import app.forms.common.runtime.interop.system.core.MathUtils;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.imaging.core.BitFlags;
import app.forms.runtime.platform.io.AbstractStream;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public class ReadOnlyMemoryStream extends AbstractStream {

    private ByteBuffer buffer;
    /**
     * position is the next index to read and length is the count of readable bytes from index
     * zero; the constructor does not compare length with the buffer's size.
     */
    private long position, length;

    protected ReadOnlyMemoryStream() {

    }

    public ReadOnlyMemoryStream(ByteBuffer buffer, long length) {
        if (buffer == null)
            throw new ArgumentNullException("pointer", "memory pointer is not defined.");
        if (length < 0)
            throw new ArgumentOutOfRangeException("length", "length is less than zero.");
        this.buffer = buffer;
        this.length = length;
    }

    public final ByteBuffer getBuffer() {
        return buffer;
    }

    protected final void setBuffer(ByteBuffer buffer) {
        this.buffer = buffer;
    }

    /**
     * Accepts an offset equal to buffer.length, so an empty array with a zero count passes here.
     */
    protected static void checkBufferRange(byte[] buffer, int offset, int count) {
        if (buffer == null)
            throw new ArgumentNullException("buffer", "buffer is null.");
        if (offset < 0 || offset > buffer.length)
            throw new ArgumentOutOfRangeException("offset",
                    "offset is outside the range of valid indexes for buffer.");
        if (count < 0)
            throw new ArgumentOutOfRangeException("count", "count is less than zero.");
        // Example: for a 10-byte array, offset 8 with count 3 fails here since 11 > 10.
        if (offset + count > buffer.length)
            throw new ArgumentOutOfRangeException("offset",
                    "offset and count do not specify a valid section in buffer.");
    }

    @Override
    public void setPosition(long newPosition) {
        // Unlike seek, this stores any value; read treats a position at or beyond length as end of
        // stream.
        position = newPosition;
    }

    protected final void setLengthValue(long newLength) {
        length = newLength;
    }

    @Override
    public long getLength() {
        return length;
    }

    @Override
    public long getPosition() {
        return position;
    }

    @Override
    public void setLength(long newLength) {
        throw new NotSupportedException("set stream length operation is not supported for readonly stream.");
    }

    @Override
    public void flush() {
    }

    @Override
    public boolean canRead() {
        return true;
    }

    @Override
    public boolean canWrite() {
        return false;
    }

    @Override
    public void write(byte[] buffer, int offset, int count) {
        throw new NotSupportedException("write operation is not supported for readonly stream.");
    }

    @Override
    public long seek(long offset, int /* SeekOrigin */ origin) {
        // 0: from the beginning, 1: from the current position, 2: from the end
        switch (origin) {
            case 0 -> {
            }
            // Example: with position 4, seek(-2, 1) gives 2; with length 10, seek(-3, 2) gives 7,
            // while seek(1, 2) fails the check below.
            case 1 -> offset += position;
            case 2 -> offset += length;
            default -> throw new NotSupportedException(StringUtils2.format("specified seek origin type is not supported: {0}",
                    BitFlags.toFlagString(IntegerTypeRegistry.class, origin)));
        }
        // The end itself is accepted, so seeking to length (or to zero in an empty stream) lands
        // at end of stream.
        if (offset < 0 || offset > length)
            throw new ArgumentOutOfRangeException("offset",
                    "offset and origin do not specify a valid section in stream.");
        position = offset;
        return offset;
    }

    @Override
    public boolean canSeek() {
        return true;
    }

    @Override
    public int read(byte[] buffer, int offset, int count) {
        checkBufferRange(buffer, offset, count);
        // Example: length 10, position 7 and count 5 copy 3 bytes and leave position at 10, so the
        // next call computes 0 and returns 0.
        var copyCount = MathUtils.minLong(count, length - position);
        if (copyCount <= 0)
            return 0;//搜索到eof时，读取失败
        ((Buffer) this.buffer).position((int) position);
        // get throws BufferUnderflowException if the buffer's limit leaves fewer than copyCount
        // bytes, so length must not exceed the readable part of the buffer.
        this.buffer.get(buffer, offset, (int) copyCount);
        position += copyCount;
        return (int) copyCount;
    }

}

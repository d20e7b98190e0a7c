/*
 * Extends the read-only stream into a growable in-memory stream that writes into a direct
 * ByteBuffer allocated on demand. Storage is sized in multiples of the alignment,
 * MappedFile.chunkSize. write extends the length through setLength whenever it would run past the
 * end. setLength reallocates and copies only when the rounded size exceeds the current buffer;
 * otherwise it just moves the buffer's limit. releaseBuffer, which release also calls, drops the
 * storage and resets capacity and length to zero.
 */
package app.forms.core.engine.impl.io;

import app.imaging.engine.image.internal.runtime.exceptions.ArgumentOutOfRangeException;
import app.forms.runtime.internal.core.mapping.MappedFile;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.common.runtime.interop.system.core.MathUtils;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public final class WritableMemoryStream extends ReadOnlyMemoryStream {

    private long capacity;
    private long alignment;

    public WritableMemoryStream() {
        this.setLengthValue(0);
        this.capacity = 0;
        this.setBuffer(null);
        this.alignment = MappedFile.chunkSize;
    }

    @Override
    public final void setLength(long newLength) {
        if (newLength < 0)
            throw new ArgumentOutOfRangeException("newLength", "length is less than zero.");
        setLengthValue(newLength);
        // This rounds up to the alignment: with alignment A, a length of 1 or of A gives capacity
        // A, and a length of A + 1 gives 2A.
        var newCapacity = Conversions.doubleToLong(MathUtils.ceil((double) newLength / alignment) * alignment);
        var buffer = getBuffer();
        if (newCapacity == capacity) {
            if (buffer != null)
                ((Buffer) buffer).limit((int) newLength);
            return;
        }
        if (newCapacity == 0) {
            releaseBuffer();
        } else {
            this.capacity = newCapacity;
            // Shrinking keeps the larger buffer and only lowers its limit, so a later regrow
            // within its size skips allocation. Growing past it copies the old bytes, up to the
            // old limit, into the new buffer.
            if (getBuffer() == null || buffer.capacity() < newCapacity) {
                var newBuffer = ByteBuffer.allocateDirect((int) newCapacity);
                if (buffer != null) {
                    ((Buffer) buffer).position(0);
                    newBuffer.put(buffer);
                }
                ((Buffer) newBuffer).limit((int) newLength);
                this.setBuffer(newBuffer);
            } else {
                ((Buffer) this.getBuffer()).limit((int) newLength);
            }
        }
    }

    @Override
    public final boolean canWrite() {
        return true;
    }

    @Override
    public final void write(byte[] buffer, int offset, int count) {
        checkBufferRange(buffer, offset, count);
        if (count == 0)
            return;
        // Example: at position 0 in an empty stream, writing 5 bytes first calls setLength(5),
        // which allocates one aligned block with limit 5; the bytes are then put at index 0 and
        // the position becomes 5.
        if (getPosition() + count > getLength())
            this.setLength(getPosition() + count);
        ((Buffer) getBuffer()).position((int) getPosition());
        getBuffer().put(buffer, offset, count);
        this.setPosition(getPosition() + count);
    }

    public final void releaseBuffer() {
        if (this.getBuffer() != null) {
            this.setBuffer(null);
        }
        this.capacity = 0;
        this.setLengthValue(0);
    }

    @Override
    protected final void release(boolean disposing) {
        this.releaseBuffer();
        super.release(disposing);
    }

}

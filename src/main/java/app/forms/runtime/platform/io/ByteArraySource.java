/*
 * Keeps position, length and capacity as absolute indexes into the array, with origin marking
 * where the stream starts, so every public getter and setter subtracts or adds origin. Reads and
 * writes copy between the array and the caller's array and move position. Only a stream built from
 * a capacity can grow, by replacing its array through ensureCapacity and setCapacity. A stream
 * built over a caller's slice keeps that array, and writing past its end throws. Every operation
 * except getBuffer and toByteArray first checks the stream is open, and release closes it.
 */
package app.forms.runtime.platform.io;

import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentOutOfRangeException;
import app.imaging.engine.image.internal.runtime.exceptions.NotSupportedException;
import app.imaging.engine.image.internal.runtime.exceptions.ObjectDisposedException;

/**
 * Stream over a byte array in memory (the port's MemoryStream). Built empty, it grows as it is
 * written; built over a caller's array it is a fixed-size window on that array, writable unless
 * told otherwise, and writes go into the caller's array.
 */
public class ByteArraySource extends AbstractStream {
    private byte[] buffer;
    /**
     * Absolute index of the stream's first byte: index for a slice, 0 for a growable stream.
     */
    private final int origin;
    private int position;
    /**
     * Absolute end of the data, not a count; getLength returns length - origin.
     */
    private int length;
    /**
     * Absolute end of usable space: the array length for a growable stream, index + count for a
     * slice, so a slice never writes into the array beyond it.
     */
    private int capacity;
    /**
     * Only the capacity constructors set this, so only streams with origin 0 ever grow.
     */
    private final boolean expandable;
    private final boolean writable;
    /**
     * Lets getBuffer hand out the array of a slice; growable streams always allow it.
     */
    private final boolean exposable;
    private boolean open = true;

    public ByteArraySource() {
        this(0);
    }

    public ByteArraySource(int capacity) {
        if (capacity < 0) {
            throw new ArgumentOutOfRangeException("capacity", "Non-negative number required.");
        }
        this.buffer = new byte[capacity];
        this.capacity = capacity;
        this.origin = 0;
        this.expandable = true;
        this.writable = true;
        this.exposable = true;
    }

    public ByteArraySource(byte[] buffer) {
        this(buffer, true);
    }

    public ByteArraySource(byte[] buffer, boolean writable) {
        this(buffer, 0, buffer == null ? 0 : buffer.length, writable, false);
    }

    public ByteArraySource(byte[] buffer, int index, int count) {
        this(buffer, index, count, true, false);
    }

    public ByteArraySource(byte[] buffer, int index, int count, boolean writable) {
        this(buffer, index, count, writable, false);
    }

    public ByteArraySource(byte[] buffer, int index, int count, boolean writable, boolean publiclyVisible) {
        if (buffer == null) {
            throw new ArgumentNullException("buffer");
        }
        if (index < 0 || count < 0) {
            throw new ArgumentOutOfRangeException(index < 0 ? "index" : "count", "Non-negative number required.");
        }
        if (buffer.length - index < count) {
            throw new ArgumentException("Offset and length were out of bounds for the array or count is greater than the number of elements from index to the end of the source collection.");
        }
        this.buffer = buffer;
        this.origin = index;
        this.position = index;
        // Example: index 4, count 6 gives origin 4, position 4, length 10 and capacity 10, so
        // getLength returns 6.
        this.length = index + count;
        this.capacity = index + count;
        this.writable = writable;
        this.exposable = publiclyVisible;
        this.expandable = false;
    }

    private void ensureOpen() {
        if (!open) {
            throw new ObjectDisposedException(null, "Cannot access a closed Stream.");
        }
    }

    private void ensureWritable() {
        if (!writable) {
            throw new NotSupportedException("Stream does not support writing.");
        }
    }

    @Override
    public boolean canRead() {
        return open;
    }

    @Override
    public boolean canSeek() {
        return open;
    }

    @Override
    public boolean canWrite() {
        return open && writable;
    }

    @Override
    public void flush() {
    }

    @Override
    protected void release(boolean disposing) {
        open = false;
        super.release(disposing);
    }

    /**
     * The whole underlying array, which may be longer than the stream.
     */
    public byte[] getBuffer() {
        // No open check here, so the array can be fetched after the stream is closed.
        if (!exposable && !expandable) {
            throw new UnsupportedOperationException("MemoryStream's internal buffer cannot be accessed.");
        }
        return buffer;
    }

    public int getCapacity() {
        ensureOpen();
        return capacity - origin;
    }

    public void setCapacity(int value) {
        ensureOpen();
        // The new capacity may not cut off data, so it must hold at least length - origin bytes.
        if (value < length - origin) {
            throw new ArgumentOutOfRangeException("value", "capacity was less than the current size.");
        }
        // A slice accepts only its current capacity, which makes the call a no-op.
        if (!expandable && value != getCapacity()) {
            throw new NotSupportedException("Memory stream is not expandable.");
        }
        if (expandable && value != capacity) {
            byte[] grown = new byte[value];
            // Copies from 0 up to length, which covers all data because a growable stream has
            // origin 0; the new tail is zero.
            System.arraycopy(buffer, 0, grown, 0, length);
            buffer = grown;
            capacity = value;
        }
    }

    /**
     * Grows only when value exceeds capacity, to at least 256 bytes and at least double. Example:
     * capacity 0 and value 10 give 256; capacity 300 and value 301 give 600. Returns whether it
     * grew, so callers know the new tail is already zero.
     */
    private boolean ensureCapacity(int value) {
        if (value > capacity) {
            int next = Math.max(value, 256);
            if (next < capacity * 2) {
                next = capacity * 2;
            }
            setCapacity(next);
            return true;
        }
        return false;
    }

    @Override
    public long getLength() {
        ensureOpen();
        return length - origin;
    }

    @Override
    public long getPosition() {
        ensureOpen();
        return position - origin;
    }

    @Override
    public void setPosition(long value) {
        ensureOpen();
        // The position may lie past the end; a later write zero-fills the gap and a read returns
        // 0.
        if (value < 0 || value > Integer.MAX_VALUE) {
            throw new ArgumentOutOfRangeException("value", "Non-negative number required.");
        }
        position = origin + (int) value;
    }

    /**
     * origin: 0 from the start, 1 from the current position, 2 from the end.
     */
    @Override
    public long seek(long offset, int seekOrigin) {
        ensureOpen();
        long target;
        switch (seekOrigin) {
            case 0:
                target = origin + offset;
                break;
            case 1:
                target = position + offset;
                break;
            case 2:
                target = length + offset;
                break;
            default:
                throw new ArgumentException("Invalid seek origin.");
        }
        // Example: origin 4, length 10, seek(-2, 2) gives target 8 and returns 4, while seek(-7,
        // 2) gives 3, which lies before origin and throws.
        if (target < origin || target > Integer.MAX_VALUE) {
            throw new java.io.UncheckedIOException(new java.io.IOException("An attempt was made to move the position before the beginning of the stream."));
        }
        position = (int) target;
        return position - origin;
    }

    @Override
    public void setLength(long value) {
        ensureOpen();
        ensureWritable();
        if (value < 0 || value > Integer.MAX_VALUE - origin) {
            throw new ArgumentOutOfRangeException("value", "Stream length must be non-negative and less than 2^31 - 1 - origin.");
        }
        int newLength = origin + (int) value;
        // A fresh array is already zero, so only a lengthening without growth must clear bytes
        // left over from an earlier, longer length.
        if (!ensureCapacity(newLength) && newLength > length) {
            java.util.Arrays.fill(buffer, length, newLength, (byte) 0);
        }
        length = newLength;
        // Shortening below the position pulls the position back to the new end.
        if (position > newLength) {
            position = newLength;
        }
    }

    @Override
    public int read(byte[] target, int offset, int count) {
        ensureOpen();
        if (target == null) {
            throw new ArgumentNullException("buffer");
        }
        if (offset < 0 || count < 0) {
            throw new ArgumentOutOfRangeException(offset < 0 ? "offset" : "count", "Non-negative number required.");
        }
        if (target.length - offset < count) {
            throw new ArgumentException("Offset and length were out of bounds for the array.");
        }
        // Is negative when position lies past length, so that case also returns 0.
        int n = Math.min(length - position, count);
        if (n <= 0) {
            return 0;
        }
        System.arraycopy(buffer, position, target, offset, n);
        position += n;
        return n;
    }

    @Override
    public int readByte() {
        ensureOpen();
        // Returns the byte as 0 to 255, so -1 can only mean the end.
        return position >= length ? -1 : buffer[position++] & 0xff;
    }

    @Override
    public void write(byte[] source, int offset, int count) {
        ensureOpen();
        ensureWritable();
        if (source == null) {
            throw new ArgumentNullException("buffer");
        }
        if (offset < 0 || count < 0) {
            throw new ArgumentOutOfRangeException(offset < 0 ? "offset" : "count", "Non-negative number required.");
        }
        if (source.length - offset < count) {
            throw new ArgumentException("Offset and length were out of bounds for the array.");
        }
        int end = position + count;
        if (end > length) {
            // A slice cannot pass its fixed capacity; within it a write may still raise length up
            // to that capacity.
            if (end > capacity && !expandable) {
                throw new NotSupportedException("Memory stream is not expandable.");
            }
            boolean grown = ensureCapacity(end);
            // Writing after a seek past the end leaves a gap. Example: length 5, position 8, 2
            // bytes written without growth zeroes bytes 5 to 7 and sets length to 10.
            if (!grown && position > length) {
                java.util.Arrays.fill(buffer, length, position, (byte) 0);
            }
            length = end;
        }
        System.arraycopy(source, offset, buffer, position, count);
        position = end;
    }

    @Override
    public void writeByte(byte value) {
        write(new byte[] {value}, 0, 1);
    }

    /**
     * Reads the input stream to its end into a new stream positioned at 0.
     */
    public static ByteArraySource fromStream(java.io.InputStream stream) {
        if (stream == null) {
            throw new ArgumentNullException("stream");
        }
        try {
            byte[] bytes = stream.readAllBytes();
            // The capacity equals the byte count, so the write fills it exactly without growing.
            ByteArraySource result = new ByteArraySource(bytes.length);
            result.write(bytes, 0, bytes.length);
            result.setPosition(0);
            return result;
        } catch (java.io.IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
    }

    /**
     * A copy of the stream's bytes, whatever the position.
     */
    public byte[] toByteArray() {
        // Copies from origin to length whatever the position, and does not check that the stream
        // is open.
        byte[] copy = new byte[length - origin];
        System.arraycopy(buffer, origin, copy, 0, copy.length);
        return copy;
    }

    /**
     * Writes the stream's bytes to another stream.
     */
    public void writeTo(AbstractStream stream) {
        ensureOpen();
        if (stream == null) {
            throw new ArgumentNullException("stream");
        }
        // Writes every byte from origin, whatever the current position, and leaves the position as
        // it is.
        stream.write(buffer, origin, length - origin);
    }
}

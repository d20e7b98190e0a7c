/*
 * Byte stream over a ByteArraySource that reads and writes big-endian integers of one, two, three
 * or four bytes. The constructor fixes the mode: the no-argument form is write-only and starts
 * empty, the byte-array form is read-only. All fixed-size reads and writes pass through one lazily
 * created four-byte scratch array, and a short read throws TlsException.
 */
package lib.core.internal.runtime.security.impl.protocol;

import app.forms.core.common.lang.base.types.Conversions;

import app.forms.runtime.platform.io.AbstractStream;
import app.forms.runtime.platform.io.ByteArraySource;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.imaging.engine.image.internal.runtime.exceptions.InvalidStateException;
import app.internal.net.security.protocol.tls.core.TlsException;

public class DataStream extends AbstractStream {
    /**
     * Four-byte scratch array shared by the integer readers and writers; fillBuffer hands back
     * this same array, so callers decode it before the next call.
     */
    private byte[] buffer;
    private ByteArraySource source;
    private boolean readable;
    private boolean writable;

    /**
     * Write-only stream used for building output; reads throw InvalidStateException.
     */
    public DataStream() {
        this.source = new ByteArraySource(0);
        this.readable = false;
        this.writable = true;
    }

    /**
     * Read-only stream over the given bytes; a null array gives an empty source.
     */
    public DataStream(byte[] data) {
        if (data != null) {
            this.source = new ByteArraySource(data);
        } else {
            this.source = new ByteArraySource();
        }

        this.readable = true;
        this.writable = false;
    }

    private byte[] fillBuffer(int length) {
        // The scratch array holds four bytes, so longer fixed-size reads are refused.
        if (length > 4) {
            throw new ArgumentException("8 bytes maximum");
        } else {
            if (this.buffer == null) {
                this.buffer = new byte[4];
            }

            // Exactly length bytes must arrive, otherwise decoding would use stale scratch bytes.
            if (this.read(this.buffer, 0, length) != length) {
                throw new TlsException("buffer underrun");
            } else {
                return this.buffer;
            }
        }
    }

    @Override
    public void setLength(long value) {
        this.source.setLength(value);
    }

    @Override
    public void setPosition(long value) {
        this.source.setPosition(value);
    }

    /**
     * Resets position and length to zero so the stream can be refilled; the read and write modes
     * stay unchanged.
     */
    public void clear() {
        this.source.setPosition(0L);
        this.source.setLength(0L);
    }

    @Override
    public void flush() {
        this.source.flush();
    }

    public void writeInt24(int value) {
        if (this.buffer == null) {
            this.buffer = new byte[4];
        }

        // Writes bits 23-16, 15-8 and 7-0; 0x0A0B0C becomes 0A 0B 0C, and any bits above 24 are
        // dropped.
        this.buffer[0] = Conversions.toByte(value >> 16, 9);
        this.buffer[1] = Conversions.toByte(value >> 8, 9);
        this.buffer[2] = Conversions.toByte(value, 9);
        this.write(this.buffer, 0, 3);
    }

    @Override
    public boolean canWrite() {
        return this.writable;
    }

    public void writeByte(byte value) {
        if (this.buffer == null) {
            this.buffer = new byte[4];
        }

        this.buffer[0] = value;
        this.write(this.buffer, 0, 1);
    }

    public short readShort() {
        byte[] buffer = this.fillBuffer(2);
        // High byte first: bytes 0x12 0x34 give 0x1234.
        int hi = Conversions.toInt(buffer[0], 6) << 8;
        int lo = Conversions.toInt(buffer[1], 6);
        return Conversions.toShort(hi | lo, 9);
    }

    @Override
    public long getLength() {
        return this.source.getLength();
    }

    public int readByte() {
        // Masking returns the byte as 0 to 255 rather than a signed value.
        return this.fillBuffer(1)[0] & 0xFF;
    }

    @Override
    public void write(byte[] buffer, int offset, int length) {
        if (!this.writable) {
            throw new InvalidStateException("Write operations are not allowed by this stream");
        } else {
            this.source.write(buffer, offset, length);
        }
    }

    @Override
    public long seek(long offset, int origin) {
        return this.source.seek(offset, origin);
    }

    @Override
    public boolean canSeek() {
        return this.source.canSeek();
    }

    public void writeInt(int value) {
        if (this.buffer == null) {
            this.buffer = new byte[4];
        }

        // Most significant byte first: 0x01020304 is written as 01 02 03 04.
        this.buffer[0] = Conversions.toByte(value >> 24, 9);
        this.buffer[1] = Conversions.toByte(value >> 16, 9);
        this.buffer[2] = Conversions.toByte(value >> 8, 9);
        this.buffer[3] = Conversions.toByte(value, 9);
        this.write(this.buffer, 0, 4);
    }

    public byte[] readBytes(int length) {
        // A fresh array is returned, unlike the shared scratch array used by the fixed-size
        // readers.
        byte[] buffer = new byte[length];
        if (this.read(buffer, 0, length) != length) {
            throw new TlsException("buffer underrun");
        } else {
            return buffer;
        }
    }

    @Override
    public int read(byte[] buffer, int offset, int count) {
        if (!this.readable) {
            throw new InvalidStateException("Read operations are not allowed by this stream");
        } else {
            return this.source.read(buffer, offset, count);
        }
    }

    /**
     * True once the position has reached or passed the length.
     */
    public boolean hasRemaining() {
        return this.getPosition() >= this.getLength();
    }

    @Override
    public long getPosition() {
        return this.source.getPosition();
    }

    @Override
    public boolean canRead() {
        return this.readable;
    }

    public byte[] getBytes() {
        return this.source.toByteArray();
    }

    public void writeBytes(byte[] value) {
        // value.length is read before the write, so a null array throws before any write.
        this.write(value, 0, value.length);
    }

    public void writeShort(short value) {
        if (this.buffer == null) {
            this.buffer = new byte[4];
        }

        // High byte then low byte: 0x1234 is written as 12 34.
        this.buffer[0] = Conversions.toByte(value >> 8, 9);
        this.buffer[1] = Conversions.toByte(value, 7);
        this.write(this.buffer, 0, 2);
    }

    public int readInt24() {
        byte[] buffer = this.fillBuffer(3);
        // Three bytes, most significant first: 0x01 0x02 0x03 give 0x010203.
        int hi = Conversions.toInt(buffer[0], 6) << 16 | Conversions.toInt(buffer[1], 6) << 8;
        int lo = Conversions.toInt(buffer[2], 6);
        return hi | lo;
    }
}

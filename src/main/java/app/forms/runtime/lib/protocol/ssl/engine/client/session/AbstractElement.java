/*
 * A byte stream over a growable buffer for encoding and decoding fixed-width big-endian integers
 * and raw byte runs. A stream is fixed at construction as either write-only (empty) or read-only
 * (over given bytes), and every read or write checks that mode before passing on to the buffer.
 * Integer reads and writes go through one lazily allocated 4-byte scratch array, so each call
 * overwrites what the last one left there.
 */
package app.forms.runtime.lib.protocol.ssl.engine.client.session;

import app.forms.core.util.base.Coercions;
import app.forms.runtime.core.system.ArgumentOutOfRangeException;
import app.forms.runtime.core.system.InvalidOperationException;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.core.internal.platform.system.io.AbstractStream;
import app.forms.core.internal.platform.system.io.ByteBuffer2;

public
class
AbstractElement
extends
AbstractStream
{
    /**
     * Scratch array shared by readBuffer and all integer writers, allocated on first use; its
     * contents are only valid until the next read or write.
     */
    private byte[] Internal1;

    /**
     * Holds the data, position and length; seek, length and position calls pass straight through
     * to it.
     */
    private
    ByteBuffer2
    backing;

    /**
     * Set only in the constructors, so a stream never changes mode after it is built.
     */
    private
    boolean
    readable,
    writable;

    /**
     * Write-only stream over an empty buffer; bytes written can be collected with toByteArray.
     */
    public
    AbstractElement()
    {
        this.backing
            =
            new
            ByteBuffer2(0);

        this.readable
            =
            false;

        this.writable
            =
            true;
    }

    // Creates a read-only stream over the given bytes.
    public
    AbstractElement(
        byte[]
        buffer)
    {
        // A null array yields an empty buffer, so any fixed-width read on it throws buffer
        // underrun.
        this.backing
            =
            buffer != null
                ? new ByteBuffer2(buffer)
                : new ByteBuffer2();

        this.readable
            =
            true;

        this.writable
            =
            false;
    }

    @Override
    public
    long Seek(long offset, int begin)
    {
        return this.backing.seek(offset, begin);
    }

    public
    boolean hasRemaining()
    {
        return getPosition() >= getLength();
    }

    // Reads into the shared 4-byte scratch buffer.
    private
    byte[]
    readBuffer(
        int length)
    {
        // Keeps the request within the 4-byte scratch array.
        if (length > 4)
            throw new ArgumentOutOfRangeException("8 bytes maximum");

        if (this.Internal1 == null)
            this.Internal1
                =
                new byte[4];

        // A short read throws rather than returning a partly filled value.
        if (this.readInto(this.Internal1, 0, length) != length)
            throw new TlsFatalException(StringUtils2.format("buffer underrun"));

        // Returns the shared array itself, so callers must take their bytes out before the next
        // read or write.
        return this.Internal1;
    }

    public
    byte[]
    readBytes(
        int length)
    {
        // Unlike readBuffer, this allocates a fresh array per call, so the result survives later
        // reads.
        byte[]
        bytes
            =
            new
            byte[length];

        if (this.readInto(bytes, 0, length) != length)
            throw new TlsFatalException("buffer underrun");

        return bytes;
    }

    @Override
    public
    int readInto(byte[] source, int offset, int count)
    {
        // Write-only streams reject reads here, which also covers every typed read built on this
        // method.
        if (!this.readable)
            throw new InvalidOperationException(
                "Read operations are not allowed by this stream");

        return this.backing.readInto(source, offset, count);
    }

    @Override
    public
    void Flush()
    {
        this.backing.flush();
    }

    @Override
    public
    boolean canRead()
    {
        return this.readable;
    }

    @Override
    public
    void write(byte[] buffer, int offset, int count)
    {
        // Read-only streams reject writes here, which also covers every typed writer.
        if (!this.writable)
            throw new InvalidOperationException(
                "Write operations are not allowed by this stream");

        this.backing.write(buffer, offset, count);
    }

    @Override
    public
    boolean canWrite()
    {
        return this.writable;
    }

    public
    void reset()
    {
        // Truncates to zero and rewinds, so the next write starts at offset 0; the read/write mode
        // is unchanged.
        this.backing.setLength(0L);
        this.backing.setPosition(0L);
    }

    public
    byte[]
    toByteArray()
    {
        return this.backing.toByteArray();
    }

    public
    void writeInt(int value)
    {
        if (this.Internal1 == null)
            this.Internal1
                =
                new byte[4];

        // Most significant byte first: 0x01020304 is written as 01 02 03 04.
        this.Internal1[0]
            =
            Coercions.toByte(value >> 24, 9);

        this.Internal1[1]
            =
            Coercions.toByte(value >> 16, 9);

        this.Internal1[2]
            =
            Coercions.toByte(value >> 8, 9);

        this.Internal1[3]
            =
            Coercions.toByte(value, 9);

        this.write(this.Internal1, 0, 4);
    }

    public
    void writeBytes(byte[] buffer)
    {
        // A null array fails with NullPointerException on buffer.length.
        this.write(buffer, 0, buffer.length);
    }

    public
    short readShort()
    {
        byte[]
        bytes
            =
            this.readBuffer(2);

        // Big-endian: bytes 0x01, 0x02 give 0x0102, which is 258.
        return Coercions.toShort(
            (Coercions.toIntSafe(bytes[0], 6) << 8)
                | Coercions.toIntSafe(bytes[1], 6), 9);
    }

    @Override
    public
    boolean canSeek()
    {
        return this.backing.canSeek();
    }

    @Override
    public
    long getLength()
    {
        return this.backing.getLength();
    }

    @Override
    public
    long getPosition()
    {
        return this.backing.getPosition();
    }

    public
    int readUint24()
    {
        byte[]
        bytes
            =
            this.readBuffer(3);

        // Big-endian 24-bit value: bytes 0x01, 0x02, 0x03 give 0x010203, which is 66051.
        return
              (Coercions.toIntSafe(bytes[0], 6) << 16)
            | (Coercions.toIntSafe(bytes[1], 6) << 8)
            | (Coercions.toIntSafe(bytes[2], 6));
    }

    public
    void writeUint24(int value)
    {
        if (this.Internal1 == null)
            this.Internal1
                =
                new byte[4];

        // Only three bytes are written, most significant first, taken from shifts by 16, 8 and 0.
        this.Internal1[0]
            =
            Coercions.toByte(value >> 16, 9);

        this.Internal1[1]
            =
            Coercions.toByte(value >> 8, 9);

        this.Internal1[2]
            =
            Coercions.toByte(value, 9);

        this.write(this.Internal1, 0, 3);
    }

    public
    byte readByte2()
    {
        return this.readBuffer(1)[0];
    }

    public
    void writeByte2(byte value)
    {
        if (this.Internal1 == null)
            this.Internal1
                =
                new byte[4];

        byte[]
        buffer
            =
            this.Internal1;

        // Even a single byte goes through the scratch array so that write receives an array.
        buffer[0]
            =
            value;

        this.write(buffer, 0, 1);
    }

    @Override
    public
    void setLength(long value)
    {
        this.backing.setLength(value);
    }

    @Override
    public
    void setPosition(long value)
    {
        this.backing.setPosition(value);
    }

    public
    void writeShort(short value)
    {
        if (this.Internal1 == null)
            this.Internal1
                =
                new byte[4];

        // High byte first, then low byte, matching the order readShort decodes.
        this.Internal1[0]
            =
            Coercions.toByte(value >> 8, 9);

        this.Internal1[1]
            =
            Coercions.toByte(value, 7);

        this.write(this.Internal1, 0, 2);
    }
}

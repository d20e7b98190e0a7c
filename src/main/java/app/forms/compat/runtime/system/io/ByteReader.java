package app.forms.compat.runtime.system.io;

import app.forms.runtime.platform.io.AbstractStream;
import lib.imaging.vector.core.model.Header;

import java.io.EOFException;
import java.io.UncheckedIOException;

/**
 * Little-endian reader over the RIFF stream of a binary vector document (DocumentLoader and the
 * record handlers of core/document/io/binary/handlers). Besides the plain numbers it reads the
 * document's sized fields: a "depth" of 16 means 16-bit fields (documents before version 600),
 * any other depth 32-bit fields.
 */
public class ByteReader {
    private final AbstractStream stream;
    private final boolean closeStream;
    /**
     * Eight bytes is the widest read, for readLong and readDouble.
     */
    private final byte[] buffer = new byte[8];

    /** A reader that leaves the stream open when disposed: the loader reopens its source stream. */
    public ByteReader(AbstractStream stream) {
        this(stream, false);
    }

    /** @param closeStream when set, {@link #dispose()} closes the stream too */
    public ByteReader(AbstractStream stream, boolean closeStream) {
        if (stream == null) {
            throw new IllegalArgumentException("stream");
        }
        this.stream = stream;
        this.closeStream = closeStream;
    }

    public final AbstractStream getStream() {
        return this.stream;
    }

    /** Bytes left between the position and the end of the stream. */
    public final long remaining() {
        return this.stream.getLength() - this.stream.getPosition();
    }

    public final boolean atEnd() {
        return this.stream.getPosition() >= this.stream.getLength();
    }

    /**
     * Reads exactly count bytes into the shared eight-byte buffer, so count must be at most 8. The
     * returned array is overwritten by the next read, so callers take the value out first. If the
     * stream returns zero or less before count bytes arrive, an UncheckedIOException wrapping an
     * EOFException is thrown.
     */
    private byte[] fill(int count) {
        int done = 0;
        while (done < count) {
            int n = this.stream.read(this.buffer, done, count - done);
            if (n <= 0) {
                throw new UncheckedIOException(new EOFException("Unable to read beyond the end of the stream."));
            }
            done += n;
        }
        return this.buffer;
    }

    /**
     * The loop starts at the last byte, so b[0] ends up least significant. For example, the bytes
     * 0x34 0x12 give 0x1234. Each byte is masked, so results of fewer than eight bytes are never
     * sign-extended.
     */
    private long littleEndian(int count) {
        byte[] b = fill(count);
        long value = 0;
        for (int i = count - 1; i >= 0; i--) {
            value = (value << 8) | (b[i] & 0xFF);
        }
        return value;
    }

    public final byte readByte() {
        return fill(1)[0];
    }

    public final int readUnsignedByte() {
        return fill(1)[0] & 0xFF;
    }

    public final short readShort() {
        return (short) littleEndian(2);
    }

    public final int readUInt16() {
        return (int) littleEndian(2);
    }

    public final int readInt() {
        return (int) littleEndian(4);
    }

    public final long readUnsignedInt() {
        // The result is 0 to 4294967295, because the four masked bytes fill only the low 32 bits
        // of the long.
        return littleEndian(4);
    }

    public final long readLong() {
        return littleEndian(8);
    }

    public final float readFloat() {
        return Float.intBitsToFloat(readInt());
    }

    public final double readDouble() {
        return Double.longBitsToDouble(readLong());
    }

    /** A three-byte little-endian tag, such as the form type after the RIFF header. */
    public final int readTag() {
        // Three masked bytes give 0 to 16777215, never a negative tag.
        return (int) littleEndian(3);
    }

    /**
     * A whole-unit coordinate of the documents before version 500: a signed 32-bit count that
     * callers divide by 1000 (thousandths of an inch), as they divide later documents' doubles.
     */
    public final int readFixed() {
        return readInt();
    }

    /**
     * Unlike the number reads, running out of data here returns a shorter array instead of
     * throwing. A count of 0 gives an empty array.
     */
    public final byte[] readBytes(int count) {
        if (count < 0) {
            throw new IllegalArgumentException("count");
        }
        byte[] data = new byte[count];
        int done = 0;
        while (done < count) {
            int n = this.stream.read(data, done, count - done);
            if (n <= 0) {
                break;
            }
            done += n;
        }
        if (done < count) {
            byte[] shorter = new byte[done];
            System.arraycopy(data, 0, shorter, 0, done);
            return shorter;
        }
        return data;
    }

    /** Reads up to {@code count} bytes into {@code data}; returns how many were read. */
    public final int readBytes(byte[] data, int offset, int count) {
        // Returns fewer than count at the end of the stream and does not throw.
        int done = 0;
        while (done < count) {
            int n = this.stream.read(data, offset + done, count - done);
            if (n <= 0) {
                break;
            }
            done += n;
        }
        return done;
    }

    /** A signed field of the document's depth. */
    public final int readSizedInt(int depth) {
        return depth == 16 ? readShort() : readInt();
    }

    /** An unsigned field of the document's depth (object ids, counts, offsets). */
    public final int readSizedUInt(int depth) {
        // At depth 16 the result is 0 to 65535. Any other depth returns the four bytes as a signed
        // int.
        return depth == 16 ? readUInt16() : readInt();
    }

    /**
     * A coordinate in inches: 16-bit documents store thousandths of an inch, 32-bit documents
     * tenths of a micrometre (254000 to the inch).
     */
    public final double readNumber(int depth) {
        // For example, a 16-bit value of 500 and a 32-bit value of 127000 both give 0.5 inch.
        return depth == 16 ? readShort() / 1000.0 : readInt() / 254000.0;
    }

    /**
     * A transform coefficient: a double from version 500 on, a float before (as the curve
     * records store their matrices). The value does not depend on the depth.
     */
    public final double readScaled(int version, int depth) {
        return version >= 500 ? readDouble() : readFloat();
    }

    /**
     * A colour: from version 500 on the model and palette as 16-bit numbers, four bytes that are
     * skipped and the 32-bit value; before, a one-byte model and the value. Colours are opaque.
     */
    public final Header readHeader(int version) {
        Header color = new Header();
        if (version >= 500) {
            color.setTop(readUInt16());
            color.setLeft(readUInt16());
            this.stream.seek(4, 1);
        } else {
            color.setTop(readUnsignedByte());
        }
        color.setRight(readInt());
        color.setFlags((byte) 0xFF);
        return color;
    }

    public void dispose() {
        // A reader built with the one-argument constructor never closes the stream.
        if (this.closeStream) {
            this.stream.dispose();
        }
    }
}

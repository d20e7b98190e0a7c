package app.forms.core.internal.platform.system.io;

import app.forms.runtime.compat.system.text.Encoding;

/**
 * Reads binary values from a stream, least significant byte first (the port's binary reader for
 * this stream family). A read past the end of the stream throws EndOfStreamException.
 */
public class FontFileReader {
    private AbstractStream stream;
    /**
     * fill never asks for more than 4 bytes; 64-bit values are read as two halves.
     */
    private final byte[] buffer = new byte[8];

    public FontFileReader(AbstractStream stream) {
        if (stream == null) {
            throw new IllegalArgumentException("stream");
        }
        this.stream = stream;
    }

    /** The encoding only matters for text reads, which this reader does not offer. */
    public FontFileReader(AbstractStream stream, Encoding encoding) {
        // The encoding is ignored.
        this(stream);
    }

    public final AbstractStream getStream() {
        return stream;
    }

    private void fill(int count) {
        int n = 0;
        while (n < count) {
            // A stream may return fewer bytes than asked, so reading repeats until count is met.
            int read = stream.readInto(buffer, n, count - n);
            // A count of zero or less is taken as the end. Any partly read value is lost.
            if (read <= 0) {
                throw new EndOfStreamException();
            }
            n += read;
        }
    }

    public final byte readByte() {
        fill(1);
        return buffer[0];
    }

    public final int readUInt16() {
        fill(2);
        // Example: the bytes 34 12 give 0x1234.
        return (buffer[0] & 0xFF) | (buffer[1] & 0xFF) << 8;
    }

    public final int readRawInt32() {
        fill(4);
        // Byte 3 lands in the sign bit, so values from 0x80000000 up come out negative.
        return (buffer[0] & 0xFF) | (buffer[1] & 0xFF) << 8 | (buffer[2] & 0xFF) << 16 | (buffer[3] & 0xFF) << 24;
    }

    public final long readUInt32() {
        // The mask gives 0 to 4294967295.
        return readRawInt32() & 0xFFFFFFFFL;
    }

    public final long readRawInt64() {
        // The low half is read first. Its mask keeps its top bit from spreading into the high
        // half.
        long low = readUInt32();
        return low | readUInt32() << 32;
    }

    /** Up to count bytes; fewer when the stream ends first. */
    public final byte[] readBytes(int count) {
        byte[] result = new byte[count];
        int n = 0;
        while (n < count) {
            int read = stream.readInto(result, n, count - n);
            if (read <= 0) {
                break;
            }
            n += read;
        }
        if (n == count) {
            return result;
        }
        // The end came early, so only the bytes actually read are returned.
        byte[] shorter = new byte[n];
        System.arraycopy(result, 0, shorter, 0, n);
        return shorter;
    }

    /** One read from the stream into buffer; may return fewer than count bytes. */
    public final int readInto(byte[] target, int index, int count) {
        return stream.readInto(target, index, count);
    }

    /** Closes the reader and the stream under it. */
    public final void close() {
        if (stream != null) {
            stream.dispose();
            // Set to null, so a second close does nothing and the reader no longer has a stream.
            stream = null;
        }
    }

    public final void dispose() {
        close();
    }
}

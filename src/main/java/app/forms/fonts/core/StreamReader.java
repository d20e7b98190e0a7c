package app.forms.fonts.core;

import app.forms.common.runtime.interop.system.core.ArrayBase;
import app.forms.common.runtime.interop.system.core.Disposable2;
import app.forms.core.internal.platform.system.io.AbstractStream;
import app.forms.core.internal.platform.system.io.EndOfStreamException;

/**
 * This class assists in reading bytes from an underlying {@link AbstractStream}
 */
final class StreamReader implements Disposable2 {

    private AbstractStream input;

    private long offset;

    private AbstractFont source;

    /**
     * Creates a new instance of {@link StreamReader} from the supplied {@link AbstractFont}
     */
    public StreamReader(AbstractFont fontStream, long position) {
        input = fontStream.getFontStream();
        source = fontStream;
        offset = position;
        // Positions the stream at the initial offset, which every seek below is relative to.
        seek(0);
    }

    /**
     * Returns an integer value reading two bytes big-endian, starting at the current position
     *
     * @return Integer value from bytes read in from position (big-endian)
     */
    public final int readUShort() {

        byte[] output = new byte[2];

        int bytesRead = input.readInto(output, 0, 2);

        // A short read of fewer than two bytes throws rather than returning a partial value.
        if (bytesRead == 0 || bytesRead < 2) {
            throw new EndOfStreamException();
        }

        // Bytes 0x01 0x02 give 258; masking with 0xFF keeps bytes above 0x7F unsigned.
        return ((output[0] & 0xFF) << 8) + (output[1] & 0xFF);
    }

    /**
     * Returns the length value reported by the underlying stream
     */
    public final long position() {
        // relative to the initial offset, as seek takes it
        return input.getPosition() - offset;
    }

    /**
     * Returns a single byte reading bytes starting at the current position
     */
    public final byte readByte() {
        int b = input.readByte();
        if (b != (-1)) {
            return (byte) b;
        }
        throw new EndOfStreamException();
    }

    /**
     * Returns a single byte reading bytes starting at the current position
     */
    public final byte readByteAlt() {
        int b = input.readByte();
        if (b != (-1)) {
            return (byte) b;
        }
        throw new EndOfStreamException();
    }

    /**
     * Returns an integer value reading two bytes big-endian, starting at the current position
     */
    public final int readUShortAlt() {
        byte[] buffer = new byte[2];

        int a = input.readInto(buffer, 0, 2);
        if (a == 0 || a < 2) {
            throw new EndOfStreamException();
        }
        return ((buffer[0] & 0xFF) << 8) + (buffer[1] & 0xFF);

    }

    /**
     * Sets the position within the current stream, relative to the initial offset of this reader.
     *
     * @param offsetBytes A byte offset relative to the initial offset
     */
    public final void seek(long offsetBytes) {
        input.seek(offset + offsetBytes, 0);
    }

    /**
     * Closes the underlying stream if the font owns it
     */
    @Override
    public final void dispose() {
        // The stream is closed only when the font reports owning it.
        if (source.ownsStream()) {
            input.closeStream();
        }
    }

    /**
     * Reads up to the specified number of bytes from the underlying stream; the result is
     * shortened if fewer bytes were read.
     */
    public final byte[] readBytes(int count) {

        byte[] result = new byte[count];

        int byteCount = input.readInto(result, 0, count);

        // On a short read the result holds only the bytes read, so its length may be below count.
        if (byteCount != count) {
            byte[] copy = new byte[byteCount];
            ArrayBase.copy(ArrayBase.asArray(result), ArrayBase.asArray(copy), byteCount);
            return copy;
        }
        return result;

    }

    /**
     * Reads the specified number of bytes from the stream and combines them into an integer in big-endian order.
     */
    public final int readBigEndian(int byteCount) {
        int value = 0;
        // With byteCount 3 and bytes 01 02 03 the result is 0x010203; above 4 bytes the earliest
        // bytes are shifted out.
        while (byteCount-- > 0) {
            /* one more byte so add it in */
            value <<= 8;
            value |= readByte() & 0xFF;
        }

        return value;
    }
}

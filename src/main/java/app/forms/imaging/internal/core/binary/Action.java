package app.forms.imaging.internal.core.binary;

import app.forms.runtime.platform.io.AbstractStream;

import java.nio.charset.Charset;

/**
 * Big-endian writer of JPEG 2000 box fields over a stream (box lengths, four-character box types
 * and header fields), as the JP2 encoder and its packets write them.
 */
public class Action {
    private final Charset encoding;
    private final AbstractStream stream;
    private final boolean closeStream;
    private final byte[] buffer = new byte[4];

    /**
     * @param closeStream when set, {@link #dispose()} closes the stream too; the encoder passes
     *                    false, as it goes on writing to the stream after each writer
     */
    public Action(Charset encoding, AbstractStream stream, boolean closeStream) {
        if (stream == null) {
            throw new IllegalArgumentException("stream");
        }
        this.encoding = encoding;
        this.stream = stream;
        this.closeStream = closeStream;
    }

    private void writeBigEndian(long value, int count) {
        for (int i = 0; i < count; i++) {
            this.buffer[i] = (byte) (value >>> (8 * (count - 1 - i)));
        }
        this.stream.write(this.buffer, 0, count);
    }

    public final void writeByte(byte value) {
        this.buffer[0] = value;
        this.stream.write(this.buffer, 0, 1);
    }

    public final void writeUInt16(int value) {
        writeBigEndian(value, 2);
    }

    public final void writeInt(int value) {
        writeBigEndian(value, 4);
    }

    /**
     * Writes the low 32 bits of {@code value} as an unsigned four-byte number: box lengths and
     * brands, which callers keep in a long so that they stay unsigned.
     */
    public final void writeLong(long value) {
        writeBigEndian(value & 0xFFFFFFFFL, 4);
    }

    /** A four-character box type such as 0x69686472 ("ihdr"). */
    public final void writeType(int type) {
        writeBigEndian(type, 4);
    }

    public void dispose() {
        if (this.closeStream) {
            this.stream.dispose();
        }
    }
}

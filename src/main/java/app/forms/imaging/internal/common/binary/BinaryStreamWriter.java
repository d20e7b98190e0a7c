package app.forms.imaging.internal.common.binary;

import app.forms.common.runtime.interop.system.core.Disposable2;
import app.forms.media.image.codec.bytes.ByteConverters;
import app.forms.runtime.platform.io.AbstractStream;

/**
 * Writes integers to a stream in the byte order of the given converter; closing it closes the
 * stream too when the writer owns it (ownsStream).
 */
public class BinaryStreamWriter implements Disposable2 {
    private final ByteConverters.ByteConverter order;
    private final boolean ownsStream;
    private AbstractStream stream;
    /**
     * One scratch buffer is reused by every write.
     */
    private final byte[] buffer = new byte[8];

    public BinaryStreamWriter(ByteConverters.ByteConverter order, AbstractStream stream, boolean ownsStream) {
        this.order = order;
        this.stream = stream;
        this.ownsStream = ownsStream;
    }

    public void writeInt32(int value) {
        order.putInt(value, buffer, 0);
        stream.write(buffer, 0, 4);
    }

    /** The low 32 bits of value. */
    public void writeUInt32(long value) {
        // Bits above 32 are dropped; for example, 0x100000001 writes 1.
        writeInt32((int) value);
    }

    public void writeUInt64(long value) {
        order.putLong(value, buffer, 0);
        stream.write(buffer, 0, 8);
    }

    public void close() {
        dispose();
    }

    @Override
    public void dispose() {
        // A second dispose does nothing, because the stream is null after the first. Writing after
        // dispose throws NullPointerException.
        if (stream != null) {
            // A stream the writer does not own is still flushed, but left open.
            stream.flush();
            if (ownsStream) {
                stream.close();
            }
            stream = null;
        }
    }
}

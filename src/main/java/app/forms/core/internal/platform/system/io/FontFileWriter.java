package app.forms.core.internal.platform.system.io;

/**
 * Writes bytes to an AbstractStream (the port's binary writer): the PDF output writer and the
 * font savers write through it. Closing or disposing it closes the stream.
 */
public class FontFileWriter {
    private final AbstractStream stream;

    public FontFileWriter(AbstractStream stream) {
        // A null stream is refused here, so every later call can use it without a check.
        if (stream == null) {
            throw new IllegalArgumentException("stream");
        }
        this.stream = stream;
    }

    public AbstractStream getStream() {
        return stream;
    }

    /** Moves the stream to offset, counted from origin (0 begin, 1 current, 2 end). */
    public long seekTo(int offset, int origin) {
        // The int offset widens to long for the stream; the value returned is whatever the
        // stream's seek gives back.
        return stream.seek(offset, origin);
    }

    public void writeByte(byte value) {
        stream.writeByte(value);
    }

    public void writeBytes(byte[] bytes) {
        if (bytes == null) {
            throw new IllegalArgumentException("bytes");
        }
        stream.write(bytes, 0, bytes.length);
    }

    /** Same as writeBytes: the whole array. */
    public void writeAll(byte[] bytes) {
        writeBytes(bytes);
    }

    public void writeRange(byte[] bytes, int offset, int count) {
        // Unlike writeBytes, the array and range go to the stream unchecked.
        stream.write(bytes, offset, count);
    }

    public void flush() {
        stream.flush();
    }

    public void close() {
        stream.closeStream();
    }

    public void dispose() {
        // Same as close: either call closes the stream this writer was given.
        close();
    }
}

package app.forms.core.internal.shared.util.io;

import app.forms.runtime.platform.io.AbstractStream;

import java.io.OutputStream;

/**
 *
 *
 * Class that adapts an Abstract Stream to the Java Byte Output Stream
 */
public final class ByteOutputAdapter extends OutputStream {
    /**
     * Passes writes straight through to the AbstractStream. Closing this adapter closes that
     * stream as well.
     */
    private AbstractStream stream;

    /**
     * Class Constructor.
     *
     * @param s The abstract strem to adapt.
     */
    public ByteOutputAdapter(final AbstractStream s) {
        this.stream = s;
    }

    /**
     * Get the stream represented by this adapter.
     *
     * @return An abstract stream.
     */
    public final AbstractStream getStream() {
        return this.stream;
    }

    @Override
    public final void close() {
        this.stream.close();
    }

    @Override
    public final void write(final int value) {
        // Only the low 8 bits of the value are written, as OutputStream.write(int) requires.
        this.stream.writeByte((byte) value);
    }

    @Override
    public final void write(final byte[] buffer, final int offset, final int length) {
        this.stream.write(buffer, offset, length);
    }
}

package app.forms.core.internal.shared.util.io;

import app.forms.runtime.platform.io.AbstractStream;

import java.io.InputStream;

/**
 *
 *
 * Class that maps an Abstract Stream to the Java Byte Input Stream
 */
public final class ByteInputAdapter extends InputStream {
    private AbstractStream stream;

    /**
     * Class Constructor.
     *
     * @param s The abstract stream to adapt.
     */
    public ByteInputAdapter(final AbstractStream s) {
        this.stream = s;
    }

    /**
     * Return the stream to this adapter.
     *
     * @return An abstract stream.
     */
    public final AbstractStream getStream() {
        return this.stream;
    }

    @Override
    public final int available() {
        // Narrowed to int, so values above Integer.MAX_VALUE do not fit.
        return (int) (this.stream.getLength() - this.stream.getPosition());
    }

    @Override
    public final void close() {
        this.stream.close();
    }

    @Override
    public final int read() {
        return this.stream.readByte();
    }

    @Override
    public final int read(byte[] buffer, int offset, final int length) {
        if (length == 0)
            return 0;

        final int result = this.stream.read(buffer, offset, length);
        // The stream's 0 at end is turned into the -1 that InputStream callers expect. A
        // zero-length request returns 0 before this mapping.
        return result == 0 ? -1 : result; /* eof */
    }

    @Override
    public final long skip(final long offset) {
        // Returns the distance actually moved, taken from the position the seek reports.
        final long start = this.stream.getPosition();
        // origin 1: relative to the current position
        return this.stream.seek(offset, 1) - start;
    }
}

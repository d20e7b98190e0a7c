/*
 * Adapter stream that forwards bulk writes and length and position queries to a wrapped stream.
 * Single-byte writes, reads, seeking and resizing throw InvalidStateException. Flush and close do
 * nothing, so the wrapped stream stays open after this wrapper is closed.
 */
package app.forms.engine.pdf.core.writer;

/**
 * Wraps a stream and forwards only bulk writes, length and position to it;
 * reading, seeking and other changes are not supported.
 */
public class ReadOnlyStream
        extends app.forms.runtime.platform.io.AbstractStream {
    protected final app.forms.runtime.platform.io.AbstractStream delegate;

    ReadOnlyStream(final app.forms.runtime.platform.io.AbstractStream delegate) {
        this.delegate = delegate;
    }

    @Override
    public void setLength(final long value) {
        throw new app.imaging.engine.image.internal.runtime.exceptions.InvalidStateException();
    }

    @Override
    public void setPosition(final long value) {
        throw new app.imaging.engine.image.internal.runtime.exceptions.InvalidStateException();
    }

    @Override
    public void flush() {}

    @Override
    public boolean canWrite() {
        // Writing is reported as supported because write(byte[], int, int) forwards to the
        // delegate.
        return true;
    }

    @Override
    public void writeByte(final byte value) {
        // Only bulk writes pass through; a single-byte write throws instead of reaching the
        // delegate.
        throw new app.imaging.engine.image.internal.runtime.exceptions.InvalidStateException();
    }

    @Override
    public long getLength() {
        return delegate.getLength();
    }

    @Override
    public void close() {}

    @Override
    public void write(final byte[] buffer, final int offset, final int count) {
        delegate.write(buffer, offset, count);
    }

    @Override
    public int readByte() {
        throw new app.imaging.engine.image.internal.runtime.exceptions.InvalidStateException();
    }

    @Override
    public long seek(final long offset, final int origin) {
        throw new app.imaging.engine.image.internal.runtime.exceptions.InvalidStateException();
    }

    @Override
    public boolean canSeek() {
        return false;
    }

    @Override
    public int read(final byte[] target, final int offset, final int count) {
        throw new app.imaging.engine.image.internal.runtime.exceptions.InvalidStateException();
    }

    @Override
    public long getPosition() {
        // Position follows the delegate, so it advances as bulk writes go through, even though
        // setPosition and seek throw.
        return delegate.getPosition();
    }

    @Override
    public boolean canRead() {
        return false;
    }
}

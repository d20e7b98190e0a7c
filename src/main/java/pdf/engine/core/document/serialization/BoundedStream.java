package pdf.engine.core.document.serialization;

import app.forms.core.internal.platform.system.io.AbstractStream;

/**
 * A read-only window of a given length over a shared source stream, starting where the source
 * stands when the window is made. Every read seeks the source to the window's own position
 * first, so others may move the source in between. The length may be corrected later.
 */
public class BoundedStream extends AbstractStream {
    private final AbstractStream source;
    private final long start;
    private long length;
    private long position;

    public BoundedStream(AbstractStream source, long length) {
        this.source = source;
        // The start is fixed here, so later moves of the source do not shift the window.
        this.start = source.getPosition();
        // A negative length gives an empty window.
        this.length = Math.max(0, length);
    }

    public boolean canRead() {
        return true;
    }

    public boolean canSeek() {
        return true;
    }

    public boolean canWrite() {
        return false;
    }

    public void flush() {
    }

    public long getLength() {
        return length;
    }

    public void setLength(long value) {
        length = Math.max(0, value);
    }

    public long getPosition() {
        return position;
    }

    public void setPosition(long value) {
        // The position may go past the length; reads there return 0.
        position = Math.max(0, value);
    }

    /** Origin 0 counts from the start, 1 from the current position, 2 from the end. */
    public long seek(long offset, int origin) {
        // Any other origin counts from the start.
        long base = origin == 1 ? position : origin == 2 ? length : 0;
        setPosition(base + offset);
        return position;
    }

    public int readInto(byte[] buffer, int offset, int count) {
        // Past the end this is negative, and the read returns 0 without touching the source.
        int n = (int) Math.min(count, length - position);
        if (n <= 0) {
            return 0;
        }
        // Needed on every read because the source is shared and may have been moved.
        source.setPosition(start + position);
        int read = source.readInto(buffer, offset, n);
        if (read > 0) {
            position += read;
        }
        // A negative result from the source becomes 0, and the position stays.
        return Math.max(read, 0);
    }

    public void write(byte[] buffer, int offset, int count) {
        throw new UnsupportedOperationException("BoundedStream is read-only");
    }
}

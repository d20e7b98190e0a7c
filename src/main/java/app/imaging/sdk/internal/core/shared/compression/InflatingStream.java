/*
 * Hands out the decompressed bytes of a source stream through read, feeding a java.util.zip
 * Inflater from the source in chunks of up to 8192 bytes. The position counts the inflated bytes
 * returned so far. Asking for the length, seeking, setting the length or position, and writing all
 * throw NotSupportedException. Once released, the stream reports it cannot read, and read returns
 * 0.
 */
package app.imaging.sdk.internal.core.shared.compression;

import app.forms.runtime.platform.io.AbstractStream;
import app.imaging.engine.image.internal.runtime.exceptions.NotSupportedException;

import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

/**
 * A read-only stream that inflates raw deflate data (no zlib header) read from another stream.
 * The mode argument is the port's compression mode value and is kept for callers; this stream
 * only decompresses.
 */
public class InflatingStream extends AbstractStream {
    private final AbstractStream source;
    private final int mode;
    private final boolean leaveOpen;
    private final Inflater inflater = new Inflater(true);
    /**
     * The inflater keeps reading from this array after setInput, so it is refilled only once
     * needsInput reports that every byte given has been consumed.
     */
    private final byte[] input = new byte[8192];
    private long position;
    private boolean closed;

    public InflatingStream(AbstractStream source, int mode, boolean leaveOpen) {
        if (source == null) {
            throw new IllegalArgumentException("source");
        }
        this.source = source;
        this.mode = mode;
        this.leaveOpen = leaveOpen;
    }

    public int getMode() {
        return mode;
    }

    @Override
    public boolean canRead() {
        return !closed;
    }

    @Override
    public boolean canSeek() {
        return false;
    }

    @Override
    public boolean canWrite() {
        return false;
    }

    @Override
    public void flush() {
    }

    @Override
    public long getLength() {
        throw new NotSupportedException("The inflating stream has no length.");
    }

    @Override
    public long getPosition() {
        return position;
    }

    @Override
    public long seek(long offset, int origin) {
        throw new NotSupportedException("The inflating stream cannot seek.");
    }

    @Override
    public void setLength(long value) {
        throw new NotSupportedException("The inflating stream cannot change its length.");
    }

    @Override
    public void setPosition(long value) {
        throw new NotSupportedException("The inflating stream cannot seek.");
    }

    /** Reads up to count inflated bytes; returns 0 at the end of the compressed data. */
    @Override
    public int read(byte[] buffer, int offset, int count) {
        if (closed || count == 0) {
            return 0;
        }
        try {
            while (true) {
                int n = inflater.inflate(buffer, offset, count);
                if (n > 0) {
                    position += n;
                    return n;
                }
                // No dictionary is ever set, so data that needs one ends reading the same way as
                // finished data does.
                if (inflater.finished() || inflater.needsDictionary()) {
                    return 0;
                }
                if (inflater.needsInput()) {
                    int read = source.read(input, 0, input.length);
                    // A source that runs out before the deflate data ends gives 0 here, the same
                    // result as a normal end.
                    if (read <= 0) {
                        return 0;
                    }
                    inflater.setInput(input, 0, read);
                }
            }
        } catch (DataFormatException e) {
            // DataFormatException is checked, so it is rethrown unchecked for callers of read.
            throw new IllegalStateException("Invalid deflate data: " + e.getMessage(), e);
        }
    }

    @Override
    public void write(byte[] buffer, int offset, int count) {
        throw new NotSupportedException("The inflating stream is read-only.");
    }

    @Override
    protected void release(boolean disposing) {
        // The closed flag keeps a second release from ending the inflater again; the source is
        // closed only when disposing and leaveOpen is false.
        if (!closed) {
            closed = true;
            inflater.end();
            if (disposing && !leaveOpen) {
                source.close();
            }
        }
        super.release(disposing);
    }
}

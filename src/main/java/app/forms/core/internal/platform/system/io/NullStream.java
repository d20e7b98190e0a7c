/*
 * Implements every AbstractStream operation as a constant or a no-op and keeps no fields, so no
 * call changes what later calls return.
 */
package app.forms.core.internal.platform.system.io;

/**
 * A stream with no data (AbstractStream.EMPTY): reads return nothing, writes are dropped, and its
 * length and position stay 0.
 */
final class NullStream extends AbstractStream {
    /**
     * Read, seek and write all report as supported, so callers that check these flags go ahead and
     * get the empty results below.
     */
    @Override
    public boolean canRead() {
        return true;
    }

    @Override
    public boolean canSeek() {
        return true;
    }

    @Override
    public boolean canWrite() {
        return true;
    }

    @Override
    public void flush() {
    }

    @Override
    public long getLength() {
        return 0L;
    }

    @Override
    public long getPosition() {
        return 0L;
    }

    @Override
    public void setPosition(long value) {
    }

    @Override
    public long seek(long offset, int origin) {
        return 0L;
    }

    @Override
    public void setLength(long value) {
    }

    /**
     * A return of 0 means end of stream, so a FontFileReader over this stream throws
     * EndOfStreamException on its first fixed-size read.
     */
    @Override
    public int readInto(byte[] buffer, int offset, int count) {
        return 0;
    }

    @Override
    public void write(byte[] buffer, int offset, int count) {
    }
}

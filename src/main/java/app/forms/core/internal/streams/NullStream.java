/*
 * Stands in as an empty stream that throws away everything written to it. Every write, setter,
 * flush and dispose call does nothing. Byte reads report end of data and block reads return 0.
 * Length, position and seek all give 0. It still reports that it can read, write and seek, so code
 * that checks those capabilities before use accepts it.
 */
package app.forms.core.internal.streams;

import app.forms.runtime.platform.io.AbstractStream;

final class NullStream extends AbstractStream
{
    @Override
    public void setLength(final long value) {
    }

    @Override
    public void setPosition(final long value) {
    }

    @Override
    public void flush() {
    }

    @Override
    public boolean canWrite() {
        return true;
    }

    @Override
    public void writeByte(final byte value) {
    }

    @Override
    public long getLength() {
        return 0L;
    }

    @Override
    public void write(final byte[] buffer, final int offset, final int count) {
    }

    @Override
    public void dispose() {
    }

    @Override
    public int readByte() {
        // -1 is the end-of-data value, since the stream never holds bytes.
        return -1;
    }

    @Override
    public long seek(final long offset, final int origin) {
        return 0L;
    }

    @Override
    public boolean canSeek() {
        return true;
    }

    @Override
    public int read(final byte[] buffer, final int offset, final int count) {
        return 0;
    }

    @Override
    public long getPosition() {
        return 0L;
    }

    @Override
    public boolean canRead() {
        return true;
    }

    @Override
    protected void release(final boolean disposing) {
    }
}

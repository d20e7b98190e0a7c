/*
 * Serves reads from a byte array filled from an inner stream; bufferPos and bufferLen mark which
 * filled bytes the reader has not taken yet. The inner stream stands ahead of the reader by
 * bufferLen minus bufferPos, and getPosition, seek and dropBuffer correct for that gap. Writes,
 * seeks and length changes empty the buffer first, so they act at the reader's position.
 */
package app.forms.core.common.base.io;

import app.forms.core.internal.platform.system.io.AbstractStream;

/**
 * Reads another stream through a buffer of the given size, so small reads do not each reach the
 * inner stream. Writes pass through after the buffer is dropped. Disposing it disposes the inner
 * stream.
 */
public class BufferedStream extends AbstractStream {
    private final AbstractStream inner;
    private final byte[] buffer;
    private int bufferPos;
    private int bufferLen;

    public BufferedStream(AbstractStream inner, int bufferSize) {
        if (inner == null) {
            throw new IllegalArgumentException("stream");
        }
        this.inner = inner;
        // A size of zero or less still gives a one-byte buffer.
        this.buffer = new byte[Math.max(1, bufferSize)];
    }

    @Override
    public int readInto(byte[] target, int offset, int count) {
        if (bufferPos >= bufferLen) {
            // A request at least as large as the buffer skips it and reads straight from the inner
            // stream, saving a copy.
            if (count >= buffer.length) {
                return inner.readInto(target, offset, count);
            }
            // A negative count from the inner stream is treated as the end of data.
            bufferLen = Math.max(0, inner.readInto(buffer, 0, buffer.length));
            bufferPos = 0;
            if (bufferLen == 0) {
                return 0;
            }
        }
        // Returns no more than is buffered, so a call can give fewer bytes than asked before the
        // end: with 100 buffered and 60 taken, a request for 50 gives 40.
        int n = Math.min(count, bufferLen - bufferPos);
        System.arraycopy(buffer, bufferPos, target, offset, n);
        bufferPos += n;
        return n;
    }

    /** Drops the unread buffered bytes and moves the inner stream to where the reader is. */
    private void dropBuffer() {
        int unread = bufferLen - bufferPos;
        if (unread > 0 && inner.canSeek()) {
            inner.seek(-unread, 1);
        }
        bufferPos = bufferLen = 0;
    }

    @Override
    public long seek(long offset, int origin) {
        if (origin == 1) {
            // A relative offset counts from the reader, which is behind the inner stream by the
            // unread bytes: with 30 unread, seek(10, 1) becomes seek(-20, 1) on the inner stream.
            offset -= bufferLen - bufferPos;
        }
        bufferPos = bufferLen = 0;
        return inner.seek(offset, origin);
    }

    @Override
    public void flush() {
        inner.flush();
    }

    @Override
    public boolean canRead() {
        return inner.canRead();
    }

    @Override
    public boolean canSeek() {
        return inner.canSeek();
    }

    @Override
    public boolean canWrite() {
        return inner.canWrite();
    }

    @Override
    public void write(byte[] source, int offset, int count) {
        // Without this step the bytes would land after the read-ahead instead of at the reader's
        // position.
        dropBuffer();
        inner.write(source, offset, count);
    }

    @Override
    public long getLength() {
        return inner.getLength();
    }

    @Override
    public long getPosition() {
        // Example: after a 4096-byte fill with 10 bytes taken, the inner stream is at 4096, so
        // this gives 4096 - 4086 = 10.
        return inner.getPosition() - (bufferLen - bufferPos);
    }

    @Override
    public void setPosition(long value) {
        // No seek back is needed, because the new position is absolute.
        bufferPos = bufferLen = 0;
        inner.setPosition(value);
    }

    @Override
    public void setLength(long value) {
        dropBuffer();
        inner.setLength(value);
    }

    @Override
    public void dispose() {
        super.dispose();
        inner.dispose();
    }
}

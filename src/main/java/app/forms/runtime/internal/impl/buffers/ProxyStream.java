/*
 * Presents a byte BufferProxy as a seekable, readable and writable stream whose length is the
 * proxy's size and cannot be set. Reads and writes start at a position kept here, get a subBuffer
 * range from the proxy and copy it chunk by chunk, then advance the position. The methods take no
 * lock themselves; getLock returns a private monitor for callers that synchronize.
 */
package app.forms.runtime.internal.impl.buffers;

import app.forms.core.collections.Cursor;

import app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentOutOfRangeException;
import app.imaging.engine.image.internal.runtime.exceptions.NotSupportedException;
import app.forms.runtime.platform.io.AbstractStream;
import app.forms.core.imaging.internal.runtime.helpers.TileConfig;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.core.format.internal.streams.LockedStream;
import app.forms.common.runtime.interop.system.core.Disposable2;
import app.forms.common.runtime.interop.system.core.MathUtils;
import app.forms.core.collections.Traversable;

/**
 * Buffer proxy stream
 * */
public class ProxyStream extends AbstractStream implements LockedStream {

    private final Object monitor = new Object();

    private final BufferProxy<Byte> proxy;

    private long position;

    public ProxyStream(BufferProxy<Byte> proxy) {

        if (proxy == null) {
            throw new ArgumentNullException("bufferProxy");
        }

        this.proxy = proxy;
    }

    /** The buffer keeps the proxy's size, so its length cannot be changed. */
    @Override
    public void setLength(long length) {
        throw new NotSupportedException();
    }

    @Override
    public void setPosition(long position) {
        // Not checked here; a negative position or one beyond the end fails later in subBuffer.
        this.position = position;
    }

    @Override
    public final Object getLock() {
        return monitor;
    }

    @Override
    public void flush() {}

    @Override
    public boolean canWrite() {
        return true;
    }

    public final int readInto(AbstractStream stream, int count) {

        // The position advances by the requested count, while the return value is whatever
        // readBytes reports.
        final int copied = TileConfig.readBytes(stream, proxy.getDelegate(), (int) position, count);
        position += count;

        return copied;
    }

    @Override
    public long getLength() {
        return proxy.size();
    }

    @Override
    public void write(byte[] buffer, int offset, int count) {

        // subBuffer throws when position + count passes the end, so a write that does not fit
        // copies nothing.
        final Traversable<BufferChunk<Byte>> range = proxy.subBuffer((int) position, count, false, false);

        {

            final Cursor<BufferChunk<Byte>> cursor = range.iterator();
            try {

                while (cursor.hasNext()) {

                    final BufferChunk<Byte> chunk = cursor.next();
                    // Each chunk takes at most count bytes at its own offset in its backing array,
                    // while offset walks through the source.
                    final int chunkLength = MathUtils.minInt(count, chunk.length);

                    System.arraycopy(buffer, offset, chunk.asBytes(), chunk.offset, chunkLength);

                    offset += chunkLength;
                }
            } finally {
                // Only Disposable2 cursors are disposed, and the finally block does it even if a
                // copy throws.
                if (Conversions.isTypedIterator(cursor, Disposable2.class)) {
                    cursor.dispose();
                }
            }
        }

        position += count;
    }

    @Override
    public long seek(long offset, int origin) {
        // origin: 0 = begin, 1 = current, 2 = end
        switch (origin) {
            case 0: position = offset; break;
            case 1: position += offset; break;
            // Counts back from the end: offset 3 on a 10-byte buffer gives position 7.
            case 2: position = getLength() - offset; break;
            default: {
                throw new ArgumentOutOfRangeException("origin");
            }
        }

        return position;
    }

    @Override
    public boolean canSeek() {
        return true;
    }

    @Override
    public int read(byte[] buffer, int offset, int count) {

        // Clips to the bytes left: size 100, position 90, count 20 gives sample 10; past the end
        // the sample is negative and subBuffer throws.
        final int sample = MathUtils.minInt(count, proxy.size() - (int) position);
        final Traversable<BufferChunk<Byte>> range = proxy.subBuffer((int) position, sample, true, false);

        {
            final Cursor<BufferChunk<Byte>> cursor = range.iterator();

            try {

                while (cursor.hasNext()) {

                    final BufferChunk<Byte> chunk = cursor.next();
                    final int chunkLength = MathUtils.minInt(count, chunk.length);

                    System.arraycopy(chunk.asBytes(), chunk.offset, buffer, offset, chunkLength);

                    offset += chunkLength;
                }
            } finally {
                if (Conversions.isTypedIterator(cursor, Disposable2.class)) {
                    cursor.dispose();
                }
            }
        }

        // Advances by the clipped amount, which is also returned, so a read at the end returns 0.
        position += sample;

        return sample;
    }

    @Override
    public long getPosition() {
        return position;
    }

    @Override
    public boolean canRead() {
        return true;
    }
}

package app.forms.imaging.engine.core.stream;

import app.imaging.engine.image.internal.runtime.exceptions.NotImplementedException;
import app.forms.common.runtime.interop.system.core.Disposable2;
import app.forms.common.runtime.interop.system.core.NoOp;
import app.forms.runtime.platform.io.AbstractStream;

/**
 * Wraps a source stream, records every byte read or written, and can cap reads at a byte limit.
 */
public class LimitedInputStream extends AbstractStream implements Disposable2 {

    /**
     * -99 means no limit; any other value caps reads and getLength.
     */
    private long limit = -99L;
    private AbstractStream source;
    private Crc32 buffer;
    private boolean ownsSource;

    /**
     * Instantiates a new limited input stream.
     *
     * @param abstractstream the source stream
     */
    public LimitedInputStream(AbstractStream abstractstream) {

        // The public constructor passes true, so closing this stream leaves the source open.
        this(true, -99L, abstractstream);

    }

    /**
     * Instantiates a new limited input stream.
     *
     * @param ownsSource when false, closing this stream also closes the source
     * @param limit the byte limit, or -99 for none
     * @param abstractstream the source stream
     */
    private LimitedInputStream(boolean ownsSource, long limit, AbstractStream abstractstream) {

        this.source = abstractstream;
        buffer = new Crc32();
        this.limit = limit;
        this.ownsSource = ownsSource;

    }

    /** {@inheritDoc} */
    @Override
    public void setLength(long l) {

        throw new NotImplementedException();

    }

    /** {@inheritDoc} */
    @Override
    public void setPosition(long position) {

        throw new NotImplementedException();

    }

    /** {@inheritDoc} */
    @Override
    public void flush() {

        source.flush();

    }

    /** {@inheritDoc} */
    @Override
    public boolean canWrite() {

        return source.canWrite();

    }

    /**
     * Gets the buffered count.
     *
     * @return the buffered count
     */
    public int getBufferedCount() {

        return buffer.size();

    }

    /** {@inheritDoc} */
    @Override
    public long getLength() {

        // With no limit this reports the source length, not the bytes recorded so far.
        return limit != -99L ? limit : source.getLength();

    }

    /** {@inheritDoc} */
    @Override
    public void close() {

        super.close();
        // Only when ownsSource is false is the source closed as well.
        if(!ownsSource)
            source.close();

    }

    /** {@inheritDoc} */
    @Override
    public void write(byte buffer[], int offset, int i) {

        // Zero-length writes are still passed on but not recorded.
        if(i > 0)
            this.buffer.record(buffer, offset, i);
        source.write(buffer, offset, i);

    }

    /** {@inheritDoc} */
    @Override
    public void dispose() {

        close();
        release(true);
        NoOp.accept(this);

    }

    /** {@inheritDoc} */
    @Override
    public long seek(long l, int i) {

        throw new NotImplementedException();

    }

    /** {@inheritDoc} */
    @Override
    public boolean canSeek() {

        return source.canSeek();

    }

    /** {@inheritDoc} */
    @Override
    public int read(byte buffer[], int offset, int count) {

        // Example: limit 100, 90 bytes recorded, count 32 gives count 10; at 100 recorded, 0 is
        // returned.
        if(limit != -99L) {

            long l1 = this.buffer.position();
            long l2 = limit;
            if(l1 >= l2)
                return 0;
            // The remainder is below count when narrowed, so the int cast cannot overflow.
            l1 = l2 - this.buffer.position();
            if(l1 < count)
                count = (int)l1;

        }

        int read = source.read(buffer, offset, count);
        // Only bytes actually returned are recorded, so a short or negative read leaves the
        // position unchanged.
        if(read > 0)
            this.buffer.record(buffer, offset, read);
        return read;

    }

    /** {@inheritDoc} */
    @Override
    public long getPosition() {

        // Position counts recorded bytes, read and written, not the source position.
        return buffer.position();

    }

    /** {@inheritDoc} */
    @Override
    public boolean canRead() {

        return source.canRead();

    }
}

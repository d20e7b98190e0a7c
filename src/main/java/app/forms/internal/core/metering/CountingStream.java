/*
 * Wraps another AbstractStream and passes reads, writes, seeks, flushes and closes through to it,
 * while keeping its own position counter and the highest value that counter has reached. readInto,
 * write and seek move the counter, setLength resets the high-water value, setMark snapshots it and
 * getMark returns the snapshot. One CloseListener can be attached by passing it to equals. After
 * that, flush and closeStream notify it, and so does equals when given a PdfDocumentHandle or
 * DelimitedReader.
 */
package app.forms.internal.core.metering;

import app.forms.runtime.core.system.Disposable2;
import app.forms.runtime.core.system.ByteStream;
import app.forms.core.internal.platform.system.io.AbstractStream;
import pdf.core.document.PdfDocumentHandle;
import app.forms.core.util.base.Coercions;
import io.randomaccess.DelimitedReader;

/**
 * A Stream that wraps another Stream and keeps track of its position and the highest position reached.
 */
public class CountingStream extends AbstractStream implements Disposable2 {
    /**
     * High-water value of the own counter. readInto and write only raise it, but setLength
     * overwrites it directly.
     */
    private long maxPosition = 0;
    /**
     * Counter kept separately from the delegate's position; getPosition and setPosition go to the
     * delegate and neither read nor change this field.
     */
    private long position = 0;
    private long mark = 0;
    /**
     * Stays null until equals receives a CloseListener; only slot 5 is ever read or written.
     */
    private CloseListener[] listeners = null;
    private AbstractStream delegate;
    private long limit;

    /**
     * Construct the CountingStream wrapping the delegate Stream.
     */
    public CountingStream(AbstractStream delegate, long limit) {
        this.delegate = delegate;
        this.limit = limit;
    }

    private CloseListener getCloseListener() {
        // Reads slot 5, the slot equals fills; yields null when no listener has been registered.
        return this.listeners == null ? null : this.listeners[5];
    }

    public final long getMaxPosition() {
        return maxPosition;
    }

    @Override
    public long seek(long offset, int origin) {
        // Origin 0 sets the counter absolutely, 1 moves it relatively, 2 counts back from
        // maxPosition (maxPosition 100, offset 30 gives 70); a result below zero leaves the
        // counter unchanged, and an unknown origin changes nothing, yet the delegate always gets
        // the original offset and origin.
        switch (origin) {
            case 0:
                if (offset >= 0)
                    position = offset;
                break;
            case 1:
                if (((position + offset) >= 0))
                    position += offset;
                break;
            case 2:
                if ((maxPosition - offset) >= 0)
                    position = maxPosition - offset;
                break;
        }
        return delegate.seek(offset, origin);
    }

    /**
     * Records the current highest position.
     */
    public final void setMark() {
        // Snapshots maxPosition, not the current counter.
        mark = maxPosition;
    }

    @Override
    public void flush() {
        delegate.flush();
        // The listener is told only after the delegate has finished flushing.
        if (this.getCloseListener() != null) {
            this.getCloseListener().onFlush();
        }
    }

    @Override
    public boolean canWrite() {
        return delegate.canWrite();
    }

    /**
     * Returns the position recorded by setMark.
     */
    public final long getMark() {
        return this.mark;
    }

    @Override
    public void closeStream() {
        // The listener is notified before the delegate is closed.
        if (this.getCloseListener() != null) {
            this.getCloseListener().onClose();
        }
        delegate.closeStream();
    }

    @Override
    public void dispose() {
        delegate.dispose();
        // Any later call that reaches the delegate will throw NullPointerException.
        delegate = null;
    }

    // Besides comparing streams, this registers a CloseListener or notifies it for certain argument types.
    @Override
    public boolean equals(Object obj) {
        if (Coercions.isInstanceOf(obj, AbstractStream.class)) {
            // True when obj is this wrapper or the exact wrapped stream.
            return ByteStream.isSameReference(obj, this) || ByteStream.isSameReference(obj, this.delegate);
        } else if (Coercions.isInstanceOf(obj, CloseListener.class)) {
            // A fresh array is made on each registration, so only the most recent listener is
            // kept.
            this.listeners = new CloseListener[16];
            this.listeners[5] = (CloseListener) obj;
            return true;

        } else {
            // These two types fire onClose on the registered listener, yet equals still returns
            // false.
            if (Coercions.isInstanceOf(obj, PdfDocumentHandle.class) || Coercions.isInstanceOf(obj, DelimitedReader.class)) {
                if (this.getCloseListener() != null) {
                    this.getCloseListener().onClose();
                }
            }
            return false;
        }
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }

    @Override
    public int readInto(byte[] arg, int pos, int count) {
        // The counter advances by what the delegate reports as read: counter 10 and 4 bytes read
        // gives 14, and maxPosition rises to 14 if it was lower.
        int rv = delegate.readInto(arg, pos, count);
        position += (long) rv;
        if (position > maxPosition) {
            maxPosition = position;
        }
        return rv;
    }

    @Override
    public int readByte() {
        // Single-byte reads pass through without moving the counter or maxPosition.
        return delegate.readByte();
    }

    @Override
    public boolean canSeek() {
        return delegate.canSeek();
    }

    @Override
    public long getLength() {
        return delegate.getLength();
    }

    @Override
    public long getPosition() {
        return delegate.getPosition();
    }

    @Override
    public boolean canRead() {
        return delegate.canRead();
    }

    @Override
    public void write(byte[] arg, int pos, int count) {
        // The counter grows by the requested count before the delegate writes, so it already
        // includes those bytes if the write throws.
        position += (long) count;
        if (position > maxPosition) {
            maxPosition = position;
        }
        delegate.write(arg, pos, count);
    }

    @Override
    public void setLength(long length) {
        // Replaces the high-water value even when it is below the current counter.
        maxPosition = length;
        delegate.setLength(length);
    }

    @Override
    public void setPosition(long pos) {
        delegate.setPosition(pos);
    }
}

/*
 * Exposes an AbstractElement as a platform stream. Reads, writes and flush go to the element, and
 * the closed flag guards them so that calls after close or dispose throw ObjectDisposedException.
 * Length and position come from the element's zstream counters, chosen by its mode; seeking and
 * setting length or position throw NotImplementedException. close and dispose share
 * releaseResources, which ends the element once.
 */
package app.forms.imaging.engine.core.stream;

import app.forms.common.runtime.interop.system.core.Disposable2;
import app.forms.common.runtime.interop.system.core.NoOp;

@SuppressWarnings("ClassHasNoToStringMethod")
public class ZlibStream extends app.forms.runtime.platform.io.AbstractStream implements Disposable2 {
    /**
     * Set by releaseResources and checked by flush, write, read, canRead and canWrite, but not by
     * getLength or getPosition.
     */
    private boolean closed;
    private AbstractElement inflater;

    public ZlibStream(final app.forms.runtime.platform.io.AbstractStream stream, final int mode, final int version, final boolean leaveOpen) {
        // The element wraps the given stream and keeps leaveOpen; mode and version pass straight
        // through.
        this.inflater = new AbstractElement(stream, mode, version, 1951, leaveOpen);
    }

    public ZlibStream(final app.forms.runtime.platform.io.AbstractStream stream, final int mode, final boolean leaveOpen) {
        // Delegates with version 6.
        this(stream, mode, 6, leaveOpen);
    }

    /**
     * The first call ends the inflater and sets closed; later calls do nothing.
     */
    private void releaseResources(final boolean disposing) {
        if (!this.closed) {
            if (this.inflater != null) {
                this.inflater.end();
            }

            this.closed = true;
        }
    }

    @Override
    public void setLength(long value) {
        throw new app.imaging.engine.image.internal.runtime.exceptions.NotImplementedException();
    }

    @Override
    public void setPosition(long position) {
        throw new app.imaging.engine.image.internal.runtime.exceptions.NotImplementedException();
    }

    @Override
    public void flush() {
        if (this.closed) {
            throw new app.imaging.engine.image.internal.runtime.exceptions.ObjectDisposedException("DeflateStream");
        }

        this.inflater.flush();
    }

    @Override
    public boolean canWrite() {
        if (this.closed) {
            throw new app.imaging.engine.image.internal.runtime.exceptions.ObjectDisposedException("DeflateStream");
        }

        // canWrite and canRead report the wrapped stream's capability, and both still throw once
        // this stream is closed.
        return this.inflater.stream.canWrite();
    }

    @Override
    public long getLength() {
        // only known while decompressing
        if (this.inflater.mode == 1) {
            // In mode 1 this reports the bytes still available in the zstream input, not a total;
            // any other mode gives 0.
            return this.inflater.zstream.getAvailIn();
        }

        return 0;
    }

    @Override
    public void close() {
        this.releaseResources(true);
        NoOp.accept(this);
    }

    @Override
    public void write(byte[] buffer, final int offset, int count) {
        if (this.closed) {
            throw new app.imaging.engine.image.internal.runtime.exceptions.ObjectDisposedException("DeflateStream");
        }

        this.inflater.write(buffer, offset, count);
    }

    @Override
    public final void dispose() {
        this.releaseResources(true);
        NoOp.accept(this);
    }

    @Override
    public long seek(final long offset, final int origin) {
        throw new app.imaging.engine.image.internal.runtime.exceptions.NotImplementedException();
    }

    @Override
    public boolean canSeek() {
        // Always false, in line with seek, setPosition and setLength, which all throw.
        return false;
    }

    @Override
    public int read(final byte[] buffer, final int offset, final int count) {
        if (this.closed) {
            throw new app.imaging.engine.image.internal.runtime.exceptions.ObjectDisposedException("DeflateStream");
        }

        return this.inflater.read(buffer, offset, count);
    }

    @Override
    public long getPosition() {
        // Mode 0 reports the zstream's totalOut, mode 1 its totalIn, and any other mode 0.
        switch (this.inflater.mode) {
            case 0:
                return this.inflater.zstream.getTotalOut();

            case 1:
                return this.inflater.zstream.getTotalIn();

            default:
                break;
        }

        return 0;
    }

    @Override
    public boolean canRead() {
        if (this.closed) {
            throw new app.imaging.engine.image.internal.runtime.exceptions.ObjectDisposedException("DeflateStream");
        }

        return this.inflater.stream.canRead();
    }
}

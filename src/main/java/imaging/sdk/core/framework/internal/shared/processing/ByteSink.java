/*
 * Wraps an AbstractStream and forwards each stream operation to it behind a disposed check, so
 * several users can share one underlying stream. The synchronous calls catch
 * ObjectDisposedException from the delegate, try reopenDelegate (which reopens an AsyncFileStream
 * delegate by its path), and retry. Ownership is reference-counted: the count starts at 1, retain
 * and release move it, and dispose only tears down once the count is zero or below. findOrCreate
 * and findWrapper locate an existing ByteSink beneath PixelStreamWrapper layers. The monitor used
 * for locking is borrowed from the delegate when it is a LockedStream.
 */
package imaging.sdk.core.framework.internal.shared.processing;

import app.forms.core.common.lang.base.types.Conversions;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException;
import app.imaging.engine.image.internal.runtime.exceptions.ObjectDisposedException;
import app.forms.port.system.core.io.FileChecker;
import app.forms.core.format.internal.streams.LockedStream;
import app.forms.engine.runtime.base.contracts.RefCounted;
import app.forms.common.runtime.interop.system.core.ReferenceUtil;
import app.forms.runtime.platform.io.AbstractStream;
import app.forms.runtime.platform.io.AsyncFileStream;
import app.forms.imaging.core.ChunkProcessor;
import app.forms.imaging.core.Completable;
import app.forms.imaging.core.PixelStreamWrapper;

import java.util.concurrent.atomic.AtomicInteger;

public final class ByteSink extends AbstractStream implements RefCounted, LockedStream {

    /**
     * Identity key for a stream. Two separate AsyncFileStream objects opened on the same path
     * produce equal keys with equal hashes, while any other stream compares through its own equals
     * and hashCode.
     */
    public static class StreamKey {
        public final AbstractStream stream;
        String label;
        private int hash;

        StreamKey(AbstractStream source) {
            if (source == null) {
                throw new ArgumentNullException("stream");
            } else {
                this.stream = source;
                // file streams are keyed by their path, others by identity
                if (source instanceof AsyncFileStream) {
                    AsyncFileStream fileStream = (AsyncFileStream) source;
                    String path = fileStream.getPath();
                    this.label = path;
                    this.hash = path.hashCode();
                } else {
                    // label stays null on this branch, so equals falls back to comparing the
                    // streams themselves.
                    this.hash = source.hashCode();
                }

            }
        }

        @Override
        public boolean equals(java.lang.Object other) {
            if (other instanceof StreamKey) {
                StreamKey key = (StreamKey) other;
                // The label branch matches only when this key carries a path equal to the other's.
                // With a null label, only stream equality decides.
                return this.label != null && this.label.equals(key.label) || this.stream.equals(key.stream);
            } else {
                return false;
            }
        }

        @Override
        public int hashCode() {
            // The hash is fixed at construction. For file streams it is the path's hash, which
            // keeps it consistent with equality by label.
            return this.hash;
        }
    }

    /**
     * When true, a final dispose also disposes the wrapped stream. When false, the delegate is
     * only dropped.
     */
    private final boolean disposeDelegate;
    private AbstractStream delegate;
    /**
     * Starts at 1 for the creator. release(boolean) finishes disposal only when this reaches zero
     * or below.
     */
    private final AtomicInteger refCount = new AtomicInteger(1);
    /**
     * Taken from the delegate when it is a LockedStream, so every wrapper of that stream
     * synchronizes on one monitor. Otherwise it is a private object.
     */
    private final Object lock;
    private boolean disposed;

    public ByteSink(AbstractStream stream, boolean disposeDelegate) {
        if (stream == null) throw new ArgumentNullException("stream");
        this.delegate = stream;
        this.lock = resolveLock(stream, new Object());
        this.disposeDelegate = disposeDelegate;
    }

    /**
     * Returns the stream's own lock for a LockedStream, or a fresh object otherwise, so callers
     * share a monitor only with locked streams.
     */
    public static Object lockOf(AbstractStream s) {
        return resolveLock(s, new Object());
    }

    private void checkNotDisposed() {
        if (disposed) {
            throw new ObjectDisposedException(ReferenceUtil.getType(this).getName());
        }
    }

    // Reopens the underlying file by path after the wrapped stream was disposed.
    private boolean reopenDelegate() {
        synchronized (lock) {
            ByteSink[] holder = new ByteSink[1];
            // With this object as the start, the walk stops at this ByteSink unless it is itself a
            // PixelStreamWrapper. Only an AsyncFileStream delegate can be reopened; any other type
            // returns false and the caller rethrows.
            if (findWrapper(this, holder)) {
                AsyncFileStream fileStream = Conversions.castNullable(holder[0].delegate, AsyncFileStream.class);
                if (fileStream != null) {
                    // The new stream replaces delegate while the lock is held, so a concurrent
                    // retry picks up the reopened stream.
                    delegate = FileChecker.open(
                            fileStream.getPath(),
                            3,
                            1,
                            1);
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Follows getWrappedStream through PixelStreamWrapper layers and returns the first ByteSink
     * found without changing its count. Any other type ends the walk, and the original s goes to
     * the cache manager. For example, wrapper → wrapper → ByteSink returns that ByteSink, but
     * wrapper → file stream calls acquireSimple on the outer wrapper.
     */
    public static ByteSink findOrCreate(AbstractStream s) {
        ByteSink result = null;
        AbstractStream cur = s;
        while (cur != null) {
            if (Conversions.isInstanceOf(cur, PixelStreamWrapper.class)) {
                PixelStreamWrapper w = Conversions.castNullable(cur, PixelStreamWrapper.class);
                cur = w.getWrappedStream();
            } else if (Conversions.isInstanceOf(cur, ByteSink.class)) {
                result = (ByteSink) cur;
                break;
            } else {
                cur = null;
            }
        }
        return (result != null) ? result : StreamCacheManager.getInstance().acquireSimple(s);
    }

    /**
     * Performs the same walk as findOrCreate, reporting the result through outRef[0], which must
     * have at least one slot. On failure it writes null there, so a stale value never survives.
     */
    public static boolean findWrapper(java.lang.Object s, ByteSink[] outRef) {
        while (s != null) {
            if (Conversions.isInstanceOf(s, PixelStreamWrapper.class)) {
                PixelStreamWrapper w = Conversions.castNullable(s, PixelStreamWrapper.class);
                s = w.getWrappedStream();
            } else if (Conversions.isInstanceOf(s, ByteSink.class)) {
                outRef[0] = (ByteSink) s;
                return true;
            } else {
                s = null;
            }
        }
        outRef[0] = null;
        return false;
    }

    public static java.lang.Object resolveLock(AbstractStream s, java.lang.Object fallback) {
        LockedStream ls = Conversions.castNullable(s, LockedStream.class);
        return (ls != null) ? ls.getLock() : fallback;
    }

    @Override
    public final java.lang.Object getLock() {
        // Checks the delegate at call time, so after reopenDelegate swaps streams the lock follows
        // the new delegate if it is a LockedStream, else falls back to the private lock.
        return resolveLock(delegate, lock);
    }

    public final boolean isDisposed() {
        return disposed;
    }

    @Override
    public final AbstractStream getDelegate() {
        return delegate;
    }

    @Override
    protected final void release(boolean disposing) {
        // Worked example: created with count 1, retain makes it 2, release() brings it to 1, and
        // dispose then keeps the delegate and leaves disposed false. After a further release() the
        // count is 0, and dispose disposes the delegate (if the flag is set), nulls it and sets
        // disposed. The cache manager is notified on each dispose until then.
        synchronized (getLock()) {
            if (disposed) return;
            try {
                if (disposing) {
                    synchronized (getLock()) {
                        StreamCacheManager.getInstance().release(this);
                        if (delegate != null && !disposed) {
                            if (refCount.get() <= 0) {
                                if (disposeDelegate) {
                                    delegate.dispose();
                                }
                                delegate = null;
                            }
                        }
                    }
                }
            } finally {
                // Runs even if the cache release throws. A positive count keeps the sink usable
                // after dispose.
                disposed = refCount.get() > 0 ? false : true;
            }
        }
    }
    
    @Override
    public final void writeByte(final byte value) {
        // Each synchronous call follows this shape. It checks disposal, then forwards to the
        // delegate. If the delegate was disposed underneath, it reopens and loops, and if
        // reopening is not possible it rethrows the original exception.
        while (true) {
            this.checkNotDisposed();

            try {
                this.delegate.writeByte(value);
                return;
            } catch (ObjectDisposedException e) {
                if (!this.reopenDelegate()) {
                    throw e;
                }
            }
        }
    }

    @Override
    public final int readByte() {
        while (true) {
            this.checkNotDisposed();

            try {
                return this.delegate.readByte();
            } catch (ObjectDisposedException e) {
                if (!this.reopenDelegate()) {
                    throw e;
                }
            }
        }
    }

    @Override
    public final int read(final byte[] buffer, final int offset, final int count) {
        while (true) {
            this.checkNotDisposed();

            try {
                // The delegate's return value is passed through unchanged, including any
                // end-of-stream result.
                return this.delegate.read(buffer, offset, count);
            } catch (ObjectDisposedException e) {
                if (!this.reopenDelegate()) {
                    throw e;
                }
            }
        }
    }

    @Override
    public final void write(final byte[] buffer, final int offset, final int count) {
        while (true) {
            this.checkNotDisposed();

            try {
                this.delegate.write(buffer, offset, count);
                return;
            } catch (ObjectDisposedException e) {
                if (!this.reopenDelegate()) {
                    throw e;
                }
            }
        }
    }

    @Override
    public final long seek(final long offset, final int origin) {
        while (true) {
            this.checkNotDisposed();

            try {
                // After a reopen the retry runs against a freshly opened stream, so the position
                // it seeks from is the new stream's, not the old one's.
                return this.delegate.seek(offset, origin);
            } catch (ObjectDisposedException e) {
                if (!this.reopenDelegate()) {
                    throw e;
                }
            }
        }
    }

    @Override
    public final void setPosition(final long value) {
        while (true) {
            this.checkNotDisposed();

            try {
                this.delegate.setPosition(value);
                return;
            } catch (ObjectDisposedException e) {
                if (!this.reopenDelegate()) {
                    throw e;
                }
            }
        }
    }

    @Override
    public final long getPosition() {
        while (true) {
            this.checkNotDisposed();

            try {
                return this.delegate.getPosition();
            } catch (ObjectDisposedException e) {
                if (!this.reopenDelegate()) {
                    throw e;
                }
            }
        }
    }

    @Override
    public final void setLength(final long value) {
        while (true) {
            this.checkNotDisposed();

            try {
                this.delegate.setLength(value);
                return;
            } catch (ObjectDisposedException e) {
                if (!this.reopenDelegate()) {
                    throw e;
                }
            }
        }
    }

    @Override
    public final long getLength() {
        while (true) {
            this.checkNotDisposed();

            try {
                return this.delegate.getLength();
            } catch (ObjectDisposedException e) {
                if (!this.reopenDelegate()) {
                    throw e;
                }
            }
        }
    }

    @Override
    public final void flush() {
        while (true) {
            this.checkNotDisposed();

            try {
                this.delegate.flush();
                return;
            } catch (ObjectDisposedException e) {
                if (!this.reopenDelegate()) {
                    throw e;
                }
            }
        }
    }

    @Override
    public final boolean canRead() {
        while (true) {
            this.checkNotDisposed();

            try {
                return this.delegate.canRead();
            } catch (ObjectDisposedException e) {
                if (!this.reopenDelegate()) {
                    throw e;
                }
            }
        }
    }

    @Override
    public final boolean canWrite() {
        while (true) {
            this.checkNotDisposed();

            try {
                return this.delegate.canWrite();
            } catch (ObjectDisposedException e) {
                if (!this.reopenDelegate()) {
                    throw e;
                }
            }
        }
    }

    @Override
    public final boolean canSeek() {
        while (true) {
            this.checkNotDisposed();

            try {
                return this.delegate.canSeek();
            } catch (ObjectDisposedException e) {
                if (!this.reopenDelegate()) {
                    throw e;
                }
            }
        }
    }

    @Override
    public final Completable beginRead(final byte[] buffer, final int offset, final int count, ChunkProcessor callback, final java.lang.Object state) {
        // The asynchronous calls only check disposal. An ObjectDisposedException from the delegate
        // propagates without a reopen attempt.
        this.checkNotDisposed();
        return this.delegate.beginRead(buffer, offset, count, callback, state);
    }

    @Override
    public final int endRead(final Completable result) {
        this.checkNotDisposed();
        return this.delegate.endRead(result);
    }

    @Override
    public final Completable beginWrite(final byte[] buffer, final int offset, final int count, ChunkProcessor callback, final java.lang.Object state) {
        this.checkNotDisposed();
        return this.delegate.beginWrite(buffer, offset, count, callback, state);
    }

    @Override
    public final void endWrite(final Completable result) {
        this.checkNotDisposed();
        this.delegate.endWrite(result);
    }

    @Override
    public final void close() {
        // Same as dispose, so the reference-count rules above apply to close too.
        this.dispose();
    }

    @Override
    public final void dispose() {
        this.release(true);
    }

    public final int retain() {
        // Returns the new count. Each retain needs a matching release() before dispose can finish.
        return this.refCount.incrementAndGet();
    }

    public final int release() {
        // Only decrements the count and returns it. Nothing is freed until dispose runs with the
        // count at zero or below.
        return this.refCount.decrementAndGet();
    }

    @Override
    protected final void finalize() {
        // release returns at once when already disposed, so in effect this runs the disposing path
        // only while the sink is not yet disposed.
        this.release(!this.disposed);
    }
}

package imaging.sdk.core.framework.internal.shared.processing;

import app.forms.core.format.internal.streams.DelegateHolder;
import app.forms.core.format.internal.streams.LockedStream;
import app.forms.imaging.core.PixelStreamWrapper;
import app.forms.runtime.platform.io.AbstractStream;

import java.io.OutputStream;

/**
 * A stream shared by several users: every call goes to the wrapped stream, a count tells how
 * many users hold it, and one lock object serialises them. StreamCacheManager hands out one
 * instance per underlying stream (see StreamKey) and drops it when the count reaches zero.
 */
public class RefCountedStream extends AbstractStream implements LockedStream, DelegateHolder {

    /** Map key that identifies the underlying stream itself, whatever wraps it. */
    public static final class StreamKey {
        private final AbstractStream stream;

        public StreamKey(AbstractStream stream) {
            AbstractStream s = stream;
            // Nested shared streams are unwrapped, so a wrapper and the stream inside it give
            // equal keys and share one cache entry.
            while (s instanceof RefCountedStream) {
                s = ((RefCountedStream) s).delegate;
            }
            this.stream = s;
        }

        @Override
        public boolean equals(Object other) {
            // Keys compare by identity, matching identityHashCode, so two distinct streams never
            // make equal keys.
            return other instanceof StreamKey && ((StreamKey) other).stream == this.stream;
        }

        @Override
        public int hashCode() {
            return System.identityHashCode(stream);
        }
    }

    private final AbstractStream delegate;
    private final boolean outerDispose;
    private final Object lock = new Object();
    /**
     * The creator holds the first reference, so a new instance needs one release before it is
     * disposed.
     */
    private int refCount = 1;
    /**
     * This is volatile because canRead, canSeek and canWrite read it without taking the lock.
     */
    private volatile boolean disposed;

    /**
     * @param stream the shared stream
     * @param outerDispose whether the shared stream is disposed once the last user lets go
     */
    public RefCountedStream(AbstractStream stream, boolean outerDispose) {
        this.delegate = stream;
        this.outerDispose = outerDispose;
    }

    /** The lock of candidate when it is a shared stream, else fallback (or candidate when fallback is null). */
    public static Object resolveLock(Object candidate, Object fallback) {
        if (candidate instanceof LockedStream) {
            return ((LockedStream) candidate).getLock();
        }
        return fallback != null ? fallback : candidate;
    }

    /** The object to synchronise on for stream. */
    public static Object lockOf(AbstractStream stream) {
        return resolveLock(stream, stream);
    }

    /** Finds the shared stream behind source (a wrapper or a stream); true when there is one. */
    public static boolean findWrapper(Object source, RefCountedStream[] result) {
        Object s = source instanceof PixelStreamWrapper ? ((PixelStreamWrapper) source).getWrappedStream() : source;
        // result[0] is always overwritten and is set to null when no shared stream is found.
        result[0] = s instanceof RefCountedStream ? (RefCountedStream) s : null;
        return result[0] != null;
    }

    /** The shared stream for target, with one more reference taken; give it back with the cache's release. */
    public static RefCountedStream findOrCreate(AbstractStream target) {
        // An already shared stream is retained rather than wrapped again, so every caller gets the
        // same instance.
        if (target instanceof RefCountedStream) {
            RefCountedStream shared = (RefCountedStream) target;
            shared.retain();
            return shared;
        }
        return StreamCacheManager.getInstance().acquireSimple(target);
    }

    public AbstractStream getDelegate() {
        return delegate;
    }

    @Override
    public Object getLock() {
        return lock;
    }

    /** Takes one more reference; returns the new count. */
    public int retain() {
        synchronized (lock) {
            return ++refCount;
        }
    }

    /** Gives one reference back; the last one disposes the wrapper. Returns the new count. */
    public int release() {
        synchronized (lock) {
            int count = --refCount;
            // Any count at or below zero disposes. The disposed flag in release(boolean) lets the
            // delegate be disposed at most once.
            if (count <= 0) {
                dispose();
            }
            return count;
        }
    }

    public boolean isDisposed() {
        return disposed;
    }

    public OutputStream toOutputStream() {
        return asOutputStream();
    }

    @Override
    protected void release(boolean disposing) {
        // The delegate is disposed only on the first call, and only when disposing and
        // outerDispose are both true.
        if (!disposed) {
            disposed = true;
            if (disposing && outerDispose) {
                delegate.dispose();
            }
        }
        super.release(disposing);
    }

    @Override
    public boolean canRead() {
        // After disposal the can-methods report false, while the other members still forward to
        // the delegate.
        return !disposed && delegate.canRead();
    }

    @Override
    public boolean canSeek() {
        return !disposed && delegate.canSeek();
    }

    @Override
    public boolean canWrite() {
        return !disposed && delegate.canWrite();
    }

    @Override
    public void flush() {
        delegate.flush();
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
    public long seek(long offset, int origin) {
        return delegate.seek(offset, origin);
    }

    @Override
    public void setLength(long value) {
        delegate.setLength(value);
    }

    @Override
    public void setPosition(long value) {
        delegate.setPosition(value);
    }

    @Override
    public int read(byte[] buffer, int offset, int count) {
        return delegate.read(buffer, offset, count);
    }

    @Override
    public void write(byte[] buffer, int offset, int count) {
        delegate.write(buffer, offset, count);
    }
}

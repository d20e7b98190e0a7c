/*
 * Shares one reference-counted wrapper per stream through a single process-wide cache. acquire
 * builds a StreamKey and, under the lock, either creates and stores a RefCountedStream or retains
 * the existing one. release decrements that entry and removes it once its count reaches zero or
 * below. The static release(wrapper) lets a PixelStreamWrapper give its cached stream back before
 * the wrapper is disposed.
 */
package imaging.sdk.core.framework.internal.shared.processing;

import app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException;
import app.forms.core.format.internal.streams.StreamCache;
import app.forms.imaging.core.PixelStreamWrapper;
import app.forms.runtime.platform.io.AbstractStream;
import java.util.HashMap;

public class StreamCacheManager implements StreamCache {
    private int refCount = 0;
    private HashMap<RefCountedStream.StreamKey, RefCountedStream> streams;
    /**
     * Guards the streams map; acquire and release touch the map only while holding it.
     */
    private final Object lock = new Object();
    private static final StreamCache instance = new StreamCacheManager();

    protected StreamCacheManager() {
        this.streams = new HashMap<>();
    }

    public static void release(PixelStreamWrapper wrapper) {
        // Null or already-disposed wrappers are ignored, so releasing the same wrapper twice does
        // nothing the second time.
        if (wrapper == null || wrapper.isDisposed()) {
            return;
        }
        Object _wrapper = wrapper.getLock();
        synchronized (_wrapper) {
            // Only wrappers that do not own their stream hold a cache entry. findWrapper fills the
            // one-element array with the entry it finds.
            if (!wrapper.isOwnsStream()) {
                RefCountedStream[] stream = new RefCountedStream[1];
                if (RefCountedStream.findWrapper(wrapper, stream)) {
                    getInstance().release(stream[0]);
                }
            }
            wrapper.dispose();
        }
    }

    public static StreamCache getInstance() {
        return instance;
    }

    @Override
    public RefCountedStream acquire(AbstractStream stream, boolean disposeStream, boolean outerDispose) {
        if (stream == null) {
            throw new ArgumentNullException("stream");
        }
        synchronized (lock) {
            RefCountedStream.StreamKey key = new RefCountedStream.StreamKey(stream);
            RefCountedStream result = streams.get(key);
            if (result == null) {
                result = new RefCountedStream(stream, outerDispose);
                streams.put(key, result);
            } else {
                result.retain();
            }
            // When the cached entry wraps a different stream from the one passed in, that passed
            // stream is disposed if disposeStream is set. The caller must then use
            // result.getDelegate() instead.
            if (!stream.equals(result.getDelegate()) && disposeStream) {
                stream.dispose();
            }
            return result;
        }
    }

    @Override
    public RefCountedStream acquireSimple(AbstractStream stream) {
        // Never disposes the caller's stream and passes false for outerDispose.
        return acquire(stream, false, false);
    }

    @Override
    public void release(RefCountedStream syncStream) {
        if (syncStream == null) {
            throw new ArgumentNullException("syncStream");
        }
        synchronized (lock) {
            AbstractStream stream = syncStream.getDelegate();
            // A wrapper whose delegate is already null is ignored and the map is left untouched.
            if (stream == null) {
                return;
            }
            RefCountedStream.StreamKey key = new RefCountedStream.StreamKey(stream);
            RefCountedStream current = streams.get(key);
            // A stream with no entry in the map is skipped. Otherwise the entry is removed once
            // release() reports zero or fewer remaining references.
            if (current != null && current.release() <= 0) {
                streams.remove(key);
            }
        }
    }
}

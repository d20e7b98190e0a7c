/*
 * Wraps a Segmented so that getSpacing answers are memoized, while every other call goes straight
 * to the wrapped source. The constructor scans the source offsets once and, from that result and
 * getCount, picks one of six caching readers, or the source itself when creating a cache runs out
 * of memory. Each reader extends DelegatingReader and overrides only getSpacing, the one method
 * this class calls on reader. Entries are added on the first request for each key and are never
 * removed, so each cache grows with every distinct key requested.
 */
package imaging.sdk.core.framework.internal.shared.processing;

import app.forms.imaging.drawing.Color2;
import app.forms.imaging.drawing.Segmented;
import app.forms.core.collections.ObjectMap;
import app.imaging.engine.image.internal.runtime.exceptions.NotImplementedException;

public final class CachedIndexReader implements Segmented {
    /**
     * Receives only getSpacing calls, and may be the same object as source after an
     * OutOfMemoryError fallback.
     */
    private final Segmented reader;
    private final Segmented source;

    public CachedIndexReader(Segmented bufindexreader) {
        boolean hasAlpha = false;
        for (int offset : bufindexreader.getOffsets()) {
            // An offset whose top 8 bits are not all ones, such as 0x80FFFFFF, sets hasAlpha; an
            // empty offsets array leaves it false, so the count alone decides.
            if (offset >>> 24 != 255) {
                hasAlpha = true;
                break;
            }
        }

        // The cache type depends on the entry count and on whether any entry is not fully opaque
        reader = (bufindexreader.getCount() <= 256)
                ? hasAlpha ? ByteCachedReader.createCached(bufindexreader) : new LinearCachedReader(bufindexreader)
                : (bufindexreader.getCount() <= 65536)
                        ? hasAlpha ? ShortCachedReader.createCached(bufindexreader) : new MaskedShortCachedReader(bufindexreader)
                        : hasAlpha ? IntCachedReader.createCached(bufindexreader) : new MaskedIntCachedReader(bufindexreader);
        source = bufindexreader;
    }

    @Override
    public final int[] getOffsets() {
        return source.getOffsets();
    }

    @Override
    public final int getSpacing(int index) {
        // Only this member goes through reader; routing any other member there would reach
        // DelegatingReader and throw NotImplementedException.
        return reader.getSpacing(index);
    }

    @Override
    public final int getSize(int index) {
        return source.getSize(index);
    }

    @Override
    public final int getCount() {
        return source.getCount();
    }

    @Override
    public final Color2 getSegment(int index) {
        return source.getSegment(index);
    }

    @Override
    public final Color2[] getSegments() {
        return source.getSegments();
    }

    @Override
    public final boolean isClosed() {
        return source.isClosed();
    }

    /**
     * Chosen when hasAlpha is set and there are at most 256 entries; it caches under the full
     * index.
     */
    static final class ByteCachedReader extends DelegatingReader {
        private ObjectMap<Integer, Byte> cache;

        private ByteCachedReader(Segmented bufindexreader) {
            super(bufindexreader);
            this.cache = new ObjectMap<>();
        }

        /**
         * Returns the uncached source itself if building the reader or its map throws
         * OutOfMemoryError.
         */
        public static Segmented createCached(Segmented bufindexreader) {
            try {
                return new ByteCachedReader(bufindexreader);
            } catch (OutOfMemoryError oom) {
                return bufindexreader;
            }
        }

        @Override
        public final int getSpacing(int index) {
            Byte[] spacing = { 0 };
            // On a hit, spacing[0] is read as the cached value; on a miss, the delegate is asked
            // once and its answer is stored.
            boolean missing = !cache.tryGetValue(index, spacing);
            byte spacing2 = spacing[0];
            if (missing) {
                spacing2 = (byte) delegate.getSpacing(index);
                cache.addItem(index, spacing2);
            }

            // The value is stored as a signed byte, so & 255 restores the range 0..255; a delegate
            // result of 200 is cached as -56 and returned as 200.
            return spacing2 & 255;
        }
    }

    /**
     * Chosen when hasAlpha is set and there are 257 to 65536 entries.
     */
    static final class ShortCachedReader extends DelegatingReader {
        private ObjectMap<Integer, Short> cache;

        private ShortCachedReader(Segmented bufindexreader) {
            super(bufindexreader);
            this.cache = new ObjectMap<>();
        }

        public static Segmented createCached(Segmented bufindexreader) {
            try {
                return new ShortCachedReader(bufindexreader);
            } catch (OutOfMemoryError oom) {
                return bufindexreader;
            }
        }

        @Override
        public final int getSpacing(int index) {
            Short[] spacing = { 0 };
            boolean missing = !cache.tryGetValue(index, spacing);
            short spacing2 = spacing[0];
            if (missing) {
                // Narrowed to 16 bits for storage; the short is sign-extended when it is returned
                // as an int.
                spacing2 = (short) delegate.getSpacing(index);
                cache.addItem(index, spacing2);
            }

            return spacing2;
        }
    }

    /**
     * Chosen when hasAlpha is set and there are more than 65536 entries; full int values are kept.
     */
    static final class IntCachedReader extends DelegatingReader {
        private ObjectMap<Integer, Integer> cache;

        private IntCachedReader(Segmented bufindexreader) {
            super(bufindexreader);
            this.cache = new ObjectMap<>();
        }

        public static Segmented createCached(Segmented bufindexreader) {
            try {
                return new IntCachedReader(bufindexreader);
            } catch (OutOfMemoryError oom) {
                return bufindexreader;
            }
        }

        @Override
        public final int getSpacing(int index) {
            Integer[] spacing = { 0 };
            boolean missing = !cache.tryGetValue(index, spacing);
            int spacing2 = spacing[0];
            if (missing) {
                spacing2 = delegate.getSpacing(index);
                cache.addItem(index, spacing2);
            }

            return spacing2;
        }
    }

    /**
     * Chosen when hasAlpha is false and there are at most 256 entries; it is built directly, with
     * no OutOfMemoryError fallback.
     */
    static final class LinearCachedReader extends DelegatingReader {
        private SimpleMap<Integer, Integer> cache;

        public LinearCachedReader(Segmented bufImageIndexReader) {
            super(bufImageIndexReader);
            this.cache = new SimpleMap<>();
        }

        @Override
        public final int getSpacing(int index) {
            // Cached by the low 24 bits only
            int key = index & 16777215;
            Integer[] spacing = { 0 };
            int spacing2 = spacing[0];
            // On a miss, the delegate result is masked to 0..255 before it is cached, so a
            // delegate value of 300 is stored and returned as 44.
            if (!cache.tryGet(key, spacing)) {
                spacing2 = delegate.getSpacing(index) & 255;
                cache.putEntry(key, spacing2);
            } else {
                spacing2 = spacing[0];
            }

            return spacing2;
        }
    }

    /**
     * Chosen when hasAlpha is false and there are 257 to 65536 entries.
     */
    static final class MaskedShortCachedReader extends DelegatingReader {
        private ObjectMap<Integer, Short> cache;

        public MaskedShortCachedReader(Segmented bufindexreader) {
            super(bufindexreader);
            this.cache = new ObjectMap<>();
        }

        @Override
        public final int getSpacing(int index) {
            // Cached by the low 24 bits only
            int key = index & 16777215;
            Short[] spacing = { 0 };
            // Because of the 24-bit key, indices 0x01000005 and 0x00000005 share one entry, and
            // both get the value fetched by whichever was asked first.
            boolean missing = !cache.tryGetValue(key, spacing);
            short spacing2 = spacing[0];
            if (missing) {
                spacing2 = (short) delegate.getSpacing(index);
                cache.addItem(key, spacing2);
            }

            return spacing2;
        }
    }

    /**
     * Chosen when hasAlpha is false and there are more than 65536 entries; it uses the same 24-bit
     * keying but keeps full int values.
     */
    static final class MaskedIntCachedReader extends DelegatingReader {
        private ObjectMap<Integer, Integer> cache;

        public MaskedIntCachedReader(Segmented bufindexreader) {
            super(bufindexreader);
            this.cache = new ObjectMap<>();
        }

        @Override
        public final int getSpacing(int index) {
            // Cached by the low 24 bits only
            int key = index & 16777215;
            Integer[] spacing = { 0 };
            boolean missing = !cache.tryGetValue(key, spacing);
            int spacing2 = spacing[0];
            if (missing) {
                spacing2 = delegate.getSpacing(index);
                cache.addItem(key, spacing2);
            }

            return spacing2;
        }
    }

    /**
     * Holds the wrapped source as delegate and makes every Segmented member throw
     * NotImplementedException unless it is overridden, as each subclass here does for getSpacing
     * alone.
     */
    abstract static class DelegatingReader implements Segmented {
        protected final Segmented delegate;

        protected DelegatingReader(Segmented bufferedimageindexreader) {
            delegate = bufferedimageindexreader;
        }

        @Override
        public int[] getOffsets() {
            throw new NotImplementedException();
        }

        @Override
        public int getSpacing(int index) {
            throw new NotImplementedException();
        }

        @Override
        public int getSize(int index) {
            throw new NotImplementedException();
        }

        @Override
        public int getCount() {
            throw new NotImplementedException();
        }

        @Override
        public Color2 getSegment(int index) {
            throw new NotImplementedException();
        }

        @Override
        public Color2[] getSegments() {
            throw new NotImplementedException();
        }

        @Override
        public boolean isClosed() {
            throw new NotImplementedException();
        }
    }
}

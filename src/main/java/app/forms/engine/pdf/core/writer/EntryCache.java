package app.forms.engine.pdf.core.writer;

import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.imaging.engine.image.internal.runtime.exceptions.NotSupportedException;
import lib.runtime.core.internal.compat.system.collections.Hashtable2;
import app.forms.dotnet.runtime.system.crypto.HashAlgorithm;
import app.forms.lib.common.graphics.core.drawing.Brush;
import app.forms.lib.common.graphics.core.drawing.Color2;
import app.forms.lib.common.graphics.core.drawing.EmbeddedFont;
import app.forms.dotnet.runtime.system.crypto.MD5Digest;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.common.runtime.interop.system.core.FloatUtils;
import app.forms.common.runtime.interop.system.core.ReferenceUtil;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.common.runtime.interop.system.core.AbstractElement;

/**
 * Represents a collection of cached font entries.
 */
final class EntryCache
{
    /**
     * Convert a brush to a cache key.
     * @param value The brush to convert.
     * @return The converted brush.
     */
    private static CacheKeyBase toCacheKey(Brush value)
    {
        // only embedded fonts (type 2) can be cached
        switch (value.getType())
        {
            // Only type 2 brushes are cast to EmbeddedFont. Every other type throws instead of
            // producing a key.
            case 2:
                return new CacheKey((EmbeddedFont) value);
            default:
                throw new NotSupportedException(StringUtils2.format("{0} is not supported for caching.", value.getType()));
        }
    }

    /**
     * Try to retrieve a cache entry.
     * @param value The brush for the entry.
     * @return The cache entry,
     * or {@code null} when an entry could not be found.
     */
    public final FontCacheEntry get(Brush value)
    {
        // toCacheKey throws for non-embedded brushes, so get and containsKey throw rather than
        // return null or false.
        CacheKeyBase cacheKey = toCacheKey(value);
        if (this.cache.containsKey(cacheKey))
            return ((CacheEntry) this.cache.get(cacheKey)).getValue();
        return null;
    }

    /**
     * Adds an entry to the collection.
     * @param value The brush for the entry.
     * @param entry The entry to add.
     */
    public final void put(Brush value, FontCacheEntry entry)
    {
        // This rejects unsupported brushes before toCacheKey hashes the font data.
        switch (value.getType())
        {
            case 2:
                break;
            default:
                throw new NotSupportedException(StringUtils2.format("{0} is not supported for caching.", value.getType()));
        }

        CacheKeyBase key = toCacheKey(value);
        // Keys compare by their combined hash alone. Any font whose hash matches an existing key
        // counts as a duplicate and is refused.
        if (this.cache.containsKey(key))
            throw new ArgumentException("An element with the same key already exists.");
        CacheEntry cacheEntry = new CacheEntry(key, entry);
        this.cache.put(key, cacheEntry);
    }

    /**
     * Determines whether the collection contains a specific key.
     * @param key The brush for the entry.
     * @return {@code true} if the collection contains the specified key;
     * otherwise, {@code false}.
     */
    public final boolean containsKey(Brush key) { return this.cache.containsKey(toCacheKey(key)); }

    /**
     * Abstract base class for the cache key.
     */
    abstract static class CacheKeyBase
    {
        /**
         * The private constructor means only classes nested in EntryCache can extend this base.
         */
        private CacheKeyBase() { }
    }

    /**
     * Represents a cache key based on an embedded font.
     */
    static final class CacheKey
            extends CacheKeyBase
    {
        private int hashValue;

        /**
         * Initializes a new instance of the {@link CacheKey} class.
         * @param font The embedded font for the key.
         */
        public CacheKey(EmbeddedFont font)
        {
            // Six per-font values are each reduced to an int here and then folded into one hash at
            // the end.
            int baseline = font.getDefaultStyle().hashCode();
            int style;
            // The font bytes are hashed with MD5 first. The digest is disposed even if computeHash
            // throws.
            HashAlgorithm hashAlgorithm = new MD5Digest();
            try
            {
                byte[] hash = hashAlgorithm.computeHash(font.getData());
                int hash2 = 137;
                // Each step computes h = h * 13 ^ unsignedByte, starting from 137, and int
                // overflow wraps. For example, a first byte of 5 gives 137 * 13 = 1781, and 1781 ^
                // 5 = 1776.
                for (byte hashByte : hash)
                    hash2 = (hash2 * 13) ^ AbstractElement.toUnsignedInt(hashByte);
                style = hash2;
            }
            finally
            {
                hashAlgorithm.dispose();
            }
            // The float enters the hash through its bit pattern, not its numeric value.
            int lowestY = FloatUtils.floatBits(font.getLowestY());
            int fontKey = font.getStyle().hashCode();
            int kind = font.getDepth();
            int glyphs;
            // A null glyph list hashes to -1, while an empty list gives 137, so the two produce
            // different keys.
            if (font.getGlyphs() != null)
            {
                int hash2 = 137;
                for (Color2 glyph : font.getGlyphs())
                    hash2 = (hash2 * 13) ^ glyph.hashCode();
                glyphs = hash2;
            }
            else
                glyphs = -1;
            // The fold order matters: reordering these steps changes every key and so every cache
            // lookup.
            hashValue = 137;
            hashValue = ((hashValue * 13) ^ baseline);
            hashValue = ((hashValue * 13) ^ style);
            hashValue = ((hashValue * 13) ^ lowestY);
            hashValue = ((hashValue * 13) ^ fontKey);
            hashValue = ((hashValue * 13) ^ kind);
            hashValue = ((hashValue * 13) ^ glyphs);
        }

        /**
         * Determines whether an object is an equal key.
         * @param obj The object to compare with the current key.
         * @return {@code true} if the object is an equal initialization key;
         * otherwise, {@code false}.
         */
        @Override
        public final boolean equals(Object obj)
        {
            if (!(obj instanceof CacheKey))
                return false;
            CacheKey key = (CacheKey) obj;
            // Equality uses only the stored hash, which keeps it consistent with hashCode.
            return this.hashValue == key.hashValue;
        }

        /**
         * Serves as the default hash function.
         * @return A hash code for the current key.
         */
        @Override
        public final int hashCode() { return this.hashValue; }
    }

    /**
     * Represents an entry stored in the cache.
     */
    static class CacheEntry
    {
        private CacheKeyBase cacheKey;
        private FontCacheEntry cachedValue;

        /**
         * Initializes a new instance of the {@link CacheEntry} class.
         * @param key The cache key.
         * @param entry The cache entry.
         */
        public CacheEntry(CacheKeyBase key, FontCacheEntry entry)
        {
            this.cacheKey = key;
            this.cachedValue = entry;
        }

        /**
         * Gets the cached value.
         * @return The cached font entry.
         */
        public final FontCacheEntry getValue() { return this.cachedValue; }

        /**
         * Determines whether another object is a cache key or entry equal to the current entry.
         * @param obj The object to compare with the current entry.
         * @return {@code true} if the specified object is equal to the current entry;
         * otherwise, {@code false}.
         */
        @Override
        public boolean equals(Object obj)
        {
            // An entry equals either a bare key or another entry with an equal key. The key check
            // runs first.
            CacheKeyBase otherKey = Conversions.castNullable(obj, CacheKeyBase.class);
            if (!ReferenceUtil.refEquals(null, otherKey))
                return this.cacheKey.equals(otherKey);
            CacheEntry otherEntry = Conversions.castNullable(obj, CacheEntry.class);
            if (!ReferenceUtil.refEquals(null, otherEntry))
                return this.cacheKey.equals(otherEntry.cacheKey);
            return false;
        }

        /**
         * Serves as the default hash function.
         * @return A hash code for the current entry.
         */
        @Override
        public int hashCode() { return this.cacheKey.hashCode(); }
    }

    /**
     * The collection of font entries.
     */
    private final Hashtable2 cache = new Hashtable2();
}

/*
 * Bounded cache with the inherited ten-entry limit, returned by CacheRegistry.getItemCache.
 */
package cache;

public class ItemCache extends CacheRegistry.BoundedCache {
    public ItemCache(CacheRegistry registry) {
        super(registry);
    }
}

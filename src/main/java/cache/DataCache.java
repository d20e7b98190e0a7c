/*
 * Bounded cache with the inherited ten-entry limit, returned by CacheRegistry.getDataCache.
 */
package cache;

public class DataCache extends CacheRegistry.BoundedCache {
    public DataCache(CacheRegistry registry) {
        super(registry);
    }
}

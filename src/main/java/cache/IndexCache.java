/*
 * Bounded cache with the inherited ten-entry limit, returned by CacheRegistry.getIndexCache.
 */
package cache;

public class IndexCache extends CacheRegistry.BoundedCache {
    public IndexCache(CacheRegistry registry) {
        super(registry);
    }
}

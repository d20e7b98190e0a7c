/*
 * Bounded cache with the inherited ten-entry limit, returned by CacheRegistry.getPageCache.
 */
package cache;

public class PageCache extends CacheRegistry.BoundedCache {
    public PageCache(CacheRegistry registry) {
        super(registry);
    }
}

/*
 * Bounded cache with the inherited ten-entry limit, returned by CacheRegistry.getStatsCache.
 */
package cache;

public class StatsCache extends CacheRegistry.BoundedCache {
    public StatsCache(CacheRegistry registry) {
        super(registry);
    }
}

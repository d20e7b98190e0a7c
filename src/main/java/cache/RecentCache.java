/*
 * Bounded cache whose lookup passes straight to the inherited tryGet and keeps the base eviction
 * threshold.
 */
package cache;

public class RecentCache extends CacheRegistry.BoundedCache {
    private int limit = 2000;

    public RecentCache(CacheRegistry registry) {
        super(registry);
    }

    @Override
    public boolean tryGet(Object key, Object[] value) {
        return super.tryGet(key, value);
    }
}

/*
 * Holds a set of small bounded caches, one per kind. Each cache is created the first time it is
 * asked for and kept in an integer-keyed map, so later requests return the same object. A registry
 * is either tied to the calling thread through getInstance or standalone through newInstance.
 * Every cache receives the registry that created it. All the caches share BoundedCache, which
 * keeps a hash map plus a deque of keys in insertion order and drops the oldest key once the map
 * reaches its size limit.
 */
package cache;

import app.forms.pdf.Font2.CacheMap;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;

public class CacheRegistry {
    /**
     * Each thread sees its own registry, so threads that use getInstance never share caches.
     */
    private static ThreadLocal<CacheRegistry> inst = new ThreadLocal();
    private final Object lock = new Object();
    private CacheMap<Integer, Object> caches = new CacheMap<Integer, Object>();

    /**
     * Creates the calling thread's registry on the first call and returns that same registry on
     * later calls.
     */
    public static synchronized CacheRegistry getInstance() {
        if (inst.get() == null)
            ((ThreadLocal)inst).set(new CacheRegistry());
        return inst.get();
    }
    /**
     * Returns a registry that is bound to no thread and has its own empty caches.
     */
    public static CacheRegistry newInstance() {
        return new CacheRegistry();
    }


    /**
     * Checks and creates under the registry lock so two callers cannot each install a different
     * cache. The other getters follow the same pattern, each with its own fixed key.
     */
    public DataCache getDataCache() {
        synchronized (this.lock) {
            if (!this.caches.containsKey(Integer.valueOf(9)))
                this.caches.put(Integer.valueOf(9), new DataCache(this));
        }
        return (DataCache)this.caches.get(Integer.valueOf(9));
    }

    public LargeMapCache getLargeMapCache() {
        synchronized (this.lock) {
            if (!this.caches.containsKey(Integer.valueOf(14)))
                this.caches.put(Integer.valueOf(14), new LargeMapCache(this));
        }
        return (LargeMapCache)this.caches.get(Integer.valueOf(14));
    }

    public ItemCache getItemCache() {
        synchronized (this.lock) {
            if (!this.caches.containsKey(Integer.valueOf(7)))
                this.caches.put(Integer.valueOf(7), new ItemCache(this));
        }
        return (ItemCache)this.caches.get(Integer.valueOf(7));
    }

    public IndexCache getIndexCache() {
        synchronized (this.lock) {
            if (!this.caches.containsKey(Integer.valueOf(10)))
                this.caches.put(Integer.valueOf(10), new IndexCache(this));
        }
        return (IndexCache)this.caches.get(Integer.valueOf(10));
    }

    public RecentCache getRecentCache() {
        synchronized (this.lock) {
            if (!this.caches.containsKey(Integer.valueOf(13)))
                this.caches.put(Integer.valueOf(13), new RecentCache(this));
        }
        return (RecentCache)this.caches.get(Integer.valueOf(13));
    }

    public PageCache getPageCache() {
        synchronized (this.lock) {
            if (!this.caches.containsKey(Integer.valueOf(2)))
                this.caches.put(Integer.valueOf(2), new PageCache(this));
        }
        return (PageCache)this.caches.get(Integer.valueOf(2));
    }

    public StatsCache getStatsCache() {
        synchronized (this.lock) {
            if(!this.caches.containsKey(Integer.valueOf(12)))
                this.caches.put(Integer.valueOf(12), new StatsCache(this));
        }
        return (StatsCache)this.caches.get(Integer.valueOf(12));
    }

    public static class BoundedCache<TKey, TValue> {
        private final Object lock = new Object();
        public HashMap<TKey, TValue> map = new HashMap<TKey, TValue>();
        private Deque<TKey> order = new ArrayDeque<TKey>();
        protected CacheRegistry registry;

        public BoundedCache(CacheRegistry registry) {
            this.registry = registry;
        }

        /**
         * Writes the found value into value[0], so the array needs at least one slot. Returns
         * false both for a missing key and for a key mapped to null.
         */
        public boolean tryGet(TKey key, Object[] value) {
            value[0] = this.map.get(key);
            return (value[0] != null);
        }

        /**
         * Eviction is first in, first out. With the default limit and ten keys stored, adding an
         * eleventh key removes the key inserted first, leaving ten. Replacing an existing key
         * never evicts and keeps that key's place in the order.
         */
        public void put(Object key, Object value) {
            synchronized (this.lock) {
                // Evict the oldest key before adding a new one to a full cache.
                if (!this.map.containsKey(key) && isFull(this.map) && this.order.size() > 0) {
                    TKey tmp = this.order.poll();
                    this.map.remove(tmp);
                }
                if (!this.map.containsKey(key)) {
                    this.order.add((TKey)key);
                    this.map.put((TKey)key, (TValue)value);
                } else {
                    this.map.put((TKey)key, (TValue)value);
                }
            }
        }

        /**
         * Resets the key order along with the map so a later eviction cannot pick a key that is
         * already gone.
         */
        public void clear() {
            this.map.clear();
            this.order = new ArrayDeque();
        }

        /**
         * The default limit is ten entries; subclasses override this method to change capacity.
         */
        protected boolean isFull(HashMap<TKey, TValue> map) {
            return (map.size() >= 10);
        }
    }
}

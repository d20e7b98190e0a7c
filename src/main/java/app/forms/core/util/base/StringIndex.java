/*
 * Builds, once, a fixed open-addressing hash table that maps each given key to its position in the
 * argument array, then answers lookups by probing that table. The constructor places every key
 * along its probe path. indexOf walks the same path and returns -1 on a miss. toString lists every
 * key with the index it resolves to.
 */
package app.forms.core.util.base;

/**
 * Maps keys to unique indexes.
 */
public final class StringIndex {
    private static boolean assertionsDisabled = true;
    private final String keys[];

    private final Bucket[] buckets;
    private final int mask;

    public StringIndex(String... keys) {

        this.keys = keys;
        int capacity;
        int m;
        m = keys.length;
        // Below 1<<29 keys, capacity is the highest power of two not above the key count, times
        // four, so fewer than half the slots fill and probing always reaches an empty slot. For 3
        // keys, highestOneBit gives 2, so capacity is 8 and mask is 7. Zero keys give capacity 0.
        if (m < 1 << 29) {
            capacity = Integer.highestOneBit(m) << 2;
        } else if (assertionsDisabled || m < 1 << 30) {
            capacity = 1 << 30;
        } else {
            throw new AssertionError("collection too large");
        }
        buckets = new Bucket[capacity];
        mask = capacity - 1;


        for (int i = 0; i < this.keys.length; i++) {
            String key = this.keys[i];

            if (!assertionsDisabled && key == null) throw new AssertionError("The map doesn't accept null keys.");

            int h = spread(key.hashCode());
            // Linear probing: each collision moves to the next slot, and the mask wraps the search
            // back to slot 0 past the end.
            for (; ; ++h) {
                int index = h & mask;
                Bucket[] buckets1 = buckets;
                if (buckets1[index] == null) {
                    buckets1[index] = new Bucket(key, i);
                    break;
                }
                // Meeting an equal key on the probe path means the same key was passed twice.
                if (buckets1[index].key.equals(key))
                    throw new IllegalArgumentException("duplicate key: " + key);
            }
        }
    }

    /**
     * Folds high hash bits into the low ones, because the mask keeps only the low bits when
     * picking a slot.
     */
    private static int spread(int h) {
        h ^= (h >>> 20) ^ (h >>> 12);
        return h ^ (h >>> 7) ^ (h >>> 4);
    }

    public final int indexOf(String key) {
        // A null key is never stored and an empty table holds no key, so both map to -1 at once.
        if (key == null || buckets.length == 0) return -1;
        int h = spread(key.hashCode());
        for (; ; ++h) {
            Bucket bucket = buckets[h & mask];
            // An empty slot ends the probe path, so the key was never inserted.
            if (bucket == null)
                return -1;
            if (bucket.key.equals(key))
                return bucket.index;
        }
    }

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder(keys.length << 4);

        builder.append('{');
        for (String key : keys) {
            builder.append(key).
                    append(" : ").append(indexOf(key)).
                    append("\r\n");
        }

        return builder.append('}').toString();
    }

    static final class Bucket {
        private static boolean assertionsDisabled = true;
        final String key;
        final int index;

        Bucket(String key, int index) {
            if (!assertionsDisabled && key == null) throw new AssertionError();
            this.key = key;
            this.index = index;
        }
    }
}

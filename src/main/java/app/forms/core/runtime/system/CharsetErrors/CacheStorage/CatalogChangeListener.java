/*
 * Stores key/value pairs in one bucket array using open addressing with double hashing, and
 * exposes them through java.util.Map plus the project's own dictionary interfaces. computeHash
 * turns each key into a start slot and a step. insert, get6, containsKey and removeKey all walk
 * that same probe sequence, stopping at an empty slot or at one whose collision bit is clear.
 * Writers set the writing flag and bump version around each change, so get6 can retry a slot read
 * without a lock and enumerators can refuse to continue after a change. Removed entries become
 * markers that keep probe chains intact until rehash rebuilds the array, and synchronizedTable
 * returns a subclass that forwards calls to a wrapped table, locking its sync root for writes and
 * copies.
 */
package app.forms.core.runtime.system.CharsetErrors.CacheStorage;

import app.forms.runtime.lang.core.CacheStorage.KeyValuePair;

import app.forms.runtime.lang.core.CacheStorage.PdfFieldIterable;
import app.forms.runtime.lang.core.CacheStorage.ResettableIterator;
import app.forms.runtime.core.system.ArgumentNullException;
import app.forms.runtime.core.system.ArgumentOutOfRangeException;
import app.forms.core.runtime.system.CharsetErrors.ArgumentOutOfRangeException2;
import app.forms.common.runtime.interop.system.core.ArrayBase;
import app.forms.core.runtime.system.CharsetErrors.ByteStream;
import java.io.Serializable;
import app.forms.runtime.core.system.InvalidOperationException;
import app.imaging.engine.image.internal.runtime.exceptions.NotSupportedException;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.core.runtime.system.CharsetErrors.CacheStorage.FunctionFactory.ItemComparer;
import app.forms.core.runtime.system.CharsetErrors.threading.ManagedThread;
import app.forms.core.util.base.Coercions;
import app.forms.runtime.core.system.Producer;
import app.forms.core.util.base.StringIndex;
import app.forms.core.runtime.system.numerics.hashing.helpers.AuthParams;

import java.util.AbstractMap;
import java.util.Collection;
import java.util.Comparator;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Represents a collection of keys and values.
 */
public class CatalogChangeListener implements PdfFieldIterable, HashTable, SeekableIterable, Serializable, Map {
    private static final StringIndex infoNames = new StringIndex("LoadFactor", "HashSize", "KeyComparer", "Comparer", "HashCodeProvider", "Keys", "Values");

    /**
     * Cached live view over the values, created on the first getValues call; it reads through to
     * this table rather than holding copies.
     */
    private PdfFieldIterable valuesView;
    /**
     * Number of live entries; removed-slot markers are not counted, so it can be lower than the
     * number of occupied slots.
     */
    private int count;
    /**
     * Incremented after every insert, overwrite, removal, clear and rehash; get6 rereads a slot
     * until this is unchanged, and each HashEnumerator compares it with the value captured at
     * creation.
     */
    private volatile int version;
    private PdfFieldIterable keysView;
    /**
     * Counts slots whose collision bit was set since the last rehash or clear; when it exceeds
     * threshold while more than 100 entries are stored, insert rebuilds the array at the same
     * size.
     */
    private int collisionCount;
    private Object syncRoot = new Object();
    /**
     * Stored already multiplied by 0.72, so the default argument 1.0 becomes 0.72 and threshold is
     * about 72 percent of the bucket count.
     */
    private float loadFactor;
    // A removed entry keeps the bucket array itself as its key; the sign bit of a bucket hash marks a collision.
    private Bucket[] buckets;
    /**
     * Entry count at which the next insert grows the array, recomputed as (int)(loadFactor *
     * bucket count) whenever the array is built.
     */
    private int threshold;
    /**
     * True while a writer is mid-update; get6 keeps retrying while it is set so it does not return
     * a half-written key/value pair.
     */
    private volatile boolean writing;
    /**
     * When null, keys are hashed with hashCode and compared with equals; otherwise both go through
     * this comparer.
     */
    private ItemComparer comparer;

    /**
     * Creates an empty hashtable with the default initial capacity.
     */
    public CatalogChangeListener() {
        // Capacity 0 with load factor 1.0 yields 11 buckets and a threshold of (int)(0.72 * 11) =
        // 7, so the eighth insert triggers the first growth.
        this(0, 1.0f);
    }

    /**
     * Leaves buckets null and the numeric fields zero, so the instance cannot store entries
     * itself; SynchronizedTable calls it because it forwards its operations to another table.
     */
    CatalogChangeListener(byte marker) {
        // Allows derived classes to opt out of normal initialization
    }

    /**
     * Creates an empty hashtable with the specified capacity.
     */
    public CatalogChangeListener(int capacity, float loadFactor) {
        if (capacity < 0) {
            throw new ArgumentOutOfRangeException2("capacity", "Non-negative number required");
        }
        // The NaN test is needed because every comparison with NaN is false, so NaN would
        // otherwise pass both range checks.
        if (loadFactor < 0.1f || loadFactor > 1.0f || Float.isNaN(loadFactor)) {
            throw new ArgumentOutOfRangeException2("loadFactor", StringUtils2.format("Load factor needs to be between {0} and {1}", 0.1, 1.0));
        }
        // Example: capacity 100 with load factor 1.0 gives an effective factor of 0.72 and a raw
        // size of 100 / 0.72 ≈ 138.9, so 138 is passed to getPrime.
        this.loadFactor = loadFactor * 0.72f;
        double rawSize = capacity / this.loadFactor;
        if (rawSize > Integer.MAX_VALUE) {
            throw new ArgumentOutOfRangeException("Hashtable's capacity overflowed and went negative. Check load factor, capacity and the current size of the table");
        }
        int bucketCount;
        // Any raw size of 11 or less uses 11 buckets, the smallest array this constructor builds.
        if (rawSize > 11.0) {
            bucketCount = AuthParams.getPrime((int) rawSize);
        } else {
            bucketCount = 11;
        }
        buckets = createBuckets(bucketCount);
        threshold = (int) (this.loadFactor * bucketCount);
        writing = false;
    }

    @Deprecated
    public CatalogChangeListener(int capacity, float loadFactor, HashProvider hashProvider, Comparator comparator) {
        this(capacity, loadFactor);
        // Wraps the legacy pair into one ItemComparer; if both are null, comparer stays null and
        // plain hashCode/equals are used.
        comparer = (hashProvider == null && comparator == null) ? null : new ComparerAdapter(comparator, hashProvider);
    }

    public CatalogChangeListener(int capacity, float loadFactor, ItemComparer comparer) {
        this(capacity, loadFactor);
        this.comparer = comparer;
    }

    @Deprecated
    public CatalogChangeListener(int capacity, HashProvider hashProvider, Comparator comparator) {
        this(capacity, 1.0f, hashProvider, comparator);
    }

    public CatalogChangeListener(int capacity, ItemComparer comparer) {
        this(capacity, 1.0f, comparer);
    }

    @Deprecated
    public CatalogChangeListener(HashProvider hashProvider, Comparator comparator) {
        this(0, 1.0f, hashProvider, comparator);
    }

    @Deprecated
    public CatalogChangeListener(HashTable table, float loadFactor, HashProvider hashProvider, Comparator comparator) {
        // The size is read before the null check because the delegated constructor call must come
        // first; a null table therefore builds an empty table and then throws.
        this((table != null) ? table.size() : 0, loadFactor, hashProvider, comparator);
        if (table == null) {
            throw new ArgumentNullException("d", "Dictionary cannot be null");
        }
        DictionaryEntry entry = table.dictionaryIterator();
        while (entry.hasNext()) {
            // put2 throws on duplicate keys, so a source that yields the same key twice aborts the
            // copy partway.
            put2(entry.getKey(), entry.getValue());
        }
    }

    @Deprecated
    public CatalogChangeListener(HashTable table, HashProvider hashProvider, Comparator comparator) {
        this(table, 1.0f, hashProvider, comparator);
    }

    private void incrementVersion() {
        ++version;
    }

    /**
     * Fills every slot with an empty Bucket so probing code can read key and hash without checking
     * the slot itself for null.
     */
    private static Bucket[] createBuckets(int size) {
        Bucket[] buckets = new Bucket[size];
        for (int i = 0; i < size; i++) {
            buckets[i] = new Bucket();
        }
        return buckets;
    }

    /**
     * Shared by set (overwrite allowed) and put2 (checkDuplicate true, which throws if the key
     * exists). Growth is decided before probing, so the slot found belongs to the array that will
     * hold the entry.
     */
    private void insert(Object key, Object value, boolean checkDuplicate) {
        if (key == null) {
            throw new ArgumentNullException("key", "Key cannot be null");
        }
        int currentCount = count;
        int currentThreshold = threshold;
        // Growth doubles the length and asks getPrime for the new size; with 11 buckets it asks
        // for 22.
        if (currentCount >= currentThreshold) {
            int newSize = AuthParams.getPrime(buckets.length << 1);
            rehash(newSize);
        } else if (collisionCount > currentThreshold && currentCount > 100) {
            rehash(buckets.length);
        }

        long[] plan = {0L};
        long[] lengthHolder = {0L};
        // computeHash fills plan[0] with the start hash and lengthHolder[0] with the step, both
        // for the current length; the one-element arrays act as out parameters.
        long hash = computeHash(key, buckets.length, plan, lengthHolder);
        int index = (int) ((plan[0] & 0xFFFFFFFFL) % buckets.length);
        int attempts = 0;
        int firstFree = -1;
        while (true) {
            // Remember the first removed slot that can be reused
            if (firstFree == -1 && buckets[index].key == buckets && buckets[index].hash < 0) {
                firstFree = index;
            }
            // An empty slot ends the chain: the key is absent, and this slot or the remembered
            // marker takes the new entry.
            if (buckets[index].key == null) {
                break;
            }
            // A marker whose collision bit is clear also ends the chain, since no later entry was
            // probed past it.
            if (buckets[index].key == buckets && (buckets[index].hash & 0x80000000L) == 0L) {
                break;
            }
            // Only the low 31 bits of the stored hash are compared, because the sign bit is the
            // collision flag; the cheap hash test runs before keysEqual.
            if ((buckets[index].hash & Integer.MAX_VALUE) == (hash & 0xFFFFFFFFL) && keysEqual(buckets[index].key, key)) {
                if (checkDuplicate) {
                    throw new ArgumentOutOfRangeException(StringUtils2.format("Item has already been added. Key in dictionary: '{0}'  Key being added: '{1}'", buckets[index].key, key));
                }
                // An overwrite keeps count unchanged but still bumps version, so open enumerators
                // fail and readers in get6 retry.
                writing = true;
                buckets[index].value = value;
                incrementVersion();
                writing = false;
                return;
            }
            // Marks each slot passed so later lookups know to continue beyond it; once a reusable
            // marker has been found, later slots need no mark because the new entry will sit
            // before them.
            if (firstFree == -1 && buckets[index].hash >= 0) {
                buckets[index].hash |= 0xFFFFFFFF80000000L;
                collisionCount++;
            }
            // Example with 11 buckets and hash 100: start 100 % 11 = 1, step ((100 >> 5) + 1) % 10
            // + 1 = 5, so the probe visits 1, 6, 0, 5, 10, 4 and so on.
            index = (int) ((index + (lengthHolder[0] & 0xFFFFFFFFL)) % buckets.length);
            attempts++;
            // After as many probes as there are slots, the sequence is exhausted; the entry can
            // still go into a remembered marker, otherwise insertion fails.
            if (attempts >= buckets.length) {
                if (firstFree == -1) {
                    throw new InvalidOperationException("Hashtable insert failed. Load factor too high.");
                }
                writing = true;
                buckets[firstFree].value = value;
                buckets[firstFree].key = key;
                // OR keeps the slot's existing collision bit while storing the 31-bit hash, so
                // chains that pass through this slot stay reachable.
                buckets[firstFree].hash |= hash;
                ++count;
                incrementVersion();
                writing = false;
                return;
            }
        }
        // Reusing the earliest marker places the entry at the first free point of its chain, so
        // later lookups reach it sooner.
        if (firstFree != -1) {
            index = firstFree;
        }
        writing = true;
        buckets[index].value = value;
        buckets[index].key = key;
        buckets[index].hash |= hash;
        ++count;
        incrementVersion();
        writing = false;
    }

    /**
     * Returns a thread-safe wrapper around the specified table.
     */
    public static CatalogChangeListener synchronizedTable(CatalogChangeListener table) {
        if (table == null) {
            throw new ArgumentNullException("table");
        }
        // The wrapper holds the given table and delegates to it, so changes made through either
        // one are visible in both.
        return new SynchronizedTable(table);
    }

    /**
     * Builds newSize fresh buckets and reinserts live entries with their collision bits stripped;
     * markers are dropped, and collision bits are set anew only where the new layout collides.
     */
    private void rehash(int newSize) {
        collisionCount = 0;
        Bucket[] newBuckets = createBuckets(newSize);
        for (int i = 0; i < buckets.length; i++) {
            Bucket item = buckets[i].copy();
            Object itemKey = item.key;
            if (itemKey != null && itemKey != buckets) {
                Object itemValue = item.value;
                int itemHash = item.hash & Integer.MAX_VALUE;
                // Uses the same step formula as computeHash but with the new length, so later
                // lookups follow exactly the sequence used for this placement.
                long length = ((itemHash & 0xFFFFFFFFL) >> 5) + 1L;
                long plan = length % (newBuckets.length - 1) + 1L;
                long index = (itemHash & 0xFFFFFFFFL) % newBuckets.length;
                while (newBuckets[(int) index].key != null && newBuckets[(int) index].key != buckets) {
                    if (newBuckets[(int) index].hash >= 0) {
                        newBuckets[(int) index].hash |= 0xFFFFFFFF80000000L;
                        collisionCount++;
                    }
                    index = (int) ((index + (plan & 0xFFFFFFFFL)) % newBuckets.length);
                }
                newBuckets[(int) index].value = itemValue;
                newBuckets[(int) index].key = itemKey;
                newBuckets[(int) index].hash |= itemHash;
            }
        }
        // The new array, threshold and version are published together under the writing flag; a
        // reader that already took a snapshot of the old array keeps walking that array.
        writing = true;
        buckets = newBuckets;
        threshold = (int) (loadFactor * newSize);
        incrementVersion();
        writing = false;
    }

    /**
     * Masking the sign bit puts the hash in 0..Integer.MAX_VALUE, since the sign bit of a stored
     * hash is reserved. The step ((hash >> 5) + 1) % (bucketCount - 1) + 1 lies between 1 and
     * bucketCount - 1, so probing always moves; with a prime bucketCount every such step reaches
     * all slots.
     */
    private long computeHash(Object key, int bucketCount, long[] plan, long[] lengthHolder) {
        long hash = hashOf(key) & Integer.MAX_VALUE;
        plan[0] = hash;
        lengthHolder[0] = ((plan[0] & 0xFFFFFFFFL) >> 5) + 1L;
        lengthHolder[0] = lengthHolder[0] % (bucketCount - 1) + 1L;
        return hash;
    }

    /**
     * Returns false when key1 is the bucket array, so a removed-slot marker never matches a real
     * key; with no comparer, a null key1 also yields false.
     */
    protected boolean keysEqual(Object key1, Object key2) {
        if (ByteStream.isSameReference(buckets, key1)) {
            return false;
        } else if (comparer != null) {
            return comparer.equal(key1, key2);
        } else {
            if (key1 == null) {
                return false;
            } else {
                return key1.equals(key2);
            }
        }
    }

    /**
     * Gets an object that can be used to synchronize access to the hashtable.
     */
    @Override
    public Object getSyncRoot() {
        return syncRoot;
    }

    /**
     * Copies the elements of the collection to an array.
     */
    @Override
    public void copyTo(ArrayBase array, int index) {
        // All checks run before anything is written, so a bad argument leaves the destination
        // untouched.
        if (array == null) {
            throw new ArgumentNullException("array", "Array cannot be null");
        } else if (array.getRank() != 1) {
            throw new ArgumentOutOfRangeException("Only single dimensional arrays are supported for the requested action");
        }
        if (index < 0) {
            throw new ArgumentOutOfRangeException2("arrayIndex", "Non-negative number required");
        }
        if (array.getTotalLength() - index < count) {
            throw new ArgumentOutOfRangeException("Destination array is not long enough to copy all the items in the collection. Check array index and length");
        }
        // Walks slots from last to first, the same order HashEnumerator uses, writing one
        // KeyValuePair object per live entry from index upward.
        int i = buckets.length;
        while (--i >= 0) {
            Object itemKey = buckets[i].key;
            if (itemKey != null && itemKey != buckets) {
                array.setValue(((new KeyValuePair(itemKey, buckets[i].value)).toObject()), index++);
            }
        }
    }

    /**
     * Gets the collection of values stored in the dictionary.
     */
    public PdfFieldIterable getValues() {
        if (valuesView == null) {
            valuesView = new ValueCollection(this);
        }
        return valuesView;
    }

    /**
     * Gets the value associated with the specified key.
     */
    @Override
    public Object get6(Object key) {
        Bucket bucket = new Bucket();
        int currentVersion;
        long[] plan = {0L};
        long[] lengthHolder = {0L};
        if (key == null) {
            throw new ArgumentNullException("key", "Key cannot be null");
        }
        // Works on a local copy of the array reference, so a concurrent rehash that replaces
        // buckets cannot shift slots mid-walk.
        Bucket[] snapshot = buckets;
        long hash = computeHash(key, snapshot.length, plan, lengthHolder);
        int index = (int) ((hash & 0xFFFFFFFFL) % snapshot.length);
        int visited = 0;
        int spinCount = 0;
        do {
            spinCount = 0;
            // Copies the slot into a local Bucket, then retries if a writer was active or version
            // moved during the copy; every eighth retry sleeps 1 ms so a long write gets time to
            // finish.
            do {
                currentVersion = version;
                snapshot[index].copyInto(bucket);
                spinCount++;
                if (spinCount % 8 == 0) {
                    ManagedThread.sleep(1);
                }
            } while (writing || currentVersion != version);
            if (bucket.key == null) {
                return null;
            } else if ((bucket.hash & Integer.MAX_VALUE) == (hash & 0xFFFFFFFFL) && keysEqual(bucket.key, key)) {
                return bucket.value;
            }
            index = (int) ((index + (lengthHolder[0] & 0xFFFFFFFFL)) % snapshot.length);
            // A slot without the collision bit was never probed past, so the key cannot lie
            // further along the chain.
            if (bucket.hash >= 0) {
                return null;
            }
            visited++;
        } while (visited < snapshot.length);
        return null;
    }

    /**
     * Builds an array sized exactly count and fills it from the highest slot down, giving a copy
     * detached from later changes.
     */
    KeyValuePair2[] snapshotEntries() {
        KeyValuePair2[] entries = new KeyValuePair2[count];
        int index = 0;
        for (int i = buckets.length; --i >= 0;) {
            Object itemKey = buckets[i].key;
            if (itemKey != null && itemKey != buckets) {
                entries[index++] = new KeyValuePair2(itemKey, buckets[i].value);
            }
        }
        return entries;
    }

    @Override
    public void clear() {
        // An empty table returns at once, so markers and collision bits left by earlier removals
        // remain until the next rehash.
        if (count == 0) {
            return;
        }
        writing = true;
        for (int i = 0; i < buckets.length; i++) {
            buckets[i].hash = 0;
            buckets[i].key = null;
            buckets[i].value = null;
        }
        count = 0;
        collisionCount = 0;
        incrementVersion();
        writing = false;
    }

    @Override
    public boolean contains(Object key) {
        return containsKey(key);
    }

    @Override
    public boolean containsKey(Object key) {
        // Follows the same probe as get6 but reads each slot once, without the writing/version
        // retry.
        Bucket bucket = new Bucket();
        long[] plan = {0L};
        long[] lengthHolder = {0L};
        if (key == null) {
            throw new ArgumentNullException("key", "Key cannot be null");
        }
        Bucket[] snapshot = buckets;
        long hash = computeHash(key, snapshot.length, plan, lengthHolder);
        int index = (int) ((hash & 0xFFFFFFFFL) % snapshot.length);
        int visited = 0;
        do {
            snapshot[index].copyInto(bucket);
            if (bucket.key == null) {
                return false;
            } else if ((bucket.hash & Integer.MAX_VALUE) == (hash & 0xFFFFFFFFL) && keysEqual(bucket.key, key)) {
                return true;
            }
            index = (int) ((index + (lengthHolder[0] & 0xFFFFFFFFL)) % snapshot.length);
            if (bucket.hash >= 0) {
                return false;
            }
            visited++;
        } while (visited < snapshot.length);
        return false;
    }

    @Override
    public boolean containsValue(Object value) {
        // With a null argument only live slots count, since empty and removed slots also hold null
        // values.
        if (value == null) {
            int i = buckets.length;
            while (--i >= 0) {
                if ((buckets[i].key != null && buckets[i].key != buckets) && buckets[i].value == null) {
                    return true;
                }
            }
        } else {
            // Slots with null values, including empty and removed ones, are skipped here, so
            // markers never match.
            int i = buckets.length;
            while (--i >= 0) {
                Object itemValue = buckets[i].value;
                if ((itemValue != null) && itemValue.equals(value)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public Set entrySet() {
        // Returns a read-only copy taken now; later table changes do not show in it, and its
        // SimpleEntry objects are detached from the buckets.
        KeyValuePair2[] entries = snapshotEntries();
        final int total = entries.length;
        Map.Entry[] mapEntries = new Map.Entry[total];
        for (int i = 0; i < total; i++) {
            Map.Entry item =
                    new AbstractMap.SimpleEntry(entries[i].getKey(), entries[i].getValue());
            mapEntries[i] = item;
        }
        return new ReadOnlySet(ArrayBase.asArray(mapEntries));
    }

    /**
     * Gets the value associated with the specified key.
     */
    @Override
    public Object get(Object key) {
        return this.get6(key);
    }

    /**
     * Gets the collection of keys in the dictionary.
     */
    public PdfFieldIterable getKeys() {
        if (keysView == null) {
            keysView = new KeyCollection(this);
        }
        return keysView;
    }

    @Override
    public boolean isEmpty() {
        return count == 0;
    }

    @Override
    public DictionaryEntry dictionaryIterator() {
        // Mode 3 makes next return a KeyValuePair per entry; the key and value views use modes 1
        // and 2.
        return new HashEnumerator(this, 3);
    }

    @Override
    public Iterator iterator() {
        return this.dictionaryIterator();
    }

    @Override
    public Set keySet() {
        // Like entrySet, this is a snapshot copied through the key view into a fixed-size array.
        ArrayBase keys = ArrayBase.asArray(new Object[this.size()]);
        this.getKeys().copyTo(keys, 0);
        return new ReadOnlySet(keys);
    }

    /**
     * Callers check the destination length first; this only skips empty and removed slots and
     * writes values in descending slot order.
     */
    final void copyValuesTo(ArrayBase array, int index) {
        int i = buckets.length;
        while (--i >= 0) {
            Object itemKey = buckets[i].key;
            if (itemKey != null && itemKey != buckets) {
                array.setValue((buckets[i].value), index++);
            }
        }
    }

    /**
     * Adds or overwrites; an existing key is never an error here.
     */
    public void set(Object key, Object value) {
        insert(key, value, false);
    }

    @Override
    public Object put(Object key, Object value) {
        // The old value is read first so it can be returned; null means either no entry or a
        // stored null. The lookup and the write are separate steps.
        Object oldValue = this.get6(key);
        this.set(key, value);
        return oldValue;
    }

    @Override
    public void putAll(Map t) {
        // Each key goes through put, so existing keys are overwritten and each one costs a lookup
        // plus an insert.
        for (Object key : t.keySet()) {
            this.put(key, t.get(key));
        }
    }

    @Override
    public Object remove(Object key) {
        // removeKey does nothing for a missing key, so removing an absent key returns null and
        // leaves the table unchanged.
        Object oldValue = this.get6(key);
        this.removeKey(key);
        return oldValue;
    }

    @Override
    public int size() {
        return count;
    }

    @Override
    public Collection values() {
        ArrayBase values = ArrayBase.asArray(new Object[this.size()]);
        this.getValues().copyTo(values, 0);
        return new ReadOnlySet(values);
    }

    /**
     * Reached through computeHash from insert and every lookup; a null key would fail in hashCode,
     * which is why the public entry points reject null first.
     */
    protected int hashOf(Object key) {
        if (comparer != null) {
            return comparer.hash(key);
        } else {
            return (key.hashCode());
        }
    }

    final void copyKeysTo(ArrayBase array, int index) {
        int i = buckets.length;
        while (--i >= 0) {
            Object itemKey = buckets[i].key;
            if (itemKey != null && itemKey != buckets) {
                array.setValue(itemKey, index++);
            }
        }
    }

    /**
     * Walks the same probe sequence as get6, but directly on the field without a snapshot or
     * retry.
     */
    public void removeKey(Object key) {
        Bucket bucket = new Bucket();
        long[] plan = {0L};
        long[] lengthHolder = {0L};
        if (key == null) {
            throw new ArgumentNullException("key", "Key cannot be null");
        }
        long hash = computeHash(key, buckets.length, plan, lengthHolder);
        int index = (int) ((hash & 0xFFFFFFFFL) % buckets.length);
        int visited = 0;
        do {
            buckets[index].copyInto(bucket);
            if ((bucket.hash & Integer.MAX_VALUE) == (hash & 0xFFFFFFFFL) && keysEqual(bucket.key, key)) {
                writing = true;
                // Keeps only the collision bit. If it is set, other entries were probed past this
                // slot, so the key becomes the bucket-array marker to keep their chains reachable;
                // otherwise the slot goes back to empty.
                buckets[index].hash &= 0xFFFFFFFF80000000L;
                if (buckets[index].hash != 0) {
                    buckets[index].key = buckets;
                } else {
                    buckets[index].key = null;
                }
                buckets[index].value = null;
                --count;
                incrementVersion();
                writing = false;
                return;
            }
            index = (int) ((index + (lengthHolder[0] & 0xFFFFFFFFL)) % buckets.length);
            // Reaching the end of the chain without a match is not an error; the method simply
            // returns.
            if (bucket.hash >= 0) {
                return;
            }
            visited++;
        } while (visited < buckets.length);
    }

    @Override
    public void put2(Object key, Object value) {
        // Adds without overwriting; an existing equal key makes insert throw.
        insert(key, value, true);
    }

    /**
     * Immutable Set over a fixed ArrayBase snapshot; every mutator throws NotSupportedException
     * and queries delegate to the array.
     */
    final class ReadOnlySet implements Set {
        private ArrayBase items;

        ReadOnlySet(ArrayBase items) {
            this.items = items;
        }

        @Override
        public final boolean add(Object o) {
            throw new NotSupportedException("Collection is read only");
        }

        @Override
        public final boolean addAll(Collection collection) {
            throw new NotSupportedException("Collection is read only");
        }

        @Override
        public final void clear() {
            throw new NotSupportedException("Collection is read only");
        }

        @Override
        public final boolean contains(Object o) {
            return items.contains(o);
        }

        @Override
        public final boolean containsAll(Collection collection) {
            // Stops at the first missing element; an empty argument returns true.
            for (Object o : collection) {
                if (!contains(o)) {
                    return false;
                }
            }
            return true;
        }

        @Override
        public final boolean isEmpty() {
            return items.getTotalLength() == 0;
        }

        @Override
        public final Iterator iterator() {
            return items.dictionaryIterator();
        }

        @Override
        public final boolean remove(Object o) {
            throw new NotSupportedException("Collection is read only");
        }

        @Override
        public final boolean removeAll(Collection collection) {
            throw new NotSupportedException("Collection is read only");
        }

        @Override
        public final boolean retainAll(Collection collection) {
            throw new NotSupportedException("Collection is read only");
        }

        @Override
        public final int size() {
            return items.getTotalLength();
        }

        @Override
        public final Object[] toArray() {
            // Copies into a new array of exactly size() elements.
            Object[] result = new Object[size()];
            ArrayBase array = ArrayBase.asArray(result);
            items.copyTo(array, 0);
            return result;
        }

        @Override
        public final Object[] toArray(Object[] array) {
            // A fresh array is made only when the given one is too small.
            if (array.length < size()) {
                array = new Object[size()];
            }
            // The copy starts at position 0, and anything past size() in a larger given array is
            // left as it was.
            items.copyTo(ArrayBase.asArray(array), 0);
            return array;
        }
    }

    /**
     * Mutators and bulk copies lock the wrapped table's sync root, while get6, contains,
     * containsKey, size, isEmpty and dictionaryIterator run unlocked. Inherited methods such as
     * put, remove, get, entrySet, keySet and values still reach the wrapped table because they
     * call methods overridden here.
     */
    static final class SynchronizedTable extends CatalogChangeListener {
        private CatalogChangeListener table;

        SynchronizedTable(CatalogChangeListener table) {
            super((byte) 0);
            this.table = table;
        }

        /**
         * Returns the wrapped table's root, so callers locking the wrapper's root lock the same
         * object its own methods use.
         */
        public final Object getSyncRoot() {
            return table.getSyncRoot();
        }

        public final void copyTo(ArrayBase array, int index) {
            synchronized (table.getSyncRoot()) {
                table.copyTo(array, index);
            }
        }

        public final PdfFieldIterable getValues() {
            synchronized (table.getSyncRoot()) {
                return table.getValues();
            }
        }

        @Override
        public final Object get6(Object key) {
            // Runs without the lock and relies on the wrapped table's writing flag and version
            // retry.
            return table.get6(key);
        }

        @Override
        final KeyValuePair2[] snapshotEntries() {
            synchronized (table.getSyncRoot()) {
                return table.snapshotEntries();
            }
        }

        public final void clear() {
            synchronized (table.getSyncRoot()) {
                table.clear();
            }
        }

        @Override
        public final boolean contains(Object key) {
            return table.contains(key);
        }

        @Override
        public final boolean containsKey(Object key) {
            return table.containsKey(key);
        }

        public final boolean containsValue(Object value) {
            synchronized (table.getSyncRoot()) {
                return table.containsValue(value);
            }
        }

        public final PdfFieldIterable getKeys() {
            synchronized (table.getSyncRoot()) {
                return table.getKeys();
            }
        }

        @Override
        public final boolean isEmpty() {
            return table.isEmpty();
        }

        /**
         * The enumerator belongs to the wrapped table and is not locked; a concurrent change makes
         * its hasNext throw.
         */
        public final DictionaryEntry dictionaryIterator() {
            return table.dictionaryIterator();
        }

        public final Iterator iterator() {
            return this.dictionaryIterator();
        }

        public final void set(Object key, Object value) {
            synchronized (table.getSyncRoot()) {
                table.set(key, value);
            }
        }

        @Override
        public final int size() {
            return table.size();
        }

        public final void removeKey(Object key) {
            synchronized (table.getSyncRoot()) {
                table.removeKey(key);
            }
        }

        public final void put2(Object key, Object value) {
            synchronized (table.getSyncRoot()) {
                table.put2(key, value);
            }
        }
    }

    /**
     * Live view of the values: size and enumeration read the table on each call, and copyTo
     * validates before delegating to copyValuesTo.
     */
    static final class ValueCollection implements PdfFieldIterable, SeekableIterable {
        private CatalogChangeListener table;

        ValueCollection(CatalogChangeListener table) {
            this.table = table;
        }

        public final Object getSyncRoot() {
            return table.getSyncRoot();
        }

        public final void copyTo(ArrayBase array, int index) {
            if (array == null) {
                throw new ArgumentNullException("array", "Array cannot be null");
            } else if (array.getRank() != 1) {
                throw new ArgumentOutOfRangeException("Only single dimensional arrays are supported for the requested action");
            }
            if (index < 0) {
                throw new ArgumentOutOfRangeException2("arrayIndex", "Non-negative number required");
            }
            if (array.getTotalLength() - index < table.size()) {
                throw new ArgumentOutOfRangeException("Destination array is not long enough to copy all the items in the collection. Check array index and length");
            }
            table.copyValuesTo(array, index);
        }

        public final ResettableIterator dictionaryIterator() {
            // Mode 2 makes next return values only.
            return new HashEnumerator(table, 2);
        }

        public final Iterator iterator() {
            return this.dictionaryIterator();
        }

        public final int size() {
            return table.size();
        }
    }

    /**
     * Live view of the keys, built the same way as ValueCollection but delegating to copyKeysTo.
     */
    static final class KeyCollection implements PdfFieldIterable, SeekableIterable {
        private CatalogChangeListener table;

        KeyCollection(CatalogChangeListener table) {
            this.table = table;
        }

        public final Object getSyncRoot() {
            return table.getSyncRoot();
        }

        public final void copyTo(ArrayBase array, int index) {
            if (array == null) {
                throw new ArgumentNullException("array", "Array cannot be null");
            } else if (array.getRank() != 1) {
                throw new ArgumentOutOfRangeException("Only single dimensional arrays are supported for the requested action");
            }
            if (index < 0) {
                throw new ArgumentOutOfRangeException2("arrayIndex", "Non-negative number required");
            }
            if (array.getTotalLength() - index < table.size()) {
                throw new ArgumentOutOfRangeException("Destination array is not long enough to copy all the items in the collection. Check array index and length");
            }
            table.copyKeysTo(array, index);
        }

        public final ResettableIterator dictionaryIterator() {
            // Mode 1 makes next return keys only.
            return new HashEnumerator(table, 1);
        }

        public final Iterator iterator() {
            return this.dictionaryIterator();
        }

        public final int size() {
            return table.size();
        }
    }

    /**
     * Walks slots from the highest down. hasNext advances to the next live slot and caches its key
     * and value; next returns the cached item without moving, so each next must follow a hasNext,
     * and two next calls in a row return the same item.
     */
    static final class HashEnumerator implements DictionaryEntry, ResettableIterator {
        private Object key;
        private Object value;
        private CatalogChangeListener table;
        private int index;
        /**
         * Table version at construction; any later change to the table makes hasNext and reset
         * throw.
         */
        private int version;
        private boolean valid;
        /**
         * 1 yields keys, 2 yields values, and any other value yields KeyValuePair objects.
         */
        private int mode;

        HashEnumerator(CatalogChangeListener table, int mode) {
            this.table = table;
            // Starts one past the last slot because hasNext decrements before reading.
            index = table.buckets.length;
            version = table.version;
            valid = false;
            this.mode = mode;
        }

        public final KeyValuePair getEntry() {
            if (valid) {
                return new KeyValuePair(key, value);
            } else {
                throw new InvalidOperationException("Enumeration has either not started or has already finished");
            }
        }

        public final Object getKey() {
            if (valid) {
                return key;
            } else {
                throw new InvalidOperationException("Enumeration has not started. Call HasNext");
            }
        }

        public final Object getValue() {
            if (valid) {
                return value;
            } else {
                throw new InvalidOperationException("Enumeration has either not started or has already finished");
            }
        }

        public final boolean hasNext() {
            if (version != table.version) {
                throw new InvalidOperationException("Collection was modified; enumeration operation may not execute");
            }
            while (index > 0) {
                // Reads the table's current array on every step; the version check at the top of
                // the call is what guards against a replaced array.
                Object itemKey = table.buckets[--index].key;
                if (itemKey != null && itemKey != table.buckets) {
                    this.key = itemKey;
                    value = (table.buckets[index].value);
                    valid = true;
                    return true;
                }
            }
            // After the last slot valid is false, so getKey, getValue, getEntry and next throw.
            valid = false;
            return false;
        }

        public final Object next() {
            if (valid) {
                if (mode == 1) {
                    return key;
                } else if (mode == 2) {
                    return value;
                } else {
                    return new KeyValuePair(key, value);
                }
            }
            throw new InvalidOperationException("Enumeration has either not started or has already finished");
        }

        public final void remove() {
            throw new NotSupportedException();
        }

        /**
         * Does not refresh the captured version, so a table changed since construction leaves this
         * enumerator unusable even after reset.
         */
        public final void reset() {
            if (version != table.version) {
                throw new InvalidOperationException("Collection was modified; enumeration operation may not execute");
            }
            valid = false;
            index = table.buckets.length;
            key = null;
            value = null;
        }
    }

    /**
     * Mutable slot: a null key means empty, a key equal to the owning bucket array means removed,
     * and the low 31 bits of hash hold the key's hash.
     */
    static final class Bucket extends Producer<Bucket> {
        /**
         * Never reassigned, so the assertion branch in equals does not run.
         */
        private static boolean assertionsDisabled = true;
        public Object value;
        public Object key;
        public int hash;

        /**
         * Copies fields into an existing Bucket so a reader gets a consistent local view without
         * allocating a new object per probe.
         */
        public void copyInto(Bucket bucket) {
            bucket.key = key;
            bucket.value = value;
            bucket.hash = hash;
        }

        public Bucket copy() {
            Bucket bucket = new Bucket();
            copyInto(bucket);
            return bucket;
        }

        @Override
        public Object clone() {
            return copy();
        }

        @Override
        public boolean equals(Object object) {
            if (!assertionsDisabled && object == null) {
                throw new AssertionError();
            } else if (ByteStream.isSameReference(null, object)) {
                return false;
            } else if (ByteStream.isSameReference(this, object)) {
                return true;
            } else if (object instanceof Bucket) {
                Bucket other = (Bucket) object;
                // Equal only when key, value and the full hash, including the collision bit, all
                // match.
                return (ByteStream.equalsNullSafe(other.key, key)) && (ByteStream.equalsNullSafe((other.value), value)) && (other.hash == hash);
            } else {
                return false;
            }
        }

        @Override
        public int hashCode() {
            // Combines key, value and hash with the multiply-by-31 pattern, over the same fields
            // equals compares.
            int result = 0;
            result = 31 * result + ((key != null) ? key.hashCode() : 0);
            result = 31 * result + ((value != null) ? value.hashCode() : 0);
            result = 31 * result + hash;
            return result;
        }

        @Override
        public Object produce() {
            return copy();
        }
    }

    /**
     * Adapts a legacy Comparator and hash provider pair to ItemComparer; either part may be null,
     * falling back to hashCode or Comparable.
     */
    static class ComparerAdapter implements ItemComparer {
        private Comparator comparator;
        private HashProvider hashProvider;

        ComparerAdapter(Comparator comparator, HashProvider hashProvider) {
            this.comparator = comparator;
            this.hashProvider = hashProvider;
        }

        public int hash(Object object) {
            // A null argument throws here rather than reaching hashCode or the provider.
            if (object == null) {
                throw new ArgumentNullException("obj");
            }
            if (hashProvider != null) {
                return hashProvider.getHashCode(object);
            } else {
                return object.hashCode();
            }
        }

        public boolean equal(Object first, Object second) {
            int result;
            // Identical references, including two nulls, count as equal before the comparator is
            // consulted; a single null never equals a non-null.
            if (first == second) {
                result = 0;
            } else if (first == null) {
                result = -1;
            } else if (second == null) {
                result = 1;
            } else if (comparator != null) {
                result = comparator.compare(first, second);
            } else {
                // Without a comparator, first must implement Comparable; otherwise the call throws
                // rather than falling back to equals.
                Comparable comparable = Coercions.castOrNull(first, Comparable.class);
                if (comparable == null) {
                    throw new ArgumentOutOfRangeException("At least one object must implement java.lang.Comparable");
                }
                result = comparable.compareTo(second);
            }
            return result == 0;
        }
    }
}

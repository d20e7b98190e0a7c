/*
 * Implements a hash map with open addressing and double hashing over an array of Bucket slots,
 * each holding a key, a value and an int whose low 31 bits store the key's hash and whose high bit
 * marks that some other key probed past the slot. insert, getItem, containsKey and removeKey all
 * get a start slot and a step from computeHashes and walk the same probe sequence, and rehash
 * repeats that formula inline, so any change must be made in all of them. A removed slot that lies
 * on another key's probe path keeps the bucket array itself as a sentinel key so lookups keep
 * walking, and rehash drops those sentinels. Writers bump modCount and raise the volatile writing
 * flag; getItem polls both to retry torn reads, and enumerators fail once modCount changes. Nested
 * types supply read-only snapshot sets, live key and value views, an enumerator and a wrapper that
 * locks writes on the table's syncRoot.
 */
package app.forms.core.lang.system.glyphvector;

import app.lib.base.core.annotation.ClassMarker;
import app.forms.core.collections.Hasher;
import app.forms.core.common.lang.base.types.BaseValueSupplier;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.core.util.base.StringIndex;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentOutOfRangeException;
import app.imaging.engine.image.internal.runtime.exceptions.InvalidStateException;
import app.imaging.engine.image.internal.runtime.exceptions.NotSupportedException;
import vendor.shared.bundle.core.compat.dotnet.system.runtime.serialization.SerializationException;
import app.forms.core.lang.system.hashing.AuthParams;
import app.forms.runtime.core.system.serialization.BundleListener;
import app.forms.core.lang.system.serialization.DataBundle;
import app.forms.core.lang.system.serialization.DataSerializable;
import app.forms.runtime.core.system.serialization.StateBox;
import app.forms.common.runtime.interop.system.core.ArrayBase;
import app.forms.common.runtime.interop.system.core.Copyable;
import app.forms.common.runtime.interop.system.core.ReferenceUtil;
import app.forms.core.lang.system.util.StringFormat;
import app.forms.common.runtime.interop.system.core.TypeWrapper;
import app.forms.runtime.timer.LocaleThread;

import java.util.AbstractMap;
import java.util.Collection;
import java.util.Comparator;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

@ClassMarker
public class ByteSink implements DataSerializable, BundleListener, Copyable, IndexedCollection, Collation,
		TypedIterable, Map {
	/**
	 * Entry names matching those onChanged writes into a DataBundle; onChanged also writes
	 * Version, which is not in this list.
	 */
	private static final StringIndex serializationKeys = new StringIndex(
			"LoadFactor", "HashSize", "KeyComparer", "Comparer",
			"HashCodeProvider", "Keys", "Values");

	/**
	 * Created on the first getValuesView call and reused; a live view over this table, not a copy.
	 */
	private IndexedCollection valuesView;

	/**
	 * Number of live entries; removed-slot sentinels are not counted.
	 */
	private int count;

	/**
	 * Bumped on every change, including value replacement and rehash; enumerators snapshot it, and
	 * getItem compares it before and after reading a slot.
	 */
	private volatile int modCount;

	private IndexedCollection keysView;

	/**
	 * Slots whose collision bit was set since the last rehash or clear; once this exceeds
	 * threshold with more than 100 entries, insert rehashes at the same size to clear the bits.
	 */
	private int collisionCount;

	private final Object syncRoot = new Object();

	/**
	 * Already scaled by 0.72 in the constructor; copy and onChanged pass the scaled value on
	 * unchanged.
	 */
	private float loadFactor;

	/**
	 * At least 11 slots for every public constructor; each slot object is allocated up front and
	 * its fields are changed in place.
	 */
	private Bucket[] buckets;

	/**
	 * Count at which the next insert grows the array: (int)(loadFactor * buckets.length).
	 */
	private int threshold;

	/**
	 * True while a writer changes slot fields or swaps the array; getItem keeps re-reading while
	 * it is set.
	 */
	private volatile boolean writing;

	/**
	 * Null means keys use their own hashCode and equals.
	 */
	private Hasher keyComparer;

	/**
	 * Starts with 11 buckets and a threshold of 7, since 0.72 * 11 = 7.92 truncates to 7.
	 */
	public ByteSink() {
		this(0, 1.0f);
	}

	/**
	 * The caller's factor in [0.1, 1.0] is scaled by 0.72, and the bucket count is picked so
	 * capacity entries fit below the threshold. For capacity 100 and factor 1.0, rawSize is 100 /
	 * 0.72 ≈ 138.9, so the size comes from AuthParams.getPrime(138); a rawSize of 11 or less gives
	 * 11 buckets.
	 */
	public ByteSink(int capacity, float loadFactor) {
		if (capacity < 0) {
			throw new ArgumentOutOfRangeException("capacity",
					"Non-negative number required");
		}
		// NaN fails both range comparisons, so it needs its own test.
		if ((loadFactor < 0.1f) || (loadFactor > 1.0f) || Float.isNaN(loadFactor)) {
			throw new ArgumentOutOfRangeException("loadFactor",
					StringFormat.format("Load factor needs to be between {0} and {1}",
							0.1, 1.0));
		}
		this.loadFactor = 0.72f * loadFactor;
		double rawSize = capacity / this.loadFactor;
		// rawSize is a double so the overflow is caught before the cast to int.
		if (rawSize > Integer.MAX_VALUE) {
			throw new ArgumentException(
					"Hashtable's capacity overflowed and went negative. Check load factor, capacity and the current size of the table");
		}
		int initialSize = ((rawSize > 11) ? AuthParams.getPrime((int) rawSize) : 11);
		buckets = newBuckets(initialSize);
		this.threshold = (int) (this.loadFactor * initialSize);
		this.writing = false;
	}

	/**
	 * Both arguments null keeps the default hashCode and equals behaviour; otherwise the pair is
	 * wrapped in a KeyComparerAdapter, which onChanged later splits into separate Comparer and
	 * HashCodeProvider entries.
	 */
	@Deprecated
	public ByteSink(int capacity, float loadFactor,
	             HashCodeProvider codeProvider, Comparator comparator) {
		this(capacity, loadFactor);
		this.keyComparer = ((codeProvider == null) && (comparator == null)) ? null
				: new KeyComparerAdapter(comparator, codeProvider);
	}

	public ByteSink(int capacity, float loadFactor, Hasher keyComparer) {
		this(capacity, loadFactor);
		this.keyComparer = keyComparer;
	}

	@Deprecated
	public ByteSink(int capacity, HashCodeProvider codeProvider,
	             Comparator comparator) {
		this(capacity, 1.0f, codeProvider, comparator);
	}

	public ByteSink(int capacity, Hasher keyComparer) {
		this(capacity, 1.0f, keyComparer);
	}

	/**
	 * Capacity is read from the collation before the null check runs, so a null collation reaches
	 * the throw with capacity 0. Entries are copied with add, so two source keys equal under the
	 * given comparer throw ArgumentException.
	 */
	@Deprecated
	public ByteSink(Collation collation, float loadFactor,
	             HashCodeProvider codeProvider, Comparator comparator) {
		this((collation != null) ? collation.size() : 0, loadFactor, codeProvider,
				comparator);
		if (collation == null) {
			throw new ArgumentNullException("d", "Dictionary cannot be null");
		}
		EntryIterator iterator = collation.entryIterator();
		while (iterator.hasNext()) {
			this.add(iterator.getKey(), iterator.getValue());
		}
	}

	@Deprecated
	public ByteSink(Collation collation, HashCodeProvider codeProvider,
	             Comparator comparator) {
		this(collation, 1.0f, codeProvider, comparator);
	}

	@Deprecated
	public ByteSink(HashCodeProvider codeProvider, Comparator comparator) {
		this(0, 1.0f, codeProvider, comparator);
	}

	public ByteSink(Hasher keyComparer) {
		this(0, 1.0f, keyComparer);
	}

	/**
	 * Leaves buckets null and every count at zero; only SynchronizedTable calls it, and it
	 * forwards the table operations it overrides to the wrapped table.
	 */
	ByteSink(byte b) {
	}

	/**
	 * Writes through the wrapper lock on the wrapped table's syncRoot; getItem, containsKey,
	 * contains, size, toEntries and entryIterator are forwarded without taking the lock.
	 */
	public static ByteSink synchronizedTable(ByteSink table) {
		if (table == null) {
			throw new ArgumentNullException("table");
		}
		return new SynchronizedTable(table);
	}

	// Double hashing: the second hash is the probe step between buckets.
	private long computeHashes(Object key, int bucketCount, long[] hash,
	                                 long[] secondHash) {
		// Masking to 31 bits keeps the stored hash non-negative and clear of the collision bit.
		hash[0] = this.hashOf(key) & 0x7FFFFFFF;
		// The step lies in 1..bucketCount-1, so it is never zero. For hash 1000 and 11 buckets:
		// ((1000 >> 5) + 1) % 10 + 1 = 3, the walk starts at slot 1000 % 11 = 10, then goes to (10
		// + 3) % 11 = 2.
		secondHash[0] = ((((hash[0] & 0xFFFFFFFFL) >> 5) + 1) % (bucketCount - 1)) + 1;
		return hash[0];
	}

	/**
	 * Every slot gets its own Bucket object, because all writers mutate slot fields in place.
	 */
	private static Bucket[] newBuckets(int count) {
		Bucket[] buckets = new Bucket[count];
		for (int i = 0; i < count; ++i) {
			buckets[i] = new Bucket();
		}
		return buckets;
	}

	private void incrementModCount() {
		++this.modCount;
	}

	/**
	 * Grows or cleans the table first, then walks the probe sequence from computeHashes. With
	 * shouldOverwrite true (as add calls it) a matching key throws; with false (as set calls it)
	 * the value is replaced in place and count stays the same. A new key goes into the first
	 * reusable removed slot seen, or else into the slot where the walk stopped.
	 */
	private void insert(Object key, Object value, boolean shouldOverwrite) {
		if (key == null) {
			throw new ArgumentNullException("key", "Key cannot be null");
		}
		// Growth is checked before the key is looked up, so even setting an existing key while at
		// the threshold rehashes.
		if ((this.count >= this.threshold)) {
			int newBucketCount = AuthParams
					.getPrime(this.buckets.length << 1);
			this.rehash(newBucketCount);
		} else if ((this.collisionCount > this.threshold)
				&& (this.count > 100)) {
			int newBucketCount = this.buckets.length;
			this.rehash(newBucketCount);
		}
		long[] hash = { 0L };
		long[] secondHash = { 0L };
		long hashCode = this.computeHashes(key, this.buckets.length,
				hash, secondHash);
		hash = new long[] { hashCode };
		int ptr = (int) ((hash[0] & 0xFFFFFFFFL) % this.buckets.length);
		// First removed slot on the path whose collision bit is set, or -1; reusing it puts the
		// key earlier on its probe path.
		int firstEmpty = -1;
		int terminateKey = 0;
		while (true) {
			// A slot whose key is the bucket array itself has been removed and may be reused.
			if ((firstEmpty == -1)
					&& (this.buckets[ptr].key == this.buckets)
					&& (this.buckets[ptr].hashCode < 0)) {
				firstEmpty = ptr;
			}
			// A never-used slot ends the walk: no key on this path goes further.
			if (this.buckets[ptr].key == null) {
				break;
			}
			// A removed slot without the collision bit also ends the walk and can take the key.
			if ((this.buckets[ptr].key == this.buckets)
					&& ((this.buckets[ptr].hashCode & 0x80000000L) == 0)) {
				break;
			}
			// The stored 31-bit hash is compared first, so keysEqual runs only on likely matches.
			if ((((this.buckets[ptr].hashCode & 0x7FFFFFFF) == (hash[0] & 0xFFFFFFFFL)) && this
					.keysEqual(this.buckets[ptr].key, key))) {
				if (shouldOverwrite) {
					throw new ArgumentException(
							StringFormat
									.format("Item has already been added. Key in dictionary: '{0}'  Key being added: '{1}'",
											this.buckets[ptr].key, key));
				}
				// Replacing a value also raises writing and bumps modCount, so readers retry and
				// enumerators fail.
				this.writing = true;
				this.buckets[ptr].value = value;
				this.incrementModCount();
				this.writing = false;
				return;
			}
			// The high bit of the stored hash marks that probing must go on past this slot.
			if ((firstEmpty == -1) && (this.buckets[ptr].hashCode >= 0)) {
				Bucket bucket = this.buckets[ptr];
				bucket.hashCode |= 0x80000000L;
				++this.collisionCount;
			}
			ptr = ((int) ((ptr + (secondHash[0] & 0xFFFFFFFFL)) % this.buckets.length));
			terminateKey++;
			// After buckets.length probes the walk stops looking for an end.
			if (!(terminateKey >= this.buckets.length)) {
				continue;
			}
			// No end and no reusable slot means every slot on the path is live.
			if (firstEmpty == -1) {
				throw new InvalidStateException(
						"Hashtable insert failed. Load factor too high.");
			}
			this.writing = true;
			this.buckets[firstEmpty].value = value;
			this.buckets[firstEmpty].key = key;
			// OR-ing keeps the collision bit that earlier inserts set on this slot.
			this.buckets[firstEmpty].hashCode |= (int) hash[0] & 0x7FFFFFFF;
			++this.count;
			this.incrementModCount();
			this.writing = false;
			return;
		}
		if (firstEmpty != -1) {
			ptr = firstEmpty;
		}
		this.writing = true;
		this.buckets[ptr].value = value;
		this.buckets[ptr].key = key;
		this.buckets[ptr].hashCode |= (int) hash[0] & 0x7FFFFFFF;
		++this.count;
		this.incrementModCount();
		this.writing = false;
	}

	/**
	 * Reinserts every live entry into newBucketCount fresh slots, dropping sentinels and
	 * recomputing collision bits and collisionCount for the new layout. The old slots are only
	 * read, and the swap is the one step bracketed by writing and a modCount bump, so readers
	 * still on the old array see unchanged slots.
	 */
	private void rehash(int newBucketCount) {
		this.collisionCount = 0;
		Bucket[] old = this.buckets;
		Bucket[] newBuckets = newBuckets(newBucketCount);
		for (int ptr = 0; ptr < old.length; ++ptr) {
			Bucket bucket = old[ptr].duplicate();
			Object key = bucket.key;
			// this.buckets still refers to the old array here, so this test spots its sentinels.
			if ((key != null) && (key != this.buckets)) {
				Object value = bucket.value;
				int hashCode = bucket.hashCode;
				hashCode &= 0x7FFFFFFF;
				long hash = hashCode & 0xFFFFFFFFL;
				// Same step formula as computeHashes, applied to the stored hash so keys are not
				// hashed again.
				long secondHash = (((hash >> 5) + 1)
						% (newBuckets.length - 1)) + 1;
				long newPtr = hash % newBuckets.length;
				int terminateKey;
				while (true) {
					terminateKey = (int) newPtr;
					if ((newBuckets[terminateKey].key == null)
							|| (newBuckets[terminateKey].key == this.buckets)) {
						break;
					}
					if (newBuckets[terminateKey].hashCode >= 0) {
						Bucket colliding = newBuckets[terminateKey];
						colliding.hashCode |= 0x80000000L;
						++this.collisionCount;
					}
					newPtr = ((terminateKey + (secondHash & 0xFFFFFFFFL)) % newBuckets.length);
				}
				newBuckets[terminateKey].value = value;
				newBuckets[terminateKey].key = key;
				newBuckets[terminateKey].hashCode |= hashCode;
			}
		}
		this.writing = true;
		this.buckets = newBuckets;
		// Threshold follows the new size with the stored, already scaled factor.
		this.threshold = (int) (this.loadFactor * newBucketCount);
		this.incrementModCount();
		this.writing = false;
	}

	/**
	 * Lock object used by SynchronizedTable and returned by the views' self().
	 */
	@Override
	public Object self() {
		return this.syncRoot;
	}

	@Override
	public IndexedCollection getKeysView() {
		if (this.keysView == null) {
			this.keysView = new KeysView(this);
		}
		return this.keysView;
	}

	/**
	 * Walks slots from the highest index down, skipping empty and removed slots; copyValuesTo,
	 * toEntries and HashtableEnumerator use the same order, so the Nth key and the Nth value
	 * belong together. No bounds checks here: callers size or validate the array.
	 */
	final void copyKeysTo(ArrayBase array, int arrayIndex) {
		for (int i = this.buckets.length; --i >= 0;) {
			Object key = this.buckets[i].key;
			if ((key != null) && (key != this.buckets)) {
				array.setValue(key, arrayIndex++);
			}
		}
	}

	final void copyValuesTo(ArrayBase array, int arrayIndex) {
		for (int i = this.buckets.length; --i >= 0;) {
			Object key = this.buckets[i].key;
			if ((key != null) && (key != this.buckets)) {
				array.setValue(this.buckets[i].value, arrayIndex++);
			}
		}
	}

	public IndexedCollection getValuesView() {
		if (this.valuesView == null) {
			this.valuesView = new ValuesView(this);
		}
		return this.valuesView;
	}

	/**
	 * Each element written is a copy of a MapEntry built from the slot.
	 */
	@Override
	public void copyTo(ArrayBase array, int arrayIndex) {
		if (array == null) {
			throw new ArgumentNullException("array", "Array cannot be null");
		}
		if (array.getRank() != 1) {
			throw new ArgumentException(
					"Only single dimensional arrays are supported for the requested action");
		}
		if (arrayIndex < 0) {
			throw new ArgumentOutOfRangeException("arrayIndex",
					"Non-negative number required");
		}
		// The array needs room for count entries starting at arrayIndex.
		if (array.getTotalLength() - arrayIndex < this.count) {
			throw new ArgumentException(
					"Destination array is not long enough to copy all the items in the collection. Check array index and length");
		}
		for (int i = this.buckets.length; --i >= 0;) {
			Object key = this.buckets[i].key;
			if ((key != null) && (key != this.buckets)) {
				array.setElement(
						new MapEntry(key, this.buckets[i].value)
								.copy(), arrayIndex++);
			}
		}
	}

	/**
	 * Array length is count, so it holds exactly the live entries.
	 */
	KeyValueEntry[] toEntries() {
		KeyValueEntry[] entries = new KeyValueEntry[this.count];
		int index = 0;
		for (int i = this.buckets.length; --i >= 0;) {
			Object key = this.buckets[i].key;
			if ((key != null) && (key != this.buckets)) {
				entries[index++] = new KeyValueEntry(key,
						this.buckets[i].value);
			}
		}
		return entries;
	}

	/**
	 * Resets every slot, including sentinels and collision bits, but keeps the array size; an
	 * empty table returns without bumping modCount.
	 */
	@Override
	public void clear() {
		if (this.count == 0) {
			return;
		}
		this.writing = true;
		for (int i = 0; i < this.buckets.length; ++i) {
			this.buckets[i].hashCode = 0;
			this.buckets[i].key = null;
			this.buckets[i].value = null;
		}
		this.count = 0;
		this.collisionCount = 0;
		this.incrementModCount();
		this.writing = false;
	}

	/**
	 * Walks the same probe path as insert, without the retry loop getItem uses. The walk ends at a
	 * never-used slot, at a slot without the collision bit (no key probed past it), or after
	 * buckets.length steps. Removed slots never match because keysEqual rejects the sentinel key.
	 */
	@Override
	public boolean containsKey(Object key) {
		Bucket currentBucket = new Bucket();
		if (key == null) {
			throw new ArgumentNullException("key", "Key cannot be null");
		}
		// A local reference keeps the whole walk on one array even if a rehash swaps it.
		Bucket[] buckets = this.buckets;
		long[] hash = { 0L };
		long[] secondHash = { 0L };
		long hashCode = this.computeHashes(key, buckets.length, hash,
				secondHash);
		hash = new long[] { hashCode };
		int bucketNumber = (int) ((hash[0] & 0xFFFFFFFFL) % buckets.length);
		int terminateKey = 0;
		do {
			buckets[bucketNumber].copyTo(currentBucket);
			Object key2 = currentBucket.key;
			if (key2 == null) {
				return false;
			}
			if ((((currentBucket.hashCode & 0x7FFFFFFF) == (hash[0] & 0xFFFFFFFFL)) && this
					.keysEqual(key2, key))) {
				return true;
			}
			bucketNumber = ((int) ((bucketNumber + (secondHash[0] & 0xFFFFFFFFL)) % buckets.length));
			if (currentBucket.hashCode >= 0) {
				return false;
			}
			terminateKey++;
		} while (terminateKey < buckets.length);
		return false;
	}

	/**
	 * A null value matches only in live slots, because empty and removed slots also hold null
	 * values. A non-null search calls each stored value's equals with the argument.
	 */
	@Override
	public boolean containsValue(Object value) {
		if (value == null) {
			int i = this.buckets.length;
			while (--i >= 0) {
				if ((this.buckets[i].key != null)
						&& (this.buckets[i].key != this.buckets)
						&& (this.buckets[i].value == null)) {
					return true;
				}
			}
		} else {
			int i = this.buckets.length;
			while (--i >= 0) {
				Object entry = this.buckets[i].value;
				if ((entry != null) && (entry.equals(value))) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Builds a snapshot: later table changes are not reflected, and the set rejects every change.
	 */
	@Override
	public Set entrySet() {
		KeyValueEntry[] entries = this.toEntries();
		Map.Entry[] array = new Map.Entry[entries.length];
		for (int i = 0; i < array.length; ++i) {
			array[i] = new AbstractMap.SimpleEntry(entries[i].getKey(), entries[i].getValue());
		}
		return new ReadOnlySet(ArrayBase.asArray(array));
	}

	@Override
	public Object get(Object key) {
		return this.getItem(key);
	}

	/**
	 * A missing key returns quietly. On a match only the collision bit is kept: if it is set, the
	 * slot takes the bucket-array sentinel so lookups walk past it; if clear, the slot becomes
	 * empty and ends probes like a never-used slot.
	 */
	@Override
	public void removeKey(Object key) {
		Bucket currentBucket = new Bucket();
		if (key == null) {
			throw new ArgumentNullException("key", "Key cannot be null");
		}
		long[] hash = { 0L };
		long[] secondHash = { 0L };
		long hashCode = this.computeHashes(key, this.buckets.length, hash,
				secondHash);
		hash = new long[] { hashCode };
		int bucketNumber = (int) ((hash[0] & 0xFFFFFFFFL) % this.buckets.length);
		int terminateKey = 0;
		do {
			this.buckets[bucketNumber].copyTo(currentBucket);
			if ((((currentBucket.hashCode & 0x7FFFFFFF) != (hash[0] & 0xFFFFFFFFL)) || !this
					.keysEqual(currentBucket.key, key))) {
				bucketNumber = ((int) ((bucketNumber + (secondHash[0] & 0xFFFFFFFFL)) % this.buckets.length));
				if (currentBucket.hashCode >= 0) {
					return;
				}
				terminateKey++;
				continue;
			}
			this.writing = true;
			this.buckets[bucketNumber].hashCode &= ~0x7FFFFFFFL;
			if (this.buckets[bucketNumber].hashCode != 0) {
				this.buckets[bucketNumber].key = this.buckets;
			} else {
				this.buckets[bucketNumber].key = null;
			}
			this.buckets[bucketNumber].value = null;
			--this.count;
			this.incrementModCount();
			this.writing = false;
			return;
		} while (terminateKey < this.buckets.length);
	}

	/**
	 * Only checks that buckets exist; nothing is restored from a bundle here.
	 */
	@Override
	public void onDeserialization(Object sender) {
		if (this.buckets == null) {
			throw new SerializationException(
					"OnDeserialization method was called while the object was not being deserialized.");
		}
	}

	@Override
	public boolean isEmpty() {
		return this.size() == 0;
	}

	@Override
	public Iterator iterator() {
		return this.entryIterator();
	}

	/**
	 * Snapshot of the keys in slot order, copied through the keys view.
	 */
	@Override
	public Set keySet() {
		ArrayBase array = ArrayBase.asArray(new Object[size()]);
		this.getKeysView().copyTo(array, 0);
		return new ReadOnlySet(array);
	}

	/**
	 * Callers have already rejected a null key before hashing.
	 */
	protected int hashOf(Object key) {
		if (this.keyComparer != null) {
			return this.keyComparer.hashValue(key);
		}
		return key.hashCode();
	}

	@Override
	public void add(Object key, Object value) {
		this.insert(key, value, true);
	}

	/**
	 * In every call here o1 is the stored slot key and o2 the searched key; returning false for
	 * the sentinel keeps removed slots from matching even under a custom comparer.
	 */
	protected boolean keysEqual(Object o1, Object o2) {
		if (ReferenceUtil.refEquals(this.buckets, o1)) {
			return false;
		}
		if (this.keyComparer != null) {
			return this.keyComparer.keysEqual(o1, o2);
		}
		return (o1 != null) && (o1.equals(o2));
	}

	/**
	 * Sizes the clone for count entries and re-adds each live entry with set. modCount and the
	 * scaled loadFactor are copied after construction, so the clone's threshold still comes from
	 * its constructor and the copied factor first applies at its next rehash.
	 */
	@Override
	public Object copy() {
		Bucket[] b = this.buckets;
		ByteSink clone = new ByteSink(this.count, this.keyComparer);
		clone.modCount = this.modCount;
		clone.loadFactor = this.loadFactor;
		clone.count = 0;
		int i = this.buckets.length;
		while (i > 0) {
			--i;
			Object key = b[i].key;
			if ((key != null) && (key != b)) {
				clone.set(key, b[i].value);
			}
		}
		return clone;
	}

	/**
	 * Mode 3 makes next return MapEntry objects.
	 */
	@Override
	public EntryIterator entryIterator() {
		return new HashtableEnumerator(this, 3);
	}

	/**
	 * Returns the previous value, or null when absent, so a stored null looks the same as absence;
	 * the read and the write are separate steps.
	 */
	@Override
	public Object put(Object key, Object value) {
		Object result = this.getItem(key);
		this.set(key, value);
		return result;
	}

	/**
	 * Each key of the other map is read through its get and stored with one put.
	 */
	@Override
	public void putAll(Map collection) {
		for (Object key : collection.keySet()) {
			this.put(key, collection.get(key));
		}
	}

	/**
	 * Returns the value found before removal, or null when the key is absent.
	 */
	@Override
	public Object remove(Object key) {
		Object result = this.getItem(key);
		this.removeKey(key);
		return result;
	}

	@Override
	public int size() {
		return this.count;
	}

	/**
	 * Snapshot backed by an array, so its size counts repeated values separately.
	 */
	@Override
	public Collection values() {
		ArrayBase array = ArrayBase.asArray(new Object[size()]);
		this.getValuesView().copyTo(array, 0);
		return new ReadOnlySet(array);
	}

	/**
	 * Writes the scaled load factor, modCount as Version, the comparer data, the bucket count and
	 * parallel Keys and Values arrays. A KeyComparerAdapter is split into Comparer and
	 * HashCodeProvider entries, any other Hasher is stored under KeyComparer, and with no comparer
	 * both Comparer and HashCodeProvider are written as null.
	 */
	@Override
	public void onChanged(DataBundle info, StateBox context) {
		if (info == null) {
			throw new ArgumentNullException("info");
		}
		info.putFloat("LoadFactor", this.loadFactor);
		info.putInt("Version", this.modCount);
		if (this.keyComparer == null) {
			info.putValue("Comparer", null,
					Conversions.getTypeInfo(Comparator.class));
			info.putValue("HashCodeProvider", null,
					Conversions.getTypeInfo(HashCodeProvider.class));
		} else {
			String keyName;
			TypeWrapper<? extends Object> type;
			Object comparer;
			if ((this.keyComparer instanceof KeyComparerAdapter)) {
				KeyComparerAdapter adapter = Conversions.castNullable(this.keyComparer,
						KeyComparerAdapter.class);
				info.putValue("Comparer", adapter.getComparer(),
						Conversions.getTypeInfo(Comparator.class));
				keyName = "HashCodeProvider";
				comparer = adapter.getHashProvider();
				type = Conversions.getTypeInfo(HashCodeProvider.class);
			} else {
				keyName = "KeyComparer";
				comparer = this.keyComparer;
				type = Conversions.getTypeInfo(Hasher.class);
			}
			info.putValue(keyName, comparer, type);
		}
		info.putInt("HashSize", this.buckets.length);
		// Both arrays hold count items and are filled in the same slot order, so Keys[i] pairs
		// with Values[i].
		Object[] keys = new Object[this.count];
		Object[] values = new Object[this.count];
		this.copyKeysTo(ArrayBase.asArray(keys), 0);
		this.copyValuesTo(ArrayBase.asArray(values), 0);
		info.putValue("Keys", keys, Conversions.getTypeInfo(Object[].class));
		info.putValue("Values", values, Conversions.getTypeInfo(Object[].class));
	}

	@Override
	public boolean contains(Object key) {
		return this.containsKey(key);
	}

	@Override
	public void set(Object key, Object value) {
		this.insert(key, value, false);
	}

	/**
	 * Lock-free read: each probe copies the slot into a local Bucket and repeats the copy while a
	 * write is in progress or modCount moved, so the key, value and hash seen belong together. The
	 * probe walk and its end conditions match containsKey.
	 */
	@Override
	public Object getItem(Object key) {
		Bucket currentBucket = new Bucket();
		if (key == null) {
			throw new ArgumentNullException("key", "Key cannot be null");
		}
		// A local array reference keeps all probes on one array if a rehash swaps it.
		Bucket[] lbuckets = this.buckets;
		long[] hash = { 0L };
		long[] secondHash = { 0L };
		long hashCode = this.computeHashes(key, lbuckets.length, hash,
				secondHash);
		hash = new long[] { hashCode };
		int bucketNumber = (int) ((hash[0] & 0xFFFFFFFFL) % lbuckets.length);
		int i = 0;
		do {
			// Re-read the bucket until no writer changed the table meanwhile.
			int lock = 0;
			while (true) {
				int oCount = this.modCount;
				lbuckets[bucketNumber].copyTo(currentBucket);
				// Every eighth attempt calls LocaleThread.sleep(1) rather than spinning without
				// pause.
				if ((++lock % 8) == 0) {
					LocaleThread.sleep(1);
				}
				if (!this.writing && (oCount == this.modCount)) {
					break;
				}
			}
			Object key2 = currentBucket.key;
			if (key2 == null) {
				return null;
			}
			if ((((currentBucket.hashCode & 0x7FFFFFFF) == (hash[0] & 0xFFFFFFFFL)) && this
					.keysEqual(key2, key))) {
				return currentBucket.value;
			}
			bucketNumber = ((int) ((bucketNumber + (secondHash[0] & 0xFFFFFFFFL)) % lbuckets.length));
			if (currentBucket.hashCode >= 0) {
				return null;
			}
			++i;
		} while (i < lbuckets.length);
		return null;
	}

	/**
	 * Fixed-content Set over an ArrayBase snapshot; every mutator throws NotSupportedException,
	 * while contains, size and iteration read the array.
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
		public final boolean addAll(Collection c) {
			throw new NotSupportedException("Collection is read only");
		}

		@Override
		public final void clear() {
			throw new NotSupportedException("Collection is read only");
		}

		@Override
		public final boolean contains(Object o) {
			return this.items.contains(o);
		}

		@Override
		public final boolean containsAll(Collection c) {
			for (Object item : c) {
				if (!this.contains(item)) {
					return false;
				}
			}
			return true;
		}

		@Override
		public final boolean isEmpty() {
			return this.items.getTotalLength() == 0;
		}

		@Override
		public final Iterator iterator() {
			return this.items.entryIterator();
		}

		@Override
		public final boolean remove(Object o) {
			throw new NotSupportedException("Collection is read only");
		}

		@Override
		public final boolean removeAll(Collection c) {
			throw new NotSupportedException("Collection is read only");
		}

		@Override
		public final boolean retainAll(Collection c) {
			throw new NotSupportedException("Collection is read only");
		}

		@Override
		public final int size() {
			return this.items.getTotalLength();
		}

		@Override
		public final Object[] toArray() {
			Object[] result;
			this.items.copyTo(ArrayBase
					.asArray(result = new Object[this.size()]), 0);
			return result;
		}

		/**
		 * The caller's array is used only when strictly longer than size(); otherwise a new one of
		 * exactly size() is returned. Elements past size() in a longer array keep their old
		 * contents.
		 */
		@Override
		public final Object[] toArray(Object[] array) {
			if (array.length <= this.size()) {
				array = new Object[this.size()];
			}
			this.items.copyTo(ArrayBase.asArray(array), 0);
			return array;
		}
	}

	/**
	 * Bridges a Comparator and HashCodeProvider to Hasher: hashing uses the provider when present,
	 * and equality means a comparison result of 0.
	 */
	@ClassMarker
	static class KeyComparerAdapter implements Hasher {
		private Comparator comparer;

		private HashCodeProvider hashProvider;

		KeyComparerAdapter(Comparator comparer,
		                         HashCodeProvider hashProvider) {
			this.comparer = comparer;
			this.hashProvider = hashProvider;
		}

		/**
		 * Null keys throw; without a provider the key's own hashCode is used.
		 */
		@Override
		public int hashKey(Object key) {
			if (key == null) {
				throw new ArgumentNullException("obj");
			}
			if (this.hashProvider != null) {
				return this.hashProvider.getHashCode(key);
			}
			return key.hashCode();
		}

		@Override
		public int hashValue(Object value) {
			return this.hashKey(value);
		}

		@Override
		public boolean keysEqual(Object o1, Object o2) {
			return this.keysMatch(o1, o2);
		}

		final Comparator getComparer() {
			return this.comparer;
		}

		/**
		 * Identical references match, and a single null never does. Without a comparer, o1 must be
		 * Comparable as judged by Conversions.castNullable, or ArgumentException is thrown; two
		 * plain Object instances hit that case.
		 */
		@Override
		public boolean keysMatch(Object o1, Object o2) {
			int num;
			if (o1 == o2) {
				num = 0;
			} else if (o1 == null) {
				num = -1;
			} else if (o2 == null) {
				num = 1;
			} else if (this.comparer != null) {
				num = this.comparer.compare(o1, o2);
			} else {
				Comparable comparable = Conversions
						.castNullable(o1, Comparable.class);
				if (comparable == null) {
					throw new ArgumentException(
							"At least one object must implement java.lang.Comparable");
				}
				num = comparable.compareTo(o2);
			}
			return num == 0;
		}

		final HashCodeProvider getHashProvider() {
			return this.hashProvider;
		}
	}

	/**
	 * Mutable slot: hashCode stores the key's 31-bit hash, plus the collision flag in bit 31,
	 * which makes the int negative when set. Readers copy slots with copyTo to work on a private
	 * snapshot.
	 */
	static final class Bucket extends BaseValueSupplier<Bucket> {
		public Object value;

		public Object key;

		public int hashCode;

		public Bucket() {
		}

		@Override
		public final void copyInto(Object value) {
			this.copyTo((Bucket) value);
		}

		@Override
		public final Object cloneValue() {
			return this.duplicate();
		}

		@Override
		public final Object clone() {
			return this.duplicate();
		}

		/**
		 * Equal only when key, value and the stored hash with its flag bit all match.
		 */
		@Override
		public final boolean equals(Object obj) {
			assert null != obj;
			if (ReferenceUtil.refEquals(null, obj)) {
				return false;
			}
			if (ReferenceUtil.refEquals(this, obj)) {
				return true;
			}
			if (!(obj instanceof Bucket)) {
				return false;
			}
			Bucket dest = (Bucket) obj;
			return (ReferenceUtil.valuesEqual(dest.key, this.key))
					&& (ReferenceUtil.valuesEqual(dest.value, this.value))
					&& (dest.hashCode == this.hashCode);
		}

		/**
		 * Mixes key, value and the stored hash with factor 31.
		 */
		@Override
		public final int hashCode() {
			int result = (this.key != null ? this.key.hashCode() : 0) * 31;
			return (result + (this.value != null ? this.value.hashCode() : 0)) * 31
					+ this.hashCode;
		}

		public final void copyTo(Bucket copy) {
			copy.key = this.key;
			copy.value = this.value;
			copy.hashCode = this.hashCode;
		}

		public final Bucket duplicate() {
			Bucket copy = new Bucket();
			this.copyTo(copy);
			return copy;
		}
	}

	/**
	 * Plain key and value pair built by toEntries.
	 */
	static class KeyValueEntry {
		private Object value;

		private Object key;

		public KeyValueEntry(Object key, Object value) {
			this.value = value;
			this.key = key;
		}

		public final Object getKey() {
			return this.key;
		}

		public final Object getValue() {
			return this.value;
		}
	}

	/**
	 * Walks slots from the last index down. hasNext both tests and advances, storing the next live
	 * entry, so it must be called once before each next, getKey or getValue; calling it twice
	 * skips an entry. Any table change after creation makes hasNext throw. Mode 1 yields keys, 2
	 * values, anything else MapEntry objects.
	 */
	@ClassMarker
	static final class HashtableEnumerator
			implements
				EntryIterator,
				GenericIterator {
		private Object currentKey;

		private Object currentValue;

		private ByteSink table;

		private int index;

		private int expectedModCount;

		private boolean hasCurrent;

		private int mode;

		HashtableEnumerator(ByteSink table, int mode) {
			this.table = table;
			this.index = table.buckets.length;
			this.expectedModCount = table.modCount;
			this.hasCurrent = false;
			this.mode = mode;
		}

		@Override
		public final MapEntry getEntry() {
			if (!this.hasCurrent) {
				throw new InvalidStateException(
						"Enumeration has either not started or has already finished");
			}
			return new MapEntry(this.currentKey, this.currentValue);
		}

		@Override
		public final Object getKey() {
			if (!this.hasCurrent) {
				throw new InvalidStateException(
						"Enumeration has not started. Call HasNext");
			}
			return this.currentKey;
		}

		@Override
		public final Object getValue() {
			if (!this.hasCurrent) {
				throw new InvalidStateException(
						"Enumeration has either not started or has already finished");
			}
			return this.currentValue;
		}

		@Override
		public final boolean hasNext() {
			// Checked before advancing, so a change made between steps is caught on the next step.
			if (this.expectedModCount != this.table.modCount) {
				throw new InvalidStateException(
						"Collection was modified; enumeration operation may not execute");
			}
			boolean result = false;
			while (this.index > 0) {
				Object current = this.table.buckets[--this.index].key;
				if ((current != null) && (current != this.table.buckets)) {
					this.currentKey = current;
					this.currentValue = this.table.buckets[this.index].value;
					result = true;
					break;
				}
			}
			return this.hasCurrent = result;
		}

		@Override
		public final Object next() {
			if (!this.hasCurrent) {
				throw new InvalidStateException(
						"Enumeration has either not started or has already finished");
			}
			if (this.mode == 1) {
				return this.currentKey;
			}
			if (this.mode == 2) {
				return this.currentValue;
			}
			return new MapEntry(this.currentKey, this.currentValue);
		}

		/**
		 * Removal during iteration is unsupported; use the table's removeKey, which ends any open
		 * enumeration.
		 */
		@Override
		public final void remove() {
			throw new NotSupportedException();
		}
	}

	/**
	 * Live view: size and copyTo read the table on each call, and copyTo validates the array the
	 * same way ByteSink.copyTo does.
	 */
	@ClassMarker
	static final class KeysView implements
			IndexedCollection, TypedIterable {
		private ByteSink table;

		KeysView(ByteSink table) {
			this.table = table;
		}

		@Override
		public final Object self() {
			return this.table.self();
		}

		@Override
		public final void copyTo(ArrayBase array, int arrayIndex) {
			if (array == null) {
				throw new ArgumentNullException("array",
						"Array cannot be null");
			}
			if (array.getRank() != 1) {
				throw new ArgumentException(
						"Only single dimensional arrays are supported for the requested action");
			}
			if (arrayIndex < 0) {
				throw new ArgumentOutOfRangeException("arrayIndex",
						"Non-negative number required");
			}
			if (array.getTotalLength() - arrayIndex < this.table.size()) {
				throw new ArgumentException(
						"Destination array is not long enough to copy all the items in the collection. Check array index and length");
			}
			this.table.copyKeysTo(array, arrayIndex);
		}

		@Override
		public final GenericIterator entryIterator() {
			return new HashtableEnumerator(this.table, 1);
		}

		@Override
		public final Iterator iterator() {
			return this.entryIterator();
		}

		@Override
		public final int size() {
			return this.table.size();
		}
	}

	/**
	 * Live view of the values, in the same slot order as KeysView.
	 */
	@ClassMarker
	static final class ValuesView implements
			IndexedCollection, TypedIterable {
		private ByteSink table;

		ValuesView(ByteSink table) {
			this.table = table;
		}

		@Override
		public final Object self() {
			return this.table.self();
		}

		@Override
		public final void copyTo(ArrayBase array, int arrayIndex) {
			if (array == null) {
				throw new ArgumentNullException("array",
						"Array cannot be null");
			}
			if (array.getRank() != 1) {
				throw new ArgumentException(
						"Only single dimensional arrays are supported for the requested action");
			}
			if (arrayIndex < 0) {
				throw new ArgumentOutOfRangeException("arrayIndex",
						"Non-negative number required");
			}
			if (array.getTotalLength() - arrayIndex < this.table.size()) {
				throw new ArgumentException(
						"Destination array is not long enough to copy all the items in the collection. Check array index and length");
			}
			this.table.copyValuesTo(array, arrayIndex);
		}

		@Override
		public final GenericIterator entryIterator() {
			return new HashtableEnumerator(this.table, 2);
		}

		@Override
		public final Iterator iterator() {
			return this.entryIterator();
		}

		@Override
		public final int size() {
			return this.table.size();
		}
	}

	/**
	 * Wrapper with its own empty state; overrides forward to table, and mutators plus
	 * containsValue, copyTo, copy and the view getters lock on table.self().
	 */
	@ClassMarker
	static final class SynchronizedTable extends ByteSink {
		private ByteSink table;

		SynchronizedTable(ByteSink table) {
			super((byte) 0);
			this.table = table;
		}

		@Override
		public final Object self() {
			return this.table.self();
		}

		@Override
		public final IndexedCollection getKeysView() {
			synchronized (this.table.self()) {
				return this.table.getKeysView();
			}
		}

		@Override
		public final IndexedCollection getValuesView() {
			synchronized (this.table.self()) {
				return this.table.getValuesView();
			}
		}

		@Override
		public final void copyTo(ArrayBase array, int index) {
			synchronized (this.table.self()) {
				this.table.copyTo(array, index);
			}
		}

		/**
		 * Forwarded without the lock.
		 */
		@Override
		final KeyValueEntry[] toEntries() {
			return this.table.toEntries();
		}

		@Override
		public final void clear() {
			synchronized (this.table.self()) {
				this.table.clear();
			}
		}

		/**
		 * Forwarded without the lock; the probe walk runs on the table's current array.
		 */
		@Override
		public final boolean containsKey(Object key) {
			return this.table.containsKey(key);
		}

		@Override
		public final boolean containsValue(Object value) {
			synchronized (this.table.self()) {
				return this.table.containsValue(value);
			}
		}

		@Override
		public final void removeKey(Object key) {
			synchronized (this.table.self()) {
				this.table.removeKey(key);
			}
		}

		/**
		 * Empty because this wrapper's own buckets are null, which would make the inherited check
		 * throw.
		 */
		@Override
		public final void onDeserialization(Object sender) {
		}

		@Override
		public final Iterator iterator() {
			return this.entryIterator();
		}

		@Override
		public final void add(Object key, Object value) {
			synchronized (this.table.self()) {
				this.table.add(key, value);
			}
		}

		/**
		 * Copies the wrapped table under the lock and wraps the result in a new wrapper.
		 */
		@Override
		public final Object copy() {
			synchronized (this.table.self()) {
				return synchronizedTable((ByteSink) this.table
						.copy());
			}
		}

		@Override
		public final EntryIterator entryIterator() {
			return this.table.entryIterator();
		}

		@Override
		public final int size() {
			return this.table.size();
		}

		/**
		 * Writes only the wrapped table, under ParentTable.
		 */
		@Override
		public final void onChanged(DataBundle info,
		                             StateBox context) {
			if (info == null) {
				throw new ArgumentNullException("info");
			}
			info.putValue("ParentTable", this.table,
					Conversions.getTypeInfo(ByteSink.class));
		}

		@Override
		public final boolean contains(Object key) {
			return this.table.contains(key);
		}

		@Override
		public final void set(Object key, Object value) {
			synchronized (this.table.self()) {
				this.table.set(key, value);
			}
		}

		/**
		 * Unlocked; the wrapped table's getItem retries on concurrent writes.
		 */
		@Override
		public final Object getItem(Object key) {
			return this.table.getItem(key);
		}
	}
}

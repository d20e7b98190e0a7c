/*
 * Keeps an ordered list of key/value entries alongside a hash index, so subclasses can read and
 * write values both by key and by position. The null key cannot go into the hash table, so its
 * entry is held in a separate field instead. All access for subclasses goes through the protected
 * methods, and iteration yields keys in insertion order. Several entries may share a key:
 * positional access sees every one of them, while lookup by key sees only the first.
 */
package app.forms.core.internal.system.specialized;

import app.imaging.engine.image.internal.runtime.exceptions.InvalidStateException;
import app.imaging.engine.image.internal.runtime.exceptions.NotSupportedException;
import lib.runtime.core.internal.compat.system.collections.CultureComparer2;
import lib.runtime.core.internal.compat.system.collections.CultureHashCodeProvider;
import lib.runtime.core.internal.compat.system.collections.GenericIterator;
import lib.runtime.core.internal.compat.system.collections.HashCodeProvider;
import lib.runtime.core.internal.compat.system.collections.Hashtable2;
import lib.runtime.core.internal.compat.system.collections.IndexedCollection;
import lib.runtime.core.internal.compat.system.collections.ObjectArrayList;
import lib.runtime.core.internal.compat.system.collections.TypedIterable;
import app.forms.imaging.core.Annotation2;
import app.forms.core.collections.Hasher;

import java.util.Comparator;

@Annotation2
public abstract class KeyValueList implements IndexedCollection, TypedIterable {
    /**
     * Every entry in insertion order, duplicates included, so that indexes passed to getKeyAt and
     * getValueAt address this list.
     */
    private ObjectArrayList entries;
    /**
     * Maps each non-null key to the first entry added under it; only the lookup path uses it.
     */
    private Hashtable2 lookup;
    private Hasher hasher;
    private Entry nullEntry;
    private HashCodeProvider hashCodeProvider;
    private Comparator keyComparer;
    /**
     * Initial size handed to Hashtable2; the constructor leaves it at 0.
     */
    private int capacity;
    private boolean frozen;

    protected KeyValueList() {
        this.hashCodeProvider = CultureHashCodeProvider.getInstance();
        this.keyComparer = CultureComparer2.create();
        this.capacity = 0;
        this.frozen = false;
        // The hasher is still null here, so the table is built from the culture hash provider and
        // comparer.
        this.resetStorage();
    }

    private void resetStorage() {
        Hashtable2 oldLookup = this.lookup;
        if (oldLookup != null) {
            oldLookup.clear();
            this.lookup = null;
        }

        ObjectArrayList oldEntries = this.entries;
        if (oldEntries != null) {
            oldEntries.clear();
            this.entries = null;
        }

        // A non-null hasher takes over both hashing and equality for the table.
        if (this.hasher != null) {
            this.lookup = new Hashtable2(this.capacity, this.hasher);
        } else {
            this.lookup = new Hashtable2(this.capacity, this.hashCodeProvider, this.keyComparer);
        }

        this.entries = new ObjectArrayList();
        this.nullEntry = null;
    }

    private KeyValueList.Entry findEntry(String key) {
        if (key != null) {
            return (KeyValueList.Entry) this.lookup.get(key);
        }
        return this.nullEntry;
    }

    protected final void removeKey(String key) {
        if (key != null) {
            this.lookup.remove(key);
        } else {
            this.nullEntry = null;
        }

        int count = this.entries.size();

        // The index only advances when nothing was removed, because removeAt shifts later entries
        // down. With keys a,b,a and a as the key to remove, a at 0 is removed (count 2, list b,a),
        // b at 0 is kept, then a at 1 is removed (count 1).
        for (int index = 0; index < count; ) {
            String entryKey = this.getKeyAt(index);

            boolean found;
            // The hasher comparison is used only when no comparer is set.
            if (this.keyComparer != null) {
                found = this.keyComparer.compare(entryKey, key) == 0;
            } else {
                found = this.hasher.keysEqual(entryKey, key);
            }

            if (found) {
                this.entries.removeAt(index);
                --count;
            } else {
                ++index;
            }
        }

    }

    @Override
    public Object self() {
        return this;
    }

    protected final Object getValue(String key) {
        KeyValueList.Entry entry = this.findEntry(key);
        return entry == null ? null : entry.value;
    }

    protected final Object getValueAt(int index) {
        return ((KeyValueList.Entry) this.entries.get(index)).value;
    }

    @Override
    public GenericIterator iterator() {
        return new EntryIterator(this);
    }

    @Override
    public GenericIterator typedIterator() {
        return iterator();
    }

    protected final void setValue(String key, Object value) {
        KeyValueList.Entry entry = this.findEntry(key);
        if (entry != null) {
            entry.value = value;
        } else {
            this.addEntry(key, value);
        }

    }

    /**
     * Always appends to the list, even for a key that is already present. Adding x=1 and then x=2
     * gives size 2, but getValue("x") still returns 1.
     */
    protected final void addEntry(String key, Object value) {
        Entry entry = new Entry(key, value);
        if (key == null) {
            if (this.nullEntry == null) {
                this.nullEntry = entry;
            }
        } else if (this.lookup.get(key) == null) {
            this.lookup.put(key, entry);
        }

        this.entries.add(entry);
    }

    @Override
    public int size() {
        return this.entries.size();
    }

    protected final String getKeyAt(int index) {
        return ((KeyValueList.Entry) this.entries.get(index)).key;
    }

    /**
     * Walks the owner's keys by position and reads the owner's current size on each step.
     */
    @Annotation2
    static final class EntryIterator implements GenericIterator {
        private KeyValueList owner;
        /**
         * Starts at -1, so the first hasNext moves the cursor to 0.
         */
        private int index;

        EntryIterator(KeyValueList owner) {
            this.owner = owner;
            this.reset();
        }

        @Override
        public final boolean hasNext() {
            // hasNext itself advances the cursor, so it must be called exactly once before each
            // next.
            ++this.index;
            return this.index < this.owner.size();
        }

        @Override
        public final Object next() {
            if (this.index < this.owner.size() || this.index < 0) {
                // Yields the key at the cursor, not the value.
                return this.owner.getKeyAt(this.index);
            } else {
                throw new InvalidStateException();
            }
        }

        @Override
        public final void remove() {
            throw new NotSupportedException();
        }

        public final void reset() {
            this.index = -1;
        }
    }

    static final class Entry {
        public String key;
        public Object value;

        public Entry(String key, Object value) {
            this.key = key;
            this.value = value;
        }
    }
}

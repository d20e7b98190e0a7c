/*
 * Maps keys to values by storing ByteSink nodes in a ColorSpace2 tree ordered by a DctTransform
 * that wraps the key comparator. Writes take one of two paths. addEntry inserts a fresh node and
 * throws if the tree hands back a different one, while assign inserts with no node and sets the
 * value on whatever node comes back. Lookups use tree.find and cast the result to ByteSink, so the
 * tree must hold only ByteSink nodes. AuthParams walks entries as KeyValuePair copies and
 * KeyIterator walks keys; both move forward inside hasNext and only read the current item in next.
 */
package app.forms.runtime.core.system.collections.generic;

import app.forms.runtime.core.CharsetErrors.CacheStorage.FunctionFactory.ObjectCollection;
import app.forms.runtime.core.CharsetErrors.CacheStorage.FunctionFactory.IndexedIterable;
import app.forms.runtime.core.CharsetErrors.CacheStorage.FunctionFactory.ObjectIterator;
import app.forms.runtime.core.CharsetErrors.CacheStorage.FunctionFactory.ComparerBase;
import app.forms.runtime.core.CharsetErrors.CacheStorage.FunctionFactory.ColorSpace2;
import app.forms.runtime.core.CharsetErrors.CacheStorage.FunctionFactory.KeyNotFoundException;

import app.forms.runtime.core.system.Producer;
import app.forms.runtime.core.system.ArgumentNullException;
import app.forms.runtime.core.system.ArgumentOutOfRangeException;
import app.forms.runtime.core.system.Disposable2;
import app.forms.runtime.core.system.NotSupportedException;
import app.forms.runtime.core.system.ByteStream;

import java.util.Comparator;
import java.util.Iterator;

/**
 * Dictionary whose entries are kept in a red-black tree ordered by key.
 */
public class BlockCodec<TKey, TValue>
        implements ObjectCollection<KeyValuePair<TKey, TValue>>, NullArgumentException<TKey, TValue>, IndexedIterable<KeyValuePair<TKey, TValue>> {

    /**
     * Provides operations for a ColorSpace2 whose nodes hold a key and a value. To place the nodes in the tree,
     * comparison of the keys is performed.
     */
    static final class DctTransform<TKey> implements ColorSpace2.TreeOps<TKey> {

        /**
         * Used to compare a probe key against the key stored in a node; of hands out the shared
         * DEFAULT instead when no comparator, or the default one, is given.
         */
        public Comparator<TKey> comparator;

        private DctTransform(Comparator<TKey> comparator) {
            super();
            this.comparator = comparator;
        }

        /**
         * Returns the shared DEFAULT for null or for the reference-equal default comparer, so all
         * such maps share one ops object; any other comparer gets its own instance.
         */
        public static DctTransform of(Comparator comparer) {

            if (comparer == null || comparer == ComparerBase.getDefault()) {
                return DEFAULT;
            }

            return new DctTransform(comparer);
        }

        @Override
        public final ColorSpace2.TreeNode createNode(TKey value) {

            // The node holds only the key, so its value stays null until something assigns it.
            return new ByteSink<>(value);
        }

        @Override
        public final int compare(TKey x, ColorSpace2.TreeNode y) {

            // Casts the node to ByteSink, so a node of any other type would throw
            // ClassCastException here.
            return comparator.compare(x, ((ByteSink<TKey, ?>) y).key);
        }

        private static DctTransform DEFAULT = new DctTransform(ComparerBase.getDefault());

    }

    // Tree node holding a key and its value.
    static final class ByteSink<TKey, TValue> extends ColorSpace2.TreeNode {

        public TKey key;
        public TValue value;

        public ByteSink(TKey key) {

            this.key = key;
        }

        public ByteSink(TKey key, TValue value) {

            this.key = key;
            this.value = value;
        }

        public final KeyValuePair<TKey, TValue> toPair() {

            // Builds a new pair on each call, so a later change to value does not show in a pair
            // already returned.
            return new KeyValuePair<TKey, TValue>(key, value);
        }

    }

    private ColorSpace2 tree;
    private DctTransform ops;

    public BlockCodec() {

        this(null);
    }

    /**
     * A null comparator falls back to the default comparer through DctTransform.of; the tree is
     * built around that ops object and uses it for every later comparison.
     */
    public BlockCodec(Comparator<TKey> comparator) {

        ops = DctTransform.of(comparator);
        tree = new ColorSpace2(ops);
    }

    final boolean hasKey(Object key) {

        // Null is rejected before it reaches the tree, but without the parameter name that
        // addEntry and assign pass.
        if (key == null) {
            throw new ArgumentNullException();
        }

        return tree.find(key) != null;
    }

    @Override
    public AuthParams<TKey, TValue> resettableIterator() {

        return new AuthParams<TKey, TValue>(this);
    }

    @Override
    public AuthParams<TKey, TValue> cursor() {

        return resettableIterator();
    }

    /**
     * Adds a KeyValuePair item; like addValue, a key already present throws.
     */
    @Override
    public void add4(Object item) {

        // The cast means an item that is not a KeyValuePair throws ClassCastException before the
        // tree is touched.
        KeyValuePair<TKey, TValue> pair = (KeyValuePair<TKey, TValue>) item;
        addEntry(pair.getKey(), pair.getValue());
    }

    @Override
    public Object getValue(Object key) {

        return get(key);
    }

    @Override
    public boolean containsKey(Object key) {

        return hasKey(key);
    }

    /**
     * Used by set; unlike addEntry it does not throw for a key already present, so set(k, 1)
     * followed by set(k, 2) leaves k mapped to 2.
     */
    final void assign(Object key, Object value) {

        if (key == null) {
            throw new ArgumentNullException("key");
        } else {
            // Attempt to insert a new (empty) node. If the node exists
            // in the collection, simply update the value.
            ByteSink node = (ByteSink) tree.insert(key, null);
            node.value = value;
        }
    }

    @Override
    public Iterator iterator() {

        return resettableIterator();
    }

    final void addEntry(Object key, Object value) {

        if (key == null) {
            throw new ArgumentNullException("key");
        }

        ByteSink node = new ByteSink(key, value);

        // If insert returned a node other than the one we
        // created, the key already exists in the collection.
        if (tree.insert(key, node) != node) {
            // Example: addValue("a", 1) and then addValue("a", 2) reaches this throw on the second
            // call, because insert returns the node made by the first call.
            throw new ArgumentOutOfRangeException("key already present in dictionary", "key");
        }
    }

    public void set(Object key, Object value) {

        assign(key, value);
    }

    @Override
    public int size() {

        return tree.size();
    }

    /**
     * Returns a new view on every call; the view holds this map, so its size and iteration follow
     * later changes.
     */
    public KeyCollection<TKey, TValue> keys() {

        return new KeyCollection<TKey, TValue>(this);
    }

    final Object get(Object key) {

        // A missing key is reported by an exception rather than a null return, so a key mapped to
        // null can still be told apart from an absent one.
        ByteSink node = (ByteSink) tree.find(key);

        if (node == null) {
            throw new KeyNotFoundException();
        } else {
            return node.value;
        }
    }

    public void addValue(Object key, Object value) {

        addEntry(key, value);
    }

    /**
     * Collection view over the keys of a {@link BlockCodec}.
     *
     * @param <TKey>   key type
     * @param <TValue> value type
     */
    public static final class KeyCollection<TKey, TValue> implements ObjectCollection<TKey>,
            IndexedIterable<TKey> {

        private BlockCodec<TKey, TValue> map;

        public KeyCollection(BlockCodec<TKey, TValue> map) {

            this.map = map;
        }

        @Override
        public final KeyIterator<TKey, TValue> resettableIterator() {

            return new KeyIterator<TKey, TValue>(map);
        }

        @Override
        public final KeyIterator<TKey, TValue> cursor() {

            return resettableIterator();
        }

        @Override
        public final Iterator iterator() {

            return resettableIterator();
        }

        /**
         * The key view is read-only.
         */
        @Override
        public final void add4(Object item) {

            throw new NotSupportedException();
        }

        @Override
        public final int size() {

            return this.map.size();
        }

        public static class KeyIterator<TKey, TValue> extends Producer<KeyIterator> implements ObjectIterator<TKey>,
                Disposable2 {

            public KeyIterator() {

                super();
            }

            KeyIterator(BlockCodec<TKey, TValue> map) {

                this();
                // Loads this iterator's own enumerator from the one the tree returns, so reset and
                // dispose act on this iterator's enumerator.
                map.tree.enumerator().copyTo(this.enumerator);
            }

            /**
             * Field initializers run during this(), so the enumerator already exists when the map
             * constructor copies the tree state into it.
             */
            private ColorSpace2.TreeEnumerator enumerator = new ColorSpace2.TreeEnumerator();

            /**
             * Null until the first successful advance, so next() called before any hasNext()
             * returns null.
             */
            private TKey current;

            @Override
            public KeyIterator produce() {

                // The copy starts with the same enumerator state and the same current key.
                KeyIterator copy = new KeyIterator();
                this.copyTo(copy);
                return copy;
            }

            public void copyTo(KeyIterator copy) {

                this.enumerator.copyTo(copy.enumerator);
                copy.current = this.current;
            }

            @Override
            public Object clone() {

                return produce();
            }

            @Override
            public void dispose() {

                this.enumerator.dispose();
            }

            @Override
            public boolean equals(Object o) {

                assert (o != null);

                if (ByteStream.isSameReference(null, o)) {
                    return false;
                }

                if (ByteStream.isSameReference(this, o)) {
                    return true;
                }

                if (!(o instanceof KeyIterator)) {
                    return false;
                }

                KeyIterator other = (KeyIterator) o;
                // Two iterators are equal when their enumerators compare equal and they hold the
                // same current key; hashCode combines the same two fields.
                return ByteStream.equalsNullSafe(other.enumerator, this.enumerator)
                        && ByteStream.equalsNullSafe(other.current, this.current);

            }

            @Override
            public boolean hasNext() {

                // hasNext moves the iterator forward, so call it exactly once before each next();
                // two calls in a row skip a key.
                return advance();
            }

            @Override
            public int hashCode() {

                return ((this.enumerator != null) ? this.enumerator.hashCode() : 0) * 31
                        + ((this.current != null) ? this.current.hashCode() : 0);
            }

            // Moves to the next key; next() then returns the current key.
            final boolean advance() {

                if (!this.enumerator.hasNext()) {
                    return false;
                }

                // The enumerator yields tree nodes; the key is read from the ByteSink and kept for
                // next().
                this.current = ((TKey) ((ByteSink) this.enumerator.next()).key);
                return true;
            }

            public void unsupported() {

                throw new NotSupportedException();
            }

            @Override
            public TKey next() {

                // Does not advance, so repeated calls return the same key.
                return this.current;
            }

            @Override
            public void remove() {

                this.unsupported();
            }

            @Override
            public void reset() {

                // Only the enumerator is rewound; current keeps the last key until the next
                // hasNext().
                this.enumerator.reset();
            }

        }
    }

    /**
     * Entry iterator with the same contract as KeyIterator, where hasNext advances and next only
     * reads, but it yields KeyValuePair snapshots made by toPair.
     */
    public static class AuthParams<TKey, TValue> extends Producer<AuthParams>
            implements ObjectIterator<KeyValuePair<TKey, TValue>>, Disposable2 {

        public AuthParams() {

            super();
        }

        AuthParams(BlockCodec<TKey, TValue> map) {

            this();
            // As in KeyIterator, the field initializer has already created the enumerator that
            // receives the tree state here.
            map.tree.enumerator().copyTo(this.enumerator);
        }

        private ColorSpace2.TreeEnumerator enumerator = new ColorSpace2.TreeEnumerator();
        /**
         * The pair of the last advance; pairs are immutable, so each advance puts a new one here.
         */
        private KeyValuePair<TKey, TValue> current = new KeyValuePair<TKey, TValue>(null, null);

        @Override
        public AuthParams produce() {

            AuthParams copy = new AuthParams<TKey, TValue>();
            this.copyTo(copy);
            return copy;
        }

        public void copyTo(AuthParams copy) {

            this.enumerator.copyTo(copy.enumerator);
            copy.current = this.current;
        }

        @Override
        public Object clone() {

            return produce();
        }

        @Override
        public void dispose() {

            this.enumerator.dispose();
        }

        @Override
        public boolean equals(Object o) {

            assert (o != null);

            if (ByteStream.isSameReference(null, o)) {
                return false;
            }

            if (ByteStream.isSameReference(this, o)) {
                return true;
            }

            if (!(o instanceof AuthParams)) {
                return false;
            }

            AuthParams other = (AuthParams) o;
            return ByteStream.equalsNullSafe(other.enumerator, this.enumerator)
                    && ByteStream.equalsNullSafe(other.current, this.current);

        }

        @Override
        public boolean hasNext() {

            // Advances, so call it once for each next(); a second call moves past an entry.
            return advance();
        }

        @Override
        public int hashCode() {

            return ((this.enumerator != null) ? this.enumerator.hashCode() : 0) * 31
                    + ((this.current != null) ? this.current.hashCode() : 0);
        }

        /**
         * Returns the pair loaded by the last advance.
         */
        @Override
        public KeyValuePair<TKey, TValue> next() {

            // Before the first advance, this is the pair of two nulls set when the iterator was
            // built.
            return this.current;
        }

        // Moves to the next entry and copies it into the current pair.
        final boolean advance() {

            if (!this.enumerator.hasNext()) {
                return false;
            }

            // Each step makes a new pair, so a pair already returned keeps the key and value it
            // had when read, even if assign later changes the node.
            this.current = ((ByteSink<TKey, TValue>) this.enumerator.next()).toPair();
            return true;
        }

        @Override
        public void remove() {

            throw new NotSupportedException();
        }

        @Override
        public void reset() {

            // current is left holding the last pair after reset.
            this.enumerator.reset();
        }

    }

}

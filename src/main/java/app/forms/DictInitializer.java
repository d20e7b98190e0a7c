/*
 * Gives name-based access to form XObjects stored in a PDF dictionary, where each key path is
 * either a single name for a stream entry or "name.subname" for an entry inside a nested
 * dictionary (for example N or N.Off). Lookups go through resolve, which checks a per-instance
 * cache of XForm wrappers before reading root, and writes go through putEntry, which updates both
 * root and that cache. Iteration walks root's own cursor through EntryIterator, turning each entry
 * into a key/form pair. The cache is only reset by clear, so it is assumed that root is changed
 * only through this class.
 */
package app.forms;

import app.pdf.engine.model.nodes.BeginPathRecord;
import java.util.Iterator;
import app.forms.pdf.Font2.CacheMap;
import app.forms.core.util.base.Coercions;
import app.forms.runtime.core.system.ArgumentOutOfRangeException;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.runtime.core.CharsetErrors.CacheStorage.FunctionFactory.ObjectIterator;
import app.forms.runtime.core.CharsetErrors.CacheStorage.FunctionFactory.ResizableList;
import app.forms.runtime.core.system.collections.generic.KeyValuePair;
import app.forms.runtime.lang.core.CacheStorage.ResettableIterator;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.AbstractPdfObject;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfDictionary;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfObjectSource;

public final class DictInitializer implements Iterable {
    /**
     * Resolved forms keyed by their split path, so repeated lookups of the same path return the
     * same XForm instance until clear replaces the map.
     */
    private CacheMap<KeyPath, XForm> cache = new CacheMap<KeyPath, XForm>();
    private Object lock = new Object();

    PdfDictionary root;
    DictInitializer(PdfDictionary source) {
        if (source == null)
            throw new ArgumentOutOfRangeException("Invalid arguments for creating the bridge dictionary");

        this.root = source;
    }

    /**
     * A cache hit returns at once, before the part-count check, so only uncached paths are
     * validated.
     */
    private XForm resolve(KeyPath key) {
        XForm xform;

        if (cache.containsKey(key))
            return Coercions.<XForm>castOrNull(cache.get(key), XForm.class);

        // Paths with three or more parts, such as "N.Off.X", are rejected; one or two parts are
        // accepted.
        if (key.partCount() > 2)
            throw new ArgumentOutOfRangeException("Invalid key path: must contain at most two parts separated with ., e.g. N or N.Off.");

        // A missing first part, or an entry that fits none of the branches below, yields null, and
        // that outcome is not cached.
        if (root.containsKey(key.part(0))) {
            if (key.partCount() == 1 && root.getItem(key.part(0)).asStream() != null)
                xform = new XForm(root.getItem(key.part(0)).getReference());
            else if (key.partCount() == 2 && root.getItem(key.part(0)).asDictionary() != null)
                xform = (new DictInitializer(root.getItem(key.part(0)).asDictionary())).get(key.part(1));
            else if (root.getItem(key.part(0)).isNull()) {
                // When the entry is the PDF null object, a new form is
                // created and replaces that entry in root.
                xform = XForm.create(Coercions.<PdfObjectSource>castOrNull(root, PdfObjectSource.class));
                // The created stream is stored under the first part for either part count, so a
                // later lookup of that name finds a stream instead of the null object.
                root.putItem(key.part(0), xform.stream);
            }
            else
                return null;

            cache.put(key, xform);
            return xform;
        }
        return null;
    }

    /**
     * Single-part keys are written under the joined key text, and two-part keys under the second
     * part inside the sub-dictionary named by the first.
     */
    private void putEntry(KeyPath key, XForm value) {
        String name = key.toString();
        if (key.partCount() > 2) {
            throw new ArgumentOutOfRangeException("Invalid key path: must contain at most two parts separated with ., e.g. N or N.Off.");
        }

        PdfDictionary dictionary = root;
        if (key.partCount() > 1) {
            name = key.part(0);
            // A missing sub-dictionary is created first, so that asDictionary on the next line has
            // a dictionary to return when writing "N.Off" into an empty root.
            if (!dictionary.containsKey(name))
                dictionary.setItem(name, new app.pdf.engine.model.nodes.BeginPathRecord(Coercions.<PdfObjectSource>castOrNull(root, PdfObjectSource.class)));
            dictionary = dictionary.getItem(name).asDictionary();
            name = key.part(1);
        }

        dictionary.putItem(name, value.stream);
        cache.put(key, value);
    }

    /**
     * Same lookup as get, but visible only inside the package.
     */
    final XForm find(String key) {
        return resolve(new KeyPath(key));
    }

    public final XForm get(String key) {
        return resolve(new KeyPath(key));
    }

    /**
     * Keys are copied first so that removing entries does not modify the collection being
     * iterated; the cache is then reset.
     */
    public final void clear() {
        ResizableList<String> list = new ResizableList<String>();

        for (String k : (Iterable<String>) root.getKeys()) {
            list.add4(k);
        }

        // Removal iterates the copied list, not root's key collection.
        for (String k : list) {
            root.remove(k);
        }
        cache = new CacheMap<KeyPath, XForm>();
    }

    public final boolean containsKey(String key) {
        return root.containsKey(key);
    }

    public final ObjectIterator<KeyValuePair<String, XForm>> iterator_2() {
        return new EntryIterator(this);
    }

    @Override
    public final Iterator iterator() {

        return iterator_2();

    }

    public final void put(String key, XForm value) {
        putEntry(new KeyPath(key), value);
    }

    public final EntryIterator resettableIterator() {
        return new EntryIterator(this);
    }

    /**
     * Counts only top-level entries, so a sub-dictionary with two forms counts as one.
     */
    public final int size() {
        return root.getKeys().size();
    }

    public final ResizableList<String> pathKeys() {
        ResizableList<String> list = new ResizableList<String>();

        for (String k : (Iterable<String>) root.getKeys()) {
            // stream entries are listed by name, dictionaries by their sub-keys
            if (root.getItem(k).asStream() != null)
                list.add4(k);
            else
                for (String subkey : (Iterable<String>) root.getItem(k).asDictionary().getKeys())
                    list.add4(StringUtils2.format("{0}.{1}", k, subkey));
        }

        // The assembled list is passed to the document helper together with root before it is
        // returned.
        Document.trimContentList(Coercions.<PdfObjectSource>castOrNull(root, PdfObjectSource.class), list);
        return list;
    }

    /**
     * Holds a key split on '.', so "N.Off" has two parts and "N" one; equality and hashing work
     * part by part.
     */
    static class KeyPath {
        private String[] parts;
        public KeyPath(String key) {
            parts = StringUtils2.splitByChars(key, '.');
        }

        public final int partCount() {
            return parts.length;
        }

        public final String part(int index) {
            return parts[index];
        }

        @Override
        public boolean equals(Object obj) {
            if (!Coercions.isInstanceOf(obj, KeyPath.class))
                return false;

            if (Coercions.<KeyPath>castOrNull(obj, KeyPath.class).parts.length != this.parts.length)
                return false;

            for (int i = 0; i < this.parts.length; i++)
                if (!StringUtils2.equalsSafe(this.parts[i], Coercions.<KeyPath>castOrNull(obj, KeyPath.class).parts[i]))
                    return false;

            return true;
        }

        @Override
        public int hashCode() {
            int hash = 0;

            // Shift-xor over the parts keeps order significant: "N.Off" hashes to ("N".hashCode()
            // << 1) ^ "Off".hashCode(), which is 156 ^ "Off".hashCode().
            for (String s : parts)
                hash = (hash << 1) ^ s.hashCode();

            return hash;
        }

        @Override
        public String toString() {
            String key = "";
            // Rejoins the parts with '.', so a path built from "N.Off" prints as "N.Off" again.
            for (String s : parts) {
                if (key.length() > 0)
                    key = StringUtils2.concat(key, ".");
                key = StringUtils2.concat(key, s);
            }

            return key;
        }
    }

    static final class EntryIterator implements ObjectIterator {
        /**
         * Counts hasNext calls and is checked against the document limit; reset sets it back to
         * zero.
         */
        private int index = 0;
        private ResettableIterator delegate;
        private DictInitializer owner;
        public EntryIterator(DictInitializer o) {
            delegate = o.root.cursor();
            owner = o;
        }

        @Override
        public final void dispose() {
            reset();
        }

        @Override
        public final boolean hasNext() {
            // The limit is checked for the next position before index advances, so hasNext stops
            // reporting entries once the document helper says index + 1 exceeds it.
            if (Document.exceedsLimitFor(Coercions.<PdfObjectSource>castOrNull(owner.root, PdfObjectSource.class), index + 1))
                return false;

            index++;
            return delegate.hasNext();
        }

        @Override
        public final Object next() {
            Document.ensureWithinLimit(Coercions.<PdfObjectSource>castOrNull(owner.root, PdfObjectSource.class), index);

            Object entry = delegate.next();

            // a dictionary value is replaced by the first entry of its dictionary
            AbstractPdfObject item = (AbstractPdfObject) Coercions.requireNonNull(entry, KeyValuePair.class).getValue();
            // For a dictionary only the first sub-entry is used; an empty dictionary leaves item
            // unchanged.
            if (item.isDictionary()) {
                for (String k : (Iterable<String>) item.asDictionary().getKeys()) {
                    item = (AbstractPdfObject) item.asDictionary().getItem(k);
                    break;
                }
            }

            // Null objects and non-stream entries produce a pair with a null form rather than
            // being skipped.
            return new KeyValuePair(Coercions.requireNonNull(entry, KeyValuePair.class).getKey(),
                    !item.isNull() && item.asStream() != null ? new XForm(item.getReference()) : null);
        }

        @Override
        public final void remove() {
            delegate.remove();
        }

        @Override
        public final void reset() {
            index = 0;
            delegate.reset();
        }
    }
}

/*
 * Keeps a list of named entries, each carrying a number, and finds one by name without regard to
 * case. Lookups compare the hash of the upper-cased query with each entry's cached hash of its
 * upper-cased name, so containsName and getNumber both go through the same linear scan in
 * findEntry. The collection interface members forward to the underlying list for size, copying,
 * iteration and its sync root.
 */
package app.forms.engine.pdf.core.writer;

import java.util.Iterator;
import lib.runtime.core.internal.compat.system.collections.GenericIterator;
import lib.runtime.core.internal.compat.system.collections.IndexedCollection;
import app.forms.core.collections.ResizableList;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.common.runtime.interop.system.core.ArrayBase;
import app.forms.common.runtime.interop.system.core.ReferenceUtil;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.common.runtime.interop.system.core.Disposable2;

public class FieldNameTable implements IndexedCollection {
    private ResizableList<FieldNameTable.Entry> entries = new ResizableList<>();

    /**
     * Returns the first entry whose hash matches, or null. Because only hashes are compared,
     * "Field" and "FIELD" find the same entry. The query is upper-cased again for every entry
     * visited.
     */
    private FieldNameTable.Entry findEntry(String name) {

        ResizableList.Enumerator<FieldNameTable.Entry> enumerator = this.entries.enumerator();

        FieldNameTable.Entry found;
        try {
            while (enumerator.hasNext()) {
                FieldNameTable.Entry entry = enumerator.next();
                // entries are matched by the hash of the upper-cased name
                if (entry.hashCode() == StringUtils2.toUpper(name).hashCode()) {
                    found = entry;
                    return found;
                }
            }
        } finally {
            // Runs even on the early return inside the loop, so a disposable enumerator is
            // released on every exit.
            if (Conversions.isTypedIterator(enumerator, Disposable2.class)) {
                enumerator.dispose();
            }

        }

        return null;
    }

    @Override
    public Object self() {
        return this.entries.getSyncRoot();
    }

    @Override
    public void copyTo(ArrayBase array, int index) {
        this.entries.copyToArray(array, index);
    }

    public boolean containsName(String name) {
        return this.findEntry(name) != null;
    }

    @Override
    public GenericIterator typedIterator() {
        return this.entries.enumerator();
    }

    @Override
    public Iterator iterator() {
        return this.typedIterator();
    }

    @Override
    public int size() {
        return this.entries.size();
    }

    /**
     * Throws NullPointerException when no entry matches, since findEntry then returns null; check
     * containsName first.
     */
    public int getNumber(String name) {
        return this.findEntry(name).getNumber();
    }

    static class Entry {
        private String name;
        private int number;
        /**
         * -1 marks the hash as not yet computed; a name whose upper-cased hash is itself -1 is
         * recomputed on each call.
         */
        private int hashCache = -1;

        public final int getNumber() {
            return this.number;
        }

        @Override
        public boolean equals(Object obj) {

            FieldNameTable.Entry entry = Conversions.castNullable(obj, Entry.class);
            boolean result;
            if (ReferenceUtil.refEquals(null, entry)) {
                result = false;
            } else if (ReferenceUtil.refEquals(this, entry)) {
                result = true;
            } else {
                result = this.hashCode() == entry.hashCode();
            }

            return result;
        }

        @Override
        public int hashCode() {
            if (this.hashCache == -1) {
                this.hashCache = StringUtils2.toUpper(this.name).hashCode();
            }

            return this.hashCache;
        }
    }
}

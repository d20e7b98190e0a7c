/*
 * Holds a prefix-to-URI namespace table for subclasses and compares two tables by content. Entries
 * go in through putNamespace and are read back through findNamespaceUri. equals hands off to
 * sameNamespaces, and hashCode adds up a hash for each entry, so maps holding the same entries in
 * a different order hash alike. The map is protected so that subclasses can iterate it directly
 * when they render output.
 */
package app.forms.core.xmp;

import app.forms.core.common.lang.base.types.Conversions;
import app.forms.common.runtime.interop.system.core.StringCollator;
import app.forms.common.runtime.interop.system.core.Disposable2;
import app.forms.common.runtime.interop.system.core.ReferenceUtil;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.core.collections.Entry;
import app.forms.core.collections.ObjectMap;

public abstract class NamespaceMap {
    /**
     * Created once for each instance and never replaced, so the reference check in sameNamespaces
     * only succeeds when both sides are the same object.
     */
    protected final ObjectMap<String, String> namespaces = new ObjectMap<>(StringCollator.getDefault());

    protected NamespaceMap() {
    }

    /**
     * Returns true when both maps have the same size and every key of this map exists in other
     * with a value that equalsWithComparisonSafe accepts under mode 5. A null argument gives
     * false, and two empty maps count as equal.
     */
    public final boolean sameNamespaces(NamespaceMap other) {
        if (other == null) {
            return false;
        } else if (ReferenceUtil.refEquals(this.namespaces, other.namespaces)) {
            return true;
        } else if (this.namespaces.size() == other.namespaces.size()) {
            if (this.namespaces.size() == 0) {
                return true;
            } else {
                Entry entry;
                ObjectMap.MapIterator cursor = this.namespaces.iterator();

                // A break out of this labeled block means the cursor ran out with every entry
                // matched, so control falls to the return true after the block. A mismatch ends
                // the do-while instead and returns false.
                allMatched: {
                    boolean result;
                    try {
                        // every key must exist in the other map with an equal value
                        do {
                            if (!cursor.hasNext()) {
                                break allMatched;
                            }

                            entry = cursor.next();
                        } while(other.namespaces.containsKey(entry.getKey()) && StringUtils2.equalsWithComparisonSafe((String)entry.getValue(), other.namespaces.get(entry.getKey()), (short)5));

                        result = false;
                    } finally {
                        // The cursor is disposed whether the scan finishes, leaves early or
                        // throws.
                        if (Conversions.isTypedIterator(cursor, Disposable2.class)) {
                            ((Disposable2) (Object) cursor).dispose();
                        }

                    }

                    return result;
                }

                return true;
            }
        } else {
            return false;
        }
    }

    public void putNamespace(String prefix, String uri) {
        if (!this.namespaces.containsKey(prefix)) {
            this.namespaces.put(prefix, uri);
        } else {
            this.namespaces.put(prefix, uri);
        }

    }

    public final String findNamespaceUri(String prefix) {
        return !this.namespaces.containsKey(prefix) ? null : this.namespaces.get(prefix);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        } else {
            return !(obj instanceof NamespaceMap) ? false : this.sameNamespaces((NamespaceMap)obj);
        }
    }

    @Override
    public int hashCode() {
        ObjectMap.MapIterator cursor = this.namespaces.iterator();
        // Adding the hash of each entry makes the result independent of iteration order. For
        // example, an empty map gives 457953522 + 13 = 457953535.
        int hash = 13;

        try {
            while(cursor.hasNext()) {
                Entry entry = cursor.next();
                hash = hash + StringUtils2.toLower((String)entry.getKey()).hashCode() + StringUtils2.toLower((String)entry.getValue()).hashCode();
            }
        } finally {
            if (Conversions.isTypedIterator(cursor, Disposable2.class)) {
                ((Disposable2) (Object) cursor).dispose();
            }

        }

        return 457953522 + hash;
    }
}

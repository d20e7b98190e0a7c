/*
 * Holds a mutable key and value pair that serves as a `Map.Entry`. Equality compares both parts
 * through `ReferenceUtil.valuesEqual`, and the hash code combines the hashes of both parts. Every
 * copying method, `copy`, `clone`, `cloneValue` and `cloneTo`, goes through `copyInto`. That
 * method assigns the two references, so the copies share the key and value objects.
 */
package lib.runtime.core.internal.compat.system.collections;

import app.forms.core.common.lang.base.types.BaseValueSupplier;
import app.forms.common.runtime.interop.system.core.ReferenceUtil;
import app.lib.base.core.annotation.ClassMarker;

import java.util.Map;

@ClassMarker
public class MapEntry extends BaseValueSupplier<MapEntry> implements Map.Entry {
    private static boolean assertionsDisabled = true;
    private Object key;
    private Object value;

    public MapEntry() {
    }

    public MapEntry(Object k, Object v) {
        this.key = k;
        this.value = v;
    }

    public void copyInto(MapEntry other) {
        other.key = this.key;
        other.value = this.value;
    }

    /**
     * The argument must be a `MapEntry`, or the cast throws `ClassCastException`.
     */
    public void cloneTo(Object other) {
        copyInto((MapEntry) other);
    }

    public Object cloneValue() {
        return copy();
    }

    @Override
    public Object clone() {
        return copy();
    }

    @Override
    public boolean equals(Object o) {
        if (!assertionsDisabled && o == null) {
            throw new AssertionError();
        } else if (ReferenceUtil.refEquals(null, o)) {
            return false;
        } else {
            if (ReferenceUtil.refEquals(this, o)) {
                return true;
            }
            if (!(o instanceof MapEntry)) {
                return false;
            }
            MapEntry other = (MapEntry) o;
            // Only another `MapEntry` can match, and both its key and its value must compare
            // equal.
            if (!ReferenceUtil.valuesEqual(other.key, this.key) || !ReferenceUtil.valuesEqual(other.value, this.value)) {
                return false;
            }
            return true;
        }
    }

    @Override
    public Object getKey() {
        return this.key;
    }

    @Override
    public Object getValue() {
        return this.value;
    }

    @Override
    public int hashCode() {
        int i;
        // The key hash is multiplied by 31 and the value hash added, with null counting as 0: key
        // hash 2 and value hash 3 give 65.
        int hashCode = (this.key != null ? this.key.hashCode() : 0) * 31;
        if (this.value != null) {
            i = this.value.hashCode();
        } else {
            i = 0;
        }
        return hashCode + i;
    }

    public MapEntry copy() {
        MapEntry entry = new MapEntry();
        copyInto(entry);
        return entry;
    }

    @Override
    public Object setValue(Object o) {
        // Returns the value being replaced; the key is never changed after construction except by
        // `copyInto`.
        Object old = this.value;
        this.value = o;
        return old;
    }
}

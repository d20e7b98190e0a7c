/*
 * A mutable key/value pair usable as a Map.Entry. produce builds a new pair through copyTo, which
 * copies both references into an existing pair, and clone returns that copy. equals compares key
 * and value through ByteStream helpers, and setValue replaces the value and returns the old one.
 */
package app.forms.runtime.lang.core.CacheStorage;

import app.forms.runtime.core.system.Producer;
import app.forms.runtime.core.system.ByteStream;

import java.util.Map;

public class KeyValuePair extends Producer<KeyValuePair> implements Map.Entry {
    /**
     * While this is true, equals skips its non-null guard and never reaches the AssertionError.
     */
    private static boolean assertionsDisabled = true;
    private Object key;
    private Object value;

    public KeyValuePair() {
    }

    public KeyValuePair(final Object key, final Object value) {
        this.key = key;
        this.value = value;
    }

    @Override
    public KeyValuePair produce() {
        KeyValuePair copy = new KeyValuePair();
        this.copyTo(copy);
        return copy;
    }

    public void copyTo(KeyValuePair keyValuePair) {
        keyValuePair.key = this.key;
        keyValuePair.value = this.value;
    }

    @Override
    public Object clone() {
        return this.produce();
    }

    @Override
    public boolean equals(Object other) {
        boolean result;
        if (KeyValuePair.assertionsDisabled || other != null) {
            if (ByteStream.isSameReference(null, other)) {
                result = false;
            } else if (ByteStream.isSameReference(this, other)) {
                result = true;
            } else if (!(other instanceof KeyValuePair)) {
                result = false;
            } else {
                KeyValuePair kvp;
                result = ByteStream.equalsNullSafe((kvp = (KeyValuePair) other).key, this.key) && ByteStream.equalsNullSafe(kvp.value, this.value);
            }
            return result;
        }
        throw new AssertionError();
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
        // Multiplies the key hash by 31 and adds the value hash, with null counting as 0: key hash
        // 2 and value hash 5 give 67.
        return (this.key != null ? this.key.hashCode() : 0) * 31 + (this.value != null ? this.value.hashCode() : 0);
    }

    @Override
    public Object setValue(Object object) {
        Object old = this.value;
        this.value = object;
        return old;
    }
}

package app.forms.runtime.core.system.collections.generic;

import java.util.Map;
import java.util.Objects;

/**
 * A key with its value, as a dictionary hands out its entries. Immutable.
 */
public final class KeyValuePair<TKey, TValue> implements Map.Entry<TKey, TValue> {
    private final TKey key;
    private final TValue value;

    public KeyValuePair(TKey key, TValue value) {
        this.key = key;
        this.value = value;
    }

    @Override
    public TKey getKey() {
        return key;
    }

    @Override
    public TValue getValue() {
        return value;
    }

    /** Entries are fixed: UnsupportedOperationException. */
    @Override
    public TValue setValue(TValue value) {
        throw new UnsupportedOperationException("KeyValuePair is read-only");
    }

    @Override
    public boolean equals(Object o) {
        // Only another KeyValuePair can be equal, even if some other Map.Entry holds the same key
        // and value.
        if (!(o instanceof KeyValuePair)) {
            return false;
        }
        KeyValuePair<?, ?> p = (KeyValuePair<?, ?>) o;
        return Objects.equals(key, p.key) && Objects.equals(value, p.value);
    }

    @Override
    public int hashCode() {
        // XOR of the key and value hashes, with null counting as 0. This is the formula Map.Entry
        // uses for its hash code.
        return Objects.hashCode(key) ^ Objects.hashCode(value);
    }

    /** "[key, value]", as .NET writes a pair. */
    @Override
    public String toString() {
        return "[" + key + ", " + value + "]";
    }
}

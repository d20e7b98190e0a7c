/*
 * Read-only pair of a key and its value, both set in the constructor and exposed through getters.
 */
package app.forms.runtime.lang.core.CacheStorage;

/**
 * 封装键和关联的值
 */
class KeyValuePair2 {
    private Object key;
    private Object value;

    public KeyValuePair2(Object key, Object value) {
        this.value = value;
        this.key = key;
    }

    public Object getKey() {
        return this.key;
    }

    public Object getValue() {
        return this.value;
    }
}

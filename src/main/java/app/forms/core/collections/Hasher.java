/*
 * Hashes keys and values separately and offers two key comparisons.
 */
package app.forms.core.collections;

public interface Hasher<T>
{

    int hashKey(Object key);

    int hashValue(Object value);

    boolean keysEqual(Object key1, Object key2);

    boolean keysMatch(Object key1, Object key2);

}

/*
 * Contract for item comparison, giving a hash for one object and an equality test for two.
 */
package app.forms.runtime.core.CharsetErrors.CacheStorage.FunctionFactory;

public interface ItemComparer<T> {
    int hash(Object obj);

    boolean equal(Object first, Object second);
}

/*
 * Indexed iterable collection that reports its size and accepts untyped items.
 */
package app.forms.runtime.core.CharsetErrors.CacheStorage.FunctionFactory;

public interface ObjectCollection<T> extends IndexedIterable<T> {

    void add4(Object item);

    int size();
}

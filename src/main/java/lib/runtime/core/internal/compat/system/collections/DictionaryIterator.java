/*
 * Iterator over dictionary entries exposing the current entry, key and value.
 */
package lib.runtime.core.internal.compat.system.collections;

public interface DictionaryIterator<T> extends GenericIterator<T> {
    public MapEntry getEntry();

    public Object getKey();

    public Object getValue();
}

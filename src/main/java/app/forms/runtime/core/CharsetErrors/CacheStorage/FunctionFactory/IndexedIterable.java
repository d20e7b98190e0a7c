/*
 * Extends SeekableIterable with a method that returns an iterator which can be reset to its start.
 */
package app.forms.runtime.core.CharsetErrors.CacheStorage.FunctionFactory;

import app.forms.runtime.lang.core.CacheStorage.ResettableIterator;
import app.forms.runtime.lang.core.CacheStorage.SeekableIterable;

public interface IndexedIterable<T> extends SeekableIterable<T> {
    ResettableIterator<T> resettableIterator();
}

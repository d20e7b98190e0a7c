/*
 * An Iterable that also hands out a ResettableIterator through cursor.
 */
package app.forms.runtime.lang.core.CacheStorage;

public interface SeekableIterable<T> extends Iterable<T> {
    ResettableIterator<T> cursor();
}

/*
 * Adds a typed iterator alongside the standard `Iterable` iterator.
 */
package lib.runtime.core.internal.compat.system.collections;

public interface TypedIterable<T> extends Iterable<T> {
    GenericIterator<T> typedIterator();
}

/*
 * An iterable whose iterator is a disposable Cursor over elements of type T.
 */
package app.forms.core.collections;

import lib.runtime.core.internal.compat.system.collections.TypedIterable;

public interface Traversable<T> extends TypedIterable<T> {

    Cursor<T> iterator();

}

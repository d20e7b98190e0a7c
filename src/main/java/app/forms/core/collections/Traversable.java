package app.forms.core.collections;

import lib.runtime.core.internal.compat.system.collections.TypedIterable;

public interface Traversable<T> extends TypedIterable<T> {

    /**
     * The disposable walk over the items is typedIterator (a Cursor in this package's classes);
     * iterator is the plain Iterable one.
     */

}

/*
 * An Iterator that can be moved back to its start with reset.
 */
package app.forms.runtime.lang.core.CacheStorage;

import java.util.Iterator;

public interface ResettableIterator<T> extends Iterator<T> {
    @Override
    boolean hasNext();

    @Override
    T next();

    void reset();
}

/*
 * Typed Iterator that redeclares hasNext and next without adding methods.
 */
package lib.runtime.core.internal.compat.system.collections;

import java.util.Iterator;

public interface GenericIterator<T> extends Iterator<T> {
    @Override
    public boolean hasNext();

    @Override
    public T next();
}

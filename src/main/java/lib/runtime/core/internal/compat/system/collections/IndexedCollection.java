/*
 * Defines a sized collection that can be iterated and copied into an `ArrayBase` from an index.
 */
package lib.runtime.core.internal.compat.system.collections;

import app.forms.common.runtime.interop.system.core.ArrayBase;

public interface IndexedCollection<T> extends TypedIterable<T> {
    void copyTo(ArrayBase arrayBase, int i);

    Object self();

    int size();
}

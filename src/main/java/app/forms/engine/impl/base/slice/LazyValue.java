/*
 * Holds a chunked array and lazily caches one array from its backing store. The first getValue
 * fetches that array, and later calls clear the same array in place and return it.
 */
package app.forms.engine.impl.base.slice;

import app.forms.core.common.storage.paging.arrays.ChunkedArray;
import app.forms.common.runtime.interop.system.core.ArrayBase;

public final class LazyValue {
    private Object cached;
    public final ChunkedArray source;

    public LazyValue(ChunkedArray source) {
        this.source = source;
    }

    public final Object getValue() {
        if (cached == null) {
            cached = source.backingStore.getValue();
        } else {
            // reuse the cached array after clearing it
            ArrayBase vec = ArrayBase.asArray(cached);
            ArrayBase.clearRange(vec, 0, vec.getTotalLength());
        }
        return cached;
    }
}

/*
 * An object array over the same cache-backed blocks, mapping an index to a block and offset as
 * ByteBlockArray does, but leaving element reads and writes inside a block to an ArrayAccessor
 * built from the element type and default value. Each access holds the block's monitor after
 * asking the cache to store or prefetch that block.
 */
package app.forms.core.common.storage.paging.arrays;

import app.forms.lib.imaging.core.common.arrays.ArrayAccessor;
import app.forms.imaging.internal.common.options.TrackConfig;

public final class ObjectArray<T> extends ChunkedArray {

    private ArrayAccessor<T> accessor;

    public ObjectArray(int size, TrackConfig config, Class type, Object defaultValue) {
        super(size, config, type, defaultValue);
        accessor = new ArrayAccessor<T>(type, (T) defaultValue);
    }

    public final void setElement(int index, Object value) {
        checkIndex(index);
        int blockIndex, blockOffset;
        blockIndex = index / itemsPerBlock;
        blockOffset = index % itemsPerBlock;
        Block buf = backingStore.getBuffer(blockIndex);
        synchronized (buf) {
            backingStore.store(buf, blockIndex);
            accessor.setElement(buf.getValue(), blockOffset, (T) value);
        }
    }

    public final Object getElement(int index) {
        checkIndex(index);
        int blockIndex, blockOffset;
        blockIndex = index / itemsPerBlock;
        blockOffset = index % itemsPerBlock;
        Block buf = backingStore.getBuffer(blockIndex);
        synchronized (buf) {
            // Unlike getByte there is no null check here; the accessor is handed the block value
            // as it is.
            backingStore.prefetch(buf, blockIndex);
            return accessor.getElement(buf.getValue(), blockOffset);
        }
    }
}

/*
 * Slice over one block of a holder's chunked store that asks the store to prefetch the block on
 * each data read. When the block holds no value, it returns the holder's shared, cleared array
 * instead.
 */
package app.forms.engine.impl.base.slice;

import app.forms.core.common.storage.paging.arrays.Block;

public final class LazySlice extends HolderSlice {
    public LazySlice(LazyValue holder, int index, int offset, int length) {
        super(holder, index, offset, length);
    }

    @Override
    public final Slice take(int n) {
        // take keeps the offset and only shortens the view to n elements.
        return new LazySlice(holder, index, offset, n);
    }

    @Override
    public final Slice drop(int n) {
        return new LazySlice(holder, index, offset + n, length - n);
    }

    @Override
    public final Object getData() {
        Block block = holder.source.backingStore.getBuffer(index);
        holder.source.backingStore.prefetch(block, index);

        // a block without a value falls back to the holder's cleared array
        if (block.getValue() == null)
            return holder.getValue();

        return block.getValue();
    }
}

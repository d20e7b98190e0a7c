/*
 * Slice over one block of a holder's chunked store that stores the fetched block back on every
 * data read; take and drop reuse the same holder and block index.
 */
package app.forms.engine.impl.base.slice;

import app.forms.core.common.storage.paging.arrays.Block;

public final class EagerSlice extends HolderSlice {
    public EagerSlice(LazyValue holder, int index, int offset, int length) {
        super(holder, index, offset, length);
    }

    @Override
    public final Slice take(int n) {
        return new EagerSlice(holder, index, offset, n);
    }

    @Override
    public final Slice drop(int n) {
        // With offset 2 and length 5, drop(3) gives offset 5 and length 2.
        return new EagerSlice(holder, index, offset + n, length - n);
    }

    @Override
    public final Object getData() {
        Block block = holder.source.backingStore.getBuffer(index);
        holder.source.backingStore.store(block, index);
        return block.getValue();
    }
}

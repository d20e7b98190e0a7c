/*
 * Base for slices bound to one block index of a LazyValue's chunked store; the source is that
 * block, fetched afresh on each call.
 */
package app.forms.engine.impl.base.slice;

public abstract class HolderSlice extends Slice {
    protected final LazyValue holder;
    protected final int index;

    protected HolderSlice(LazyValue holder, int index, int offset, int length) {
        super(offset, length);
        this.holder = holder;
        this.index = index;
    }

    @Override
    public Object getSource() {
        return holder.source.backingStore.getBuffer(this.index);
    }
}

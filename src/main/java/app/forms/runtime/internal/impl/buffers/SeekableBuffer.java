/*
 * Base for buffers that react to cursor moves: setCursor stores the new value, then calls the
 * subclass hook with old and new positions. Each instance registers its own FormattableValue with
 * the given owner and, on dispose, releases it through the memory scope given at construction.
 */
package app.forms.runtime.internal.impl.buffers;

import sdk.core.framework.graphics.internal.common.memory.MemoryScope;
import app.forms.runtime.internal.impl.util.FormattableValue;
import app.forms.imaging.drawing.DisposableResource;

public abstract class SeekableBuffer<T> extends DisposableResource {

    private final FormattableValue owner = new FormattableValue();

    /**
     * Current cursor position
     * */
    private long cursor;

    private final MemoryScope source;

    protected SeekableBuffer(FormattableValue owner, MemoryScope source) {
        owner.register(this.owner);
        this.source = source;
    }

    /**
     * Called after cursor position has been changed
     *
     * @param oldCursor - previous cursor position
     * @param newCursor - new cursor position after seeking
     * */
    protected abstract void onSeek(long oldCursor, long newCursor);

    public final FormattableValue getOwner() {
        return owner;
    }

    @Override
    protected final void onDispose() {
        super.onDispose();

        source.release(owner);
    }

    public final long getCursor() {
        checkNotDisposed();

        return cursor;
    }

    public final void setCursor(long newPosition) {
        checkNotDisposed();

        // The field is updated before onSeek, so getCursor inside the hook already returns the new
        // position.
        final long oldCursor = cursor;
        this.cursor = newPosition;

        onSeek(oldCursor, newPosition);
    }
}

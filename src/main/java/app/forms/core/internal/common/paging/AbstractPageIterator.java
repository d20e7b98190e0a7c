/*
 * Walks a sub-range of an AbstractArray slice by slice, turning each slice into the source's
 * current page through the subclass's fetch and handing it back through release when the walk
 * moves on. While a slice is current, the object backing it is held with ObjectLocks, and that
 * lock is dropped on the next advance or on dispose. Subclasses supply only fetch and release, and
 * each page is reached only through advance.
 */
package app.forms.core.internal.common.paging;

import app.forms.core.collections.Cursor;

import app.forms.runtime.internal.impl.buffers.BufferChunk;
import app.forms.engine.impl.core.arrays.AbstractArray;
import app.forms.engine.impl.base.slice.Slice;
import app.forms.runtime.timer.ObjectLocks;

public abstract class AbstractPageIterator<T> extends PageLoader<T> {
    private final Cursor<Slice> iterator;
    private boolean hasCurrent;
    private Object lockedSource;

    protected AbstractPageIterator(AbstractArray array, PageSource<T> source) {
        super(source);
        // The range comes straight from the source's offset, count and reversed flags, so the
        // cursor is built once for the life of this iterator.
        this.iterator = array.subRange(source.offset, source.count, source.reversed).iterator();
    }

    private void unlockCurrent() {
        if (this.lockedSource != null) {
            ObjectLocks.unlock(this.lockedSource);
            this.lockedSource = null;
        }
    }

    protected abstract BufferChunk<T> fetch(Slice slice);

    protected abstract void release(Slice slice);

    @Override
    protected final void onDispose() {
        // The current lock is dropped before base disposal, so a disposed iterator holds no lock.
        this.unlockCurrent();
        super.onDispose();
    }

    @Override
    public final boolean advance() {
        // The previous slice is released first and only then unlocked, so any write-back a
        // subclass does in release runs while the backing object is still locked.
        if (this.hasCurrent) {
            Slice previous = this.iterator.next();
            this.release(previous);
            this.unlockCurrent();
        }
        this.hasCurrent = this.iterator.hasNext();
        if (this.hasCurrent) {
            // the slice's backing object stays locked while its page is current
            Object sliceSource = this.iterator.next().getSource();
            ObjectLocks.lock(sliceSource);
            this.lockedSource = sliceSource;
            this.source.setCurrentPage(this.fetch(this.iterator.next()));
        }

        return this.hasCurrent;
    }

    @Override
    protected final void onRelease() {
        this.iterator.dispose();
        super.onRelease();
    }
}

/*
 * Works like CopyingPageIterator, but each page also gets a rectangle inside the source's pool
 * area, laid out so that successive slices fill consecutive rows. The offset field carries the row
 * position from one fetch to the next, so pages must be fetched in order. Copying and write-back
 * follow the same copyData, isWhole and reversed rules.
 */
package app.forms.core.internal.common.paging;

import app.forms.runtime.internal.impl.buffers.BufferChunk;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.engine.impl.core.arrays.AbstractArray;
import app.forms.engine.impl.base.slice.Slice;
import app.forms.common.runtime.interop.system.core.ArrayBase;
import app.forms.imaging.drawing.Rect2;

public class PooledPageIterator<T> extends AbstractPageIterator<T> {
    private Class<T> elementType;
    private Object buffer;
    private int offset;

    public PooledPageIterator(Class<T> elementType, AbstractArray array, PageSource<T> source) {
        super(array, source);
        this.elementType = elementType;
    }

    @Override
    protected final BufferChunk<T> fetch(Slice slice) {
        Rect2 rect2 = this.source.pool.copy();
        Rect2 so = new Rect2();
        // An empty pool gives every page an empty rectangle and leaves offset unchanged.
        if (rect2.isEmpty()) {
            Rect2.empty().copyTo(so);
        } else {
            // each slice covers whole rows of the pooled area, stacked below the previous ones
            int height = slice.length / rect2.getWidth();
            so = new Rect2(rect2.getLeft(), rect2.getY() + this.offset, rect2.getWidth(), height);
            this.offset += height;
        }
        if (this.source.copyData && !slice.isWhole()) {
            this.buffer = Conversions.newArray(this.elementType, slice.length);
            ArrayBase.copyRaw(slice.getData(), slice.offset, this.buffer, 0, slice.length);
            return new BufferChunk<>(this.buffer, so);
        } else {
            this.buffer = null;
            return new BufferChunk<>(slice.getData(), slice.offset, slice.length, so);
        }
    }

    @Override
    protected final void release(Slice slice) {
        if (this.buffer != null) {
            if (!this.source.reversed) {
                ArrayBase.copyRaw(this.buffer, 0, slice.getData(), slice.offset, slice.length);
            }

            this.buffer = null;
        }

    }
}

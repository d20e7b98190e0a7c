/*
 * Turns each slice into a page with an empty area rectangle. The slice is copied into a private
 * buffer when copyData is set and the slice is not whole. On release that buffer is written back
 * into the slice's data unless the source runs in reverse. buffer holds a copy only while its page
 * is current.
 */
package app.forms.core.internal.common.paging;

import app.forms.runtime.internal.impl.buffers.BufferChunk;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.engine.impl.core.arrays.AbstractArray;
import app.forms.engine.impl.base.slice.Slice;
import app.forms.common.runtime.interop.system.core.ArrayBase;
import app.forms.imaging.drawing.Rect2;

public class CopyingPageIterator<T> extends AbstractPageIterator<T> {
    private Class<T> elementType;
    private Object buffer;

    public CopyingPageIterator(Class<T> elementType, AbstractArray array, PageSource<T> source) {
        super(array, source);
        this.elementType = elementType;
    }

    @Override
    protected final BufferChunk<T> fetch(Slice slice) {
        if (this.source.copyData && !slice.isWhole()) {
            this.buffer = Conversions.newArray(this.elementType, slice.length);
            ArrayBase.copyRaw(slice.getData(), slice.offset, this.buffer, 0, slice.length);
            return new BufferChunk<>(this.buffer, Rect2.empty());
        } else {
            // Clearing buffer here tells release there is nothing to write back.
            this.buffer = null;
            return new BufferChunk<>(slice.getData(), slice.offset, slice.length, Rect2.empty());
        }
    }

    @Override
    protected final void release(Slice slice) {
        if (this.buffer != null) {
            if (!this.source.reversed) {
                // The copy goes back to the same offset and length it was read from.
                ArrayBase.copyRaw(this.buffer, 0, slice.getData(), slice.offset, slice.length);
            }

            this.buffer = null;
        }

    }
}

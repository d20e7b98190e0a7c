/*
 * Serves a plain array as a single page. The first advance publishes a page, built either over a
 * fresh copy of the range or over the source array itself. The second advance writes any copy
 * back, clears the state and returns false. reset lets the next advance start again from the first
 * step.
 */
package app.forms.core.internal.common.paging;

import app.forms.runtime.internal.impl.buffers.BufferChunk;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.common.runtime.interop.system.core.ArrayBase;

public class ArrayPageLoader<T> extends PageLoader<T> {
    private final Object sourceArray;
    private Class<T> elementType;
    private Object copiedArray;
    private boolean populated;

    public ArrayPageLoader(Class<T> elementType, Object sourceArray, PageSource<T> source) {
        super(source);
        this.elementType = elementType;
        this.sourceArray = sourceArray;
    }

    public void reset() {
        this.source.setCurrentPage(null);
        this.populated = false;
        this.copiedArray = null;
    }

    @Override
    public boolean advance() {
        // A non-null current page marks the second call of a cycle, so this branch ends it.
        if (this.source.getCurrentPage() != null) {
            // writes the copied page back unless the source is read in reverse
            if (this.copiedArray != null) {
                PageSource<T> current = this.source;
                if (!current.reversed) {
                    ArrayBase.copyRaw(this.copiedArray, 0, this.sourceArray, current.offset, current.count);
                }
            }

            this.reset();
            return false;
        } else {
            BufferChunk<T> page;
            PageSource<T> current;
            // A copy is taken only when copyData is set and the range is not the whole array; for
            // offset 4 and count 3, the new array holds elements 4 to 6 at indexes 0 to 2.
            if (!this.source.directCopy && this.source.copyData) {
                this.copiedArray = Conversions.newArray(this.elementType, this.source.count);
                current = this.source;
                ArrayBase.copyRaw(this.sourceArray, current.offset, this.copiedArray, 0, current.count);
                page = new BufferChunk<>(this.copiedArray, this.source.pool);
            } else {
                // Otherwise the page wraps the original array with the range's offset and count,
                // so edits to the page land directly in that array.
                page = new BufferChunk<>(this.sourceArray, this.source.offset, this.source.count, this.source.pool);
            }

            this.source.setCurrentPage(page);
            return true;
        }
    }
}

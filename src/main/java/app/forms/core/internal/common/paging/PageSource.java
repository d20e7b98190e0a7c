/*
 * Exposes a range of an array as a sequence of BufferChunk pages and picks the loader that
 * produces them. The source acts as its own cursor: hasNext asks the loader to advance, the loader
 * stores the page here with setCurrentPage, and next just returns that stored page. Callers must
 * therefore call hasNext before each next, and calling next twice returns the same page. The
 * loaders read the public fields to decide range, direction and copying.
 */
package app.forms.core.internal.common.paging;

import app.forms.core.collections.Cursor;

import app.forms.core.collections.Traversable;
import app.lib.core.base.data.array.flat.FlatArray;
import app.forms.runtime.internal.impl.buffers.BufferChunk;
import app.forms.core.common.lang.base.types.Conversions;
import app.imaging.engine.image.internal.runtime.exceptions.NotSupportedException;
import app.forms.engine.impl.core.arrays.AbstractArray;
import app.forms.common.runtime.interop.system.core.ReferenceUtil;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.imaging.drawing.Rect2;

import java.util.Iterator;

public class PageSource<T> implements Traversable<BufferChunk<T>>, Cursor {
    /**
     * Area rectangle copied from the constructor's bounds; PooledPageIterator cuts the per-page
     * areas out of it.
     */
    public final Rect2 pool = new Rect2();
    public final int offset;
    public final int count;
    public final boolean reversed;
    public final boolean copyData;
    public final boolean directCopy;
    private PageLoader<T> loader;
    private BufferChunk<T> currentPage;

    @SuppressWarnings("unchecked")
    public PageSource(Class<T> elementType, FlatArray<T> array, Rect2 bounds, int offset, int count, boolean reversed,
            boolean copyData) {
        bounds.copyTo(this.pool);
        this.offset = offset;
        this.count = count;
        this.reversed = reversed;
        this.copyData = copyData;
        if (Conversions.isInstanceOf(array, AbstractArray.class)) {
            AbstractArray abstractArray = (AbstractArray) array;
            // directCopy is true only when the range covers the whole array, for example offset 0
            // with count equal to the item count; only then is the pooled iterator chosen.
            this.directCopy = offset == 0 && count == abstractArray.getItemCount();
            this.loader = (PageLoader<T>) (this.directCopy ? new PooledPageIterator<>(elementType, abstractArray, this)
                    : new CopyingPageIterator<>(elementType, abstractArray, this));
        } else if (array.createDefault()) {
            this.loader = new ArrayPageLoader<>(elementType, array.getArray(), this);
            this.directCopy = offset == 0 && count == array.size();
        } else {
            throw new NotSupportedException(
                    StringUtils2.format("The \"{0}\" type is not supported here.", ReferenceUtil.classOf(array)));
        }
    }

    public final BufferChunk<T> getCurrentPage() {
        return this.currentPage;
    }

    public final void setCurrentPage(BufferChunk<T> page) {
        this.currentPage = page;
    }

    @Override
    public final void dispose() {
        this.loader.dispose();
    }

    @Override
    public final boolean hasNext() {
        return this.loader.advance();
    }

    @Override
    public final Cursor<BufferChunk<T>> iterator() {
        // Returns this same object, so every traversal shares one position and one loader.
        return this;
    }

    @Override
    public lib.runtime.core.internal.compat.system.collections.GenericIterator<BufferChunk<T>> typedIterator() {
        return this.iterator();
    }

    @Override
    public BufferChunk<T> next() {
        return this.getCurrentPage();
    }

    @Override
    public void remove() {
        throw new UnsupportedOperationException();
    }
}

/*
 * Base for typed arrays stored in a ChunkedArray. It owns the delegate and a tracking
 * configuration, forwards size, flag, capacity and disposal to the delegate, and validates
 * sub-range requests before handing them to the delegate's block iterator. Subclasses supply the
 * element-level copyTo and copyFrom.
 */
package app.forms.engine.impl.core.arrays;

import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentOutOfRangeException;
import app.forms.imaging.internal.common.options.TrackConfig;
import app.forms.engine.impl.base.slice.Slice;
import app.forms.core.common.storage.paging.arrays.ChunkedArray;
import app.lib.core.base.data.array.flat.FlatArray;
import app.forms.common.runtime.interop.system.core.Copyable;
import app.forms.common.runtime.interop.system.core.Disposable2;
import app.forms.core.collections.Traversable;

public abstract class AbstractArray implements Copyable, Disposable2 {

	protected final ChunkedArray delegate;
	protected final TrackConfig config;

	/**
	 * A null config is replaced by a fresh default, so config is never null after construction.
	 */
	public AbstractArray(TrackConfig config_, ChunkedArray delegate_) {
		if (config_ != null) {
			this.config = config_;
		} else {
			this.config = TrackConfig.createDefault();
		}
		this.delegate = delegate_;
	}

	public final void setEnabled(boolean enabled) {
		this.delegate.backingStore.setFlag(enabled);
	}

	/**
	 * Forwards the value to the backing store's capacity setting.
	 */
	public final void setOffset(long value) {
		this.delegate.backingStore.setCapacity(value);
	}

	public final int getItemCount() {
		return this.delegate.getItemCount();
	}

	public abstract void copyTo(int selfIndex, FlatArray destArray, int destIndex, int length);

	@Override
	public final void dispose() {
		this.delegate.dispose();
	}

	public abstract void copyFrom(int selfIndex, FlatArray sourceArray, int sourceIndex, int length);

	/**
	 * Checks run in order: negative offset, negative count, then range end. With 10 items, offset
	 * 8 and count 3 give 11 > 10 and throw ArgumentException, while offset 8 and count 2 return
	 * the blocks covering items 8 and 9.
	 */
	public final Traversable<Slice> subRange(int offset, int count, boolean sequentialAccess) {
		if (offset < 0) {
			throw new ArgumentOutOfRangeException("offset", "offset is less than the lower bound of current array.");
		}
		if (count < 0) {
			throw new ArgumentOutOfRangeException("count", "count is less than zero.");
		}
		if (offset + count > this.getItemCount()) {
			throw new ArgumentException("count",
					"count is greater than the number of elements from offset to the end of current array.");
		} else {
			return this.delegate.blockIterator(offset, count, sequentialAccess);
		}
	}
}

/*
 * Receives pixel blocks through renderGlyphs and either passes each block on at once or gathers
 * the blocks into one integer buffer sized to the full bounds. Blocks are gathered only when a
 * subclass enables usesCache and the block differs from the full bounds. The block whose right and
 * bottom edges match the full bounds counts as the last one and triggers prepareSurface. In the
 * cached path that last block also queues a ResultTask, writes the whole buffer to the target
 * chunk by chunk, then frees the buffer. Subclasses supply enqueue and prepareSurface, and can
 * override isPassThrough to skip writing to the target.
 */
package app.forms.imaging.internal.core.blit;

import app.forms.core.collections.Cursor;

import app.forms.engine.impl.base.function.Function1;
import app.forms.engine.impl.base.function.Supplier;
import app.forms.runtime.internal.impl.buffers.BufferChunk;
import app.forms.runtime.internal.impl.buffers.BufferProxy;
import app.forms.core.imaging.internal.runtime.helpers.TileConfig;
import app.forms.core.imaging.internal.runtime.helpers.EmfPlusIntArrayCodec;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.common.runtime.interop.system.core.Disposable2;
import app.forms.imaging.drawing.DisposableResource;
import app.forms.imaging.drawing.GlyphRenderer;
import app.forms.imaging.drawing.Point2;
import app.forms.imaging.drawing.RasterImage;
import app.forms.imaging.drawing.Rect2;
import app.forms.core.collections.Traversable;

public abstract class BlitOperation extends DisposableResource implements GlyphRenderer {
	/**
	 * Shared by every ResultTask to turn each cached chunk into a codec that carries the chunk's
	 * ints and lock.
	 */
	static final Function1<BufferChunk<Integer>, EmfPlusIntArrayCodec> converter = new ResultConverter();
	/**
	 * Allocated on the first partial block and set to null again after the last block, so a later
	 * sequence allocates a new one.
	 */
	BufferProxy<Integer> intSource;
	private final Rect2 sourceInfo = new Rect2();
	private final RasterImage target;

	protected BlitOperation(RasterImage target, Rect2 drawBounds) {
		this.target = target;
		drawBounds.copyTo(this.sourceInfo);
	}

	protected boolean isPassThrough() {
		return false;
	}

	@Override
	public final void renderGlyphs(Rect2 drawBounds, int[] pixels, Point2 firstPoint, Point2 secondPoint) {
		boolean isLastBlock = false;
		if (drawBounds.getRight() == this.sourceInfo.getRight() && drawBounds.getBottom() == this.sourceInfo.getBottom()) {
			isLastBlock = true;
		}

		// A single block that covers the whole bounds skips the cache and goes straight to the
		// target.
		if (!Rect2.sameBounds(drawBounds, this.sourceInfo) && this.usesCache()) {
			if (this.intSource == null) {
				this.intSource = this.target.getResources().allocateProcessed(Integer.class, this.sourceInfo, true);
			}

			int rowCount = drawBounds.getHeight();
			int pixelCount = drawBounds.getWidth();
			int drawTop = drawBounds.getTop();
			int sourceTop = this.sourceInfo.getTop();
			int sourceWidth = this.sourceInfo.getWidth();
			// A block that starts at the left edge and spans the full width has contiguous rows,
			// so one copy is enough; with source top 0, width 100 and a block at top 20 with 10
			// rows, 1000 ints land at offset 2000.
			if (drawBounds.getX() == this.sourceInfo.getX() && pixelCount == sourceWidth) {
				TileConfig.copyFromInts(pixels, 0, this.intSource, (drawTop - sourceTop) * pixelCount, pixelCount * rowCount);
			} else {
				int xOffset = drawBounds.getX() - this.sourceInfo.getX();

				// Row r lands at (drawTop + r - sourceTop) * sourceWidth + xOffset; with source at
				// (0,0), width 100, and a block at x 30, top 5, row 0 starts at 530.
				for (int row = 0; row < rowCount; ++row) {
					TileConfig.copyFromInts(pixels, row * pixelCount, this.intSource, (drawTop + row - sourceTop) * sourceWidth + xOffset, pixelCount);
				}
			}

			if (isLastBlock) {
				this.enqueue(new ResultTask(this));
				this.prepareSurface();
				if (!this.isPassThrough()) {
					// Write the cached pixels to the target chunk by chunk
					Cursor<BufferChunk<Integer>> it = this.intSource.wholeBuffer(true).iterator();
					try {
						while (it.hasNext()) {
							BufferChunk<Integer> chunk = it.next();
							this.target.process(chunk.lock, chunk.asInts());
						}
					} finally {
						// The iterator is disposed only when it is a Disposable2.
						if (Conversions.isTypedIterator(it, Disposable2.class)) {
							it.dispose();
						}
					}
				}

				this.intSource.dispose();
				this.intSource = null;
			}
		} else {
			this.enqueue(new PixelCopyTask(this, pixels, drawBounds));
			if (isLastBlock) {
				this.prepareSurface();
			}

			if (!this.isPassThrough()) {
				this.target.process(drawBounds.copy(), pixels);
			}
		}
	}

	protected abstract void prepareSurface();

	protected abstract void enqueue(Supplier<Traversable<EmfPlusIntArrayCodec>> applier);

	protected final RasterImage getTarget() {
		return this.target;
	}

	protected boolean usesCache() {
		return false;
	}

	@Override
	protected final void onRelease() {
		// Frees a cache buffer still held when the resource is released before the last block
		// arrives.
		DisposableResource resource = this.intSource;
		if (resource != null) {
			resource.dispose();
		}

		super.onRelease();
	}
}

/*
 * Supplies a one-element list holding a codec loaded with one block's pixels and registered with
 * that block's bounds; BlitOperation queues one per block in the uncached path.
 */
package app.forms.imaging.internal.core.blit;

import app.forms.engine.impl.base.function.Supplier;
import app.forms.core.imaging.internal.runtime.helpers.EmfPlusIntArrayCodec;
import app.forms.imaging.drawing.Rect2;
import app.forms.core.collections.ResizableList;
import app.forms.core.collections.Traversable;

final class PixelCopyTask extends Supplier<Traversable<EmfPlusIntArrayCodec>> {
	private int[] pixels;
	private Rect2 bounds;

	PixelCopyTask(BlitOperation region, int[] pixels, Rect2 bounds) {
		this.pixels = pixels;
		this.bounds = bounds;
	}

	@Override
	public final Object get() {
		ResizableList<EmfPlusIntArrayCodec> list = new ResizableList<>();
		EmfPlusIntArrayCodec state = new EmfPlusIntArrayCodec();
		state.setValues(this.pixels);
		state.registerWith(this.bounds);
		list.addItem(state);
		return list;
	}
}

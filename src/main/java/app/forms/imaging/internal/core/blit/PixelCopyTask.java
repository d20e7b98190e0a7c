package app.forms.imaging.internal.core.blit;

import app.forms.engine.impl.base.function.Supplier;
import imaging.sdk.core.framework.internal.shared.processing.IntArrayState;
import app.forms.imaging.drawing.Rect2;
import app.forms.core.collections.ResizableList;
import app.forms.core.collections.Traversable;

/**
 * Wraps one uncached pixel block as a single-element list of states tied to its bounds.
 */
final class PixelCopyTask extends Supplier<Traversable<IntArrayState>> {
	private int[] pixels;
	private Rect2 bounds;

	/**
	 * The operation argument is not kept.
	 */
	PixelCopyTask(BlitOperation region, int[] pixels, Rect2 bounds) {
		this.pixels = pixels;
		this.bounds = bounds;
	}

	@Override
	public final Object get() {
		ResizableList<IntArrayState> list = new ResizableList<>();
		IntArrayState state = new IntArrayState();
		// The array is stored as given rather than copied, so later changes to it show up here.
		state.setValues(this.pixels);
		state.registerWith(this.bounds);
		list.addItem(state);
		return list;
	}
}

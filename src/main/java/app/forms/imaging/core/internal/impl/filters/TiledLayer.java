/*
 * Scans a rectangle of the source image with two bounds trackers: a forward one first, and a
 * reverse one only when needed. Its getters expose the minimum coordinates each tracker found.
 */
package app.forms.imaging.core.internal.impl.filters;

import imaging.sdk.core.framework.internal.shared.processing.InterlacedTiler;
import app.forms.imaging.drawing.RasterImage;
import app.forms.imaging.drawing.Rect2;

public class TiledLayer extends LayerBase {
	private final BoundsTracker vertical;
	private final ReverseBoundsTracker horizontal;

	public TiledLayer(RasterImage pixels, int capability) {
		super(pixels, capability);
        this.horizontal = new ReverseBoundsTracker(pixels, capability);
		this.vertical = new BoundsTracker(pixels, capability);
	}

	public int getVerticalStart() {
		return vertical.getMinX();
	}

	public boolean isSingleTile() {
		return vertical.hasBounds() && horizontal.hasBounds();
	}

	public int getHorizontalStart() {
		return horizontal.getMinX();
	}

	public int getVerticalEnd() {
		return vertical.getMinY();
	}

	public int getHorizontalEnd() {
		return horizontal.getMinY();
	}

	@Override
	public void visit(Rect2 rect) {
		// Each pass is handed its own rect.copy(), so the caller's rectangle is not passed to the
		// tiler.
		InterlacedTiler.processWithMode(rect.copy(), this.vertical, this.source);
		// A second pass is only needed when the first one did not reach the far edge
		if (this.vertical.hasBounds()) {
			// Take a rect at left 0 and y 0 that is 10 wide and 10 high, so both far limits are 9.
			// The reverse pass runs if the vertical tracker's min X is below 9 on the first test,
			// or its min Y is below 9 on the second.
			if (this.getVerticalStart() < (rect.getY() + rect.getHeight() - 1) ||
					this.getVerticalEnd() < (rect.getLeft() + rect.getWidth() - 1)) {
				InterlacedTiler.processWithMode(rect.copy(), this.horizontal, this.source);
			}
		}
	}
}

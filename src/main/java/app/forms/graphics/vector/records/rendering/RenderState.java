package app.forms.graphics.vector.records.rendering;

import app.forms.imaging.drawing.PaintState;

//Sets basic defaults for the render state.
final class RenderState extends PaintState {
	/**
	 * The renderer argument is unused; only anti-aliasing is set.
	 */
	RenderState(PageRenderer pageRenderer) {
		setAntiAlias(true);
	}
}

/*
 * Pairs a private copy of a DashedStroke with a requested size, widening the copy so its width is
 * at least that size while keeping the original width.
 */
package app.forms.render.vector.geom.path;

import app.forms.core.internal.port.system.geometry.DashedStroke;

public class ScaleContext {
	public ScaleContext(DashedStroke font, float size) {
		this.font = (DashedStroke) font.copy();
		requestedSize = size;
		// Records the width before widening; for example, width 2 with size 5 gives fontSize 2,
		// while the copy's width becomes 5.
		this.fontSize = this.font.getWidth();
		if (this.font.getWidth() < size) {
			this.font.setWidth(size);
		}
	}
	public float getEffectiveSize() {
		// A stored width of zero or less falls back to 1.
		if (fontSize > 0) {
			return fontSize;
		}
		return 1f;
	}
	//font
	public DashedStroke getFont() {
		return font;
	}
	//fontSize
	public float getFontSize() {
		return fontSize;
	}
	//requestedSize
	public float getRequestedSize() {
		return requestedSize;
	}
	private final float requestedSize;
	private final float fontSize;
	private final DashedStroke font;
}

package app.forms.drawing.shapes;

import app.imaging.engine.image.internal.runtime.exceptions.NotImplementedException;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.imaging.drawing.Box;
import app.forms.imaging.drawing.Font2;
import app.forms.imaging.drawing.FloatRectangle;
import app.forms.imaging.drawing.TabStopFormat;

/**
 * Shape that holds a text inside a rectangle.
 */
@app.forms.imaging.core.Annotation2
public final class TextShape extends QuadBase {
	public TextShape() {
		super();
	}// TextShape

	public TextShape(String text, FloatRectangle rect, Font2 outline,
			TabStopFormat font) {
		// The rectangle is copied before the corners are taken, so later changes to the caller's
		// rectangle do not move the shape.
		super(rect.copy());
		this.text = text;
		this.outline = outline;
		this.font = font;
	}

	@Override
	public final void handle(Box transform) {
		// Always throws, so callers that transform shapes in general must handle or skip
		// TextShape.
		throw new NotImplementedException();
	}

	private String text;

	/**
	 * The text content of the shape.
	 * 
	 * @return The text content.
	 */
	public final String getText() {
		return text;
	}

	@Override
	public final boolean isVisible() {
		// Null or empty text hides the shape even when its rectangle has a non-zero size.
		return (!StringUtils2.isNullOrEmpty(this.text)) && super.isVisible();
	}

	private TabStopFormat font;

	/**
	 * Font name and size that will draw in the shape.
	 * 
	 * @return The font of the shape.
	 */
	public final TabStopFormat getFont() {
		return font;
	}

	private Font2 outline;

	/**
	 * Outline of text shape.
	 * 
	 * @return The outline of the shape.
	 */
	public final Font2 getOutline() {
		return outline;
	}

}

package app.forms.layout.component;

import app.forms.imaging.composite.TreeNode;
import app.forms.engine.styles.TextStyle;
import app.forms.imaging.drawing.FloatRectangle;

/**
 * Holds a text style and a rectangle for an element; the rectangle is copied both on the way in
 * and on the way out.
 */
public class ElementContext extends ComponentBase {

	private TextStyle style;
	private FloatRectangle rect = new FloatRectangle();

	public ElementContext(TreeNode parent) { super(parent); }

	/**
	 * Gets style.
	 */
	public final TextStyle getStyle() { return this.style; }

	/**
	 * Sets style.
	 * 
	 * @param value The style.
	 */
	public final void setStyle(TextStyle value) { this.style = value; }

	/**
	 * Gets a copy of rect.
	 */
	public final FloatRectangle getRect() { return this.rect.copy(); }

	/**
	 * Sets rect.
	 * 
	 * @param value The rect.
	 */
	public final void setRect(FloatRectangle value) {
		// Copying keeps later changes to the caller's rectangle from reaching this context, so a
		// null argument throws here.
		this.rect = value.copy();
	}

}

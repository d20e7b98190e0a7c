/*
 * Brush of type 0 carrying one color; the constructor routes through setColor, so a null color is
 * rejected at creation and on every later change.
 */
package app.forms.lib.common.graphics.core.drawing;

import app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException;

public class SolidBrush extends Brush{
	public SolidBrush(Color2 color) {
		super(0);
		setColor(color);
	}
	public Color2 getColor() {
		return color;
	}
	public void setColor(Color2 color) {
		if (color == null) {
			throw new ArgumentNullException("value");
		}
		this.color = color;
	}
	
	
	private Color2 color;
}

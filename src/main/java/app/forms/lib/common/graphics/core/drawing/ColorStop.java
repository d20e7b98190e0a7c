/*
 * Pairs a color with a float position for a Gradient's stop list. The constructor overwrites the
 * TRANSPARENT default and, unlike Border's setters, accepts null.
 */
package app.forms.lib.common.graphics.core.drawing;

public class ColorStop {
	public void setColor(Color2 value) {
		color = value;
	}
	public Color2 getColor() {
		return color;
	}
	public void setPosition(float value) {
		position = value;
	}
	public float getPosition() {
		return position;
	}
	
	private Color2 color = Color2.TRANSPARENT;
	private float position;
	
	public ColorStop(Color2 color, float value) {
		this.color = color;
		position = value;
	}
	

}

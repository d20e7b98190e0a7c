/*
 * Abstract base that passes a brush type to StyledElement and stores start and end float arrays
 * plus ColorStop entries; all three are kept by reference and are null until set.
 */
package app.forms.lib.common.graphics.core.drawing;

public abstract class Gradient extends StyledElement {
	protected Gradient(int type) {
		super(type);
	}
	public float[] getEndValues() {
		return endValues;
	}
	public void setEndValues(float[] endValues) {
		this.endValues = endValues;
	}
	public ColorStop[] getStops() {
		return stops;
	}
	public void setStops(ColorStop[] stops) {
		this.stops = stops;
	}
	public void setStartValues(float[] startValues) {
		this.startValues = startValues;
	}
	public float[] getStartValues() {
		return startValues;
	}
	private float[] startValues;
	private float[] endValues;
	private ColorStop[] stops;

}

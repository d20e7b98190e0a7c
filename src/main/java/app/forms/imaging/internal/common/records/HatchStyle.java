/*
 * Holds one hatch fill's width, aspect and angle as floats plus a Box matrix, set and read through
 * plain accessors, and prints all four in a bracketed one-line form for logging.
 */
package app.forms.imaging.internal.common.records;

import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.imaging.drawing.Box;

public class HatchStyle {
	private float angle;
	private float width;
	private float aspect;
	/**
	 * Kept by reference: setMatrix stores the caller's Box without copying, so later changes to
	 * that Box show here.
	 */
	private Box matrix;
	
	public final void setMatrix(Box value) {
		this.matrix = value;
	}
	
	public final float getWidth() {
		return this.width;
	}
	
	public final void setWidth(float value) {
		this.width = value;
	}
	
	public final void setAspect(float value) {
		this.aspect = value;
	}
	
	public final float getAspect() {
		return this.aspect;
	}
	
	public final Box getMatrix() {
		return matrix;
	}
	
	public final void setAngle(float value) {
		this.angle = value;
	}
	
	public final float getAngle() {
		return angle;
	}
	
	@Override
	public String toString()
	{
		return StringUtils2.format("[Width: {0}, Aspect: {1}, Angle: {2}, Matrix: {3}]",
				this.width, this.aspect, this.angle, this.matrix);
	}
}

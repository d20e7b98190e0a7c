package app.forms.graphics.brushes;

import app.forms.graphics.annotations.ExportedType;
import app.forms.imaging.drawing.Box;
import app.forms.core.internal.port.system.geometry.FloatPoint;
import app.forms.imaging.drawing.FloatRectangle;
import app.forms.system.graphics.core.drawing2d.LinearGradientPaint;
import app.forms.core.internal.port.system.geometry.Color2;

/**
 * An abstract paint that draws a linear gradient along a line.
 */
@ExportedType
public abstract class AbstractLinearGradient extends TransformedPaint {
	/** Gets the boundary of the gradient area. */
	public final FloatRectangle getBounds() {
		return this.bounds;
	}

	private FloatRectangle bounds = new FloatRectangle();

	/** Sets the boundary of the gradient area. */
	public final void setBounds(FloatRectangle value) {
		applyBounds(value);
	}

	/**
	 * Initializes a new instance of the {@link AbstractLinearGradient} class using two
	 * {@link FloatPoint} structures.
	 *
	 * @param startPoint
	 * 		The start point.
	 * @param endPoint
	 * 		The end point.
	 */
	protected AbstractLinearGradient(FloatPoint startPoint, FloatPoint endPoint) {
		super();
		// Identical points give no direction, so they are rejected before bounds are derived.
		if (startPoint.getX() == endPoint.getX()
				&& startPoint.getY() == endPoint.getY()) {
			throw new app.imaging.engine.image.internal.runtime.exceptions.ArgumentException(
					"point1 and point2 should be different.");
		}
		applyBounds(FloatRectangle.fromPoints(new app.forms.imaging.drawing.FloatPoint(startPoint.getX(), startPoint.getY()), new app.forms.imaging.drawing.FloatPoint(endPoint.getX(), endPoint.getY())));
		// The angle follows from the corner where the start point lies. Top-left gives 45,
		// bottom-left gives 315, top-right gives 135 and bottom-right gives 225.
		this.angle =
				startPoint.getX() == this.bounds.getX() ? (startPoint.getY() == this.bounds
						.getY() ? 45f : 315f) : (startPoint.getY() == this.bounds.getY() ? 135f
								: 225f);
		// The transform is computed from the bounds after zero sizes are replaced, so it never
		// degenerates to a zero-size box.
		this.setTransform(computeTransform(this.bounds));
	}

	/**
	 * Initializes a new instance of the {@link AbstractLinearGradient} class using a
	 * {@link FloatRectangle} structure and a gradient angle.
	 *
	 * @param rect
	 * 		The bounding rectangle.
	 * @param angle
	 * 		The gradient angle.
	 * @param isAngleScalable
	 * 		Indicates whether the angle is scalable or not.
	 */
	protected AbstractLinearGradient(FloatRectangle rect, float angle, boolean isAngleScalable) {
		super();
		applyBounds(rect);
		this.angle = angle;
		this.proportional = isAngleScalable;
		this.setTransform(computeTransform(this.bounds));
	}

	// A zero width or height is replaced by 1 before the bounds are copied.
	private void applyBounds(FloatRectangle value) {
		if (value.getWidth() == 0f) {
			value.setWidth(1f);
		}
		if (value.getHeight() == 0f) {
			value.setHeight(1f);
		}
		value.copyTo(this.bounds);
	}

	/**
	 * The transform comes from a gradient running from the bottom-left to the top-right corner of
	 * the bounds. Both colors are the same, so only the transform is used.
	 */
	private static Box computeTransform(FloatRectangle bounds) {
		float left = bounds.getX();
		float right = bounds.getX() + bounds.getWidth();
		float top = bounds.getY();
		float bottom = bounds.getY() + bounds.getHeight();
		LinearGradientPaint paint = new LinearGradientPaint(
				new FloatPoint(left, bottom),
				new FloatPoint(right, top),
				Color2.getPaletteColor35(), Color2.getPaletteColor35());
		float[] transform = paint.getTransform().toArray();
		// The six values are taken in the array order from paintTransformed and passed straight to
		// the Box constructor.
		return new Box(transform[0], transform[1], transform[2], transform[3],
				transform[4], transform[5]);
	}

	/** Gets a value indicating whether the gradient style uses cyclic colors. */
	public final boolean getCyclic() {
		return cyclic;
	}

	/** Sets a value indicating whether the gradient style uses cyclic colors. */
	public final void setCyclic(boolean value) {
		cyclic = value;
	}

	private boolean cyclic;

	/** Gets the angle of the gradient style. */
	public final float getAngle() {
		return angle;
	}

	/** Sets the angle of the gradient style. */
	public final void setAngle(float value) {
		angle = value;
	}

	private float angle;

	/** Gets a value indicating whether the angle is scalable or not. */
	public final boolean getProportional() {
		return proportional;
	}

	/** Sets a value indicating whether the angle is scalable or not. */
	public final void setProportional(boolean value) {
		proportional = value;
	}

	private boolean proportional;

	/**
	 * Initializes a new instance of the {@link AbstractLinearGradient} class with unit
	 * bounds and an angle of 45 degrees.
	 */
	protected AbstractLinearGradient() {
		super();
		this.angle = 45f;
		// Unit bounds match the defaults that applyBounds guarantees, a width and height of at
		// least 1.
		this.bounds = new FloatRectangle(0f, 0f, 1f, 1f);
		this.setTransform(computeTransform(this.bounds));
	}
}

package app.forms.graphics.brushes;

import app.forms.graphics.annotations.ExportedType;
import app.forms.core.internal.port.system.geometry.FloatPoint;
import app.forms.imaging.drawing.FloatRectangle;
import app.forms.imaging.drawing.SegmentData;
import app.forms.drawing.internal.core.converters.BrushConverter;

/**
 * A style that draws a linear gradient along a line.
 */
@ExportedType
public final class LinearGradient2 extends AbstractLinearGradient {
	/**
	 * Gets a segment data that represents the colors and loci of the stops in the gradient.
	 */
	public final SegmentData getStops() {
		return stops;
	}

	/**
	 * Sets a segment data that represents the colors and loci of the stops in the gradient.
	 */
	public final void setStops(SegmentData value) {
		BrushConverter.validateStops(value, "value");
		stops = value;
	}

	private SegmentData stops = BrushConverter.createDefaultGradient();

	/**
	 * Initializes a new instance of the {@link LinearGradient2} class using two
	 * {@link FloatPoint} values.
	 *
	 * @param fromPoint
	 * 		The start point.
	 * @param toPoint
	 * 		The end point.
	 */
	public LinearGradient2(FloatPoint fromPoint, FloatPoint toPoint) {
		// The points are duplicated before being passed up, so the base class never holds the
		// caller's point objects.
		super(fromPoint.copy(), toPoint.copy());
	}

	/**
	 * Initializes a new instance of the {@link LinearGradient2} class using a
	 * {@link FloatRectangle} structure and gradient angle.
	 *
	 * @param bounds
	 * 		The boundary rectangle.
	 * @param angle
	 * 		The gradient angle.
	 * @param isProportional
	 * 		Indicates whether the angle is scalable or not.
	 */
	public LinearGradient2(FloatRectangle bounds, float angle, boolean isProportional) {
		// A zero width or height in bounds is replaced by 1 on the caller's rectangle itself.
		super(bounds, angle, isProportional);
	}

	/** Initializes a new instance of the {@link LinearGradient2} class. */
	public LinearGradient2() {
		super();
	}
}

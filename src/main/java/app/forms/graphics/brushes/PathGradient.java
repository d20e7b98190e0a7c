package app.forms.graphics.brushes;

import app.forms.graphics.annotations.ExportedType;
import app.forms.core.internal.port.system.geometry.FloatPoint;
import app.forms.imaging.drawing.Path2;
import app.forms.imaging.drawing.SegmentData;
import app.forms.drawing.internal.core.converters.BrushConverter;

/**
 * A gradient defined by a path or by a set of points, with a single set of stops.
 */
@ExportedType
public final class PathGradient extends MultiPointGradient {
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
		// Validation runs before assignment, so a rejected value leaves the current stops
		// unchanged.
		BrushConverter.validateStops(value, "value");
		stops = value;
	}

	/**
	 * Every instance starts with the default gradient, whichever constructor is used.
	 */
	private SegmentData stops = BrushConverter.createDefaultGradient();

	/**
	 * Initializes a new instance of the {@code PathGradient} class with the specified
	 * {@link Path2}.
	 *
	 * @param path
	 * 		Creates a new gradient that contains the specified {@link Path2} object.
	 */
	public PathGradient(Path2 path) {
		// With a path, no midpoint is computed and the start point keeps its default value.
		super(path);
	}

	/**
	 * Initializes a new instance of the {@code PathGradient} class.
	 *
	 * @param points
	 * 		Creates a new gradient that contains the specified points. In opposite to the {@link Path2} constructor, with a point set the {@link PathGradient} will calculate the midpoint of it automatically.
	 */
	public PathGradient(FloatPoint[] points) {
		// The start point is set to the centroid of the given points.
		super(points);
	}
}

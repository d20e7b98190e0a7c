package app.forms.graphics.brushes;

import app.forms.graphics.annotations.ExportedType;
import app.forms.core.internal.port.system.geometry.FloatPoint;
import app.forms.imaging.drawing.Path2;

/**
 * An abstract paint whose gradient is defined by a path or by a set of points.
 */
@ExportedType
public abstract class MultiPointGradient extends TransformedPaint {
	/** Gets the start point of the gradient. */
	public final FloatPoint getStartPoint() {
		return startPoint;
	}

	private FloatPoint startPoint = new FloatPoint();

	/** Sets the start point of the gradient. */
	public final void copyStartPointTo(FloatPoint value) {
		// Copies the argument into the stored start point, so getStartPoint keeps returning the
		// same object.
		value.copyTo(startPoint);
	}

	/** Gets the end point of the gradient. */
	public final FloatPoint getEndPoint() {
		return endPoint;
	}

	private FloatPoint endPoint = new FloatPoint();

	/** Sets the end point of the gradient. */
	public final void copyEndPointTo(FloatPoint value) {
		// Copies the argument into the stored end point, so later changes to the argument do not
		// affect this gradient.
		value.copyTo(endPoint);
	}

	/**
	 * Gets the path used to apply color interpolation of the gradient. If no path is used,
	 * the value of this property is null.
	 */
	public final Path2 getPath() {
		return path;
	}

	private Path2 path;

	/** The points which define the gradient; null when the gradient uses a path. */
	public final FloatPoint[] getPoints() {
		return points;
	}

	private FloatPoint[] points;

	/**
	 * Initializes a new instance of the {@code MultiPointGradient} class.
	 *
	 * @param path
	 * 		The path to use in the gradient.
	 */
	protected MultiPointGradient(Path2 path) {
		super();
		if (path == null) {
			throw new app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException(
					"Gradient path can not be null");
		}
		// With a path, points stays null and the start point is left at its default.
		this.path = path;
	}

	/**
	 * Initializes a new instance of the {@code MultiPointGradient} class.
	 *
	 * @param points
	 * 		Creates a new gradient that contains the specified points. In opposite to the {@link Path2} constructor, with a point set the {@link MultiPointGradient} will calculate the midpoint of it automatically.
	 */
	protected MultiPointGradient(FloatPoint[] points) {
		super();
		if (points == null) {
			throw new app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException("points");
		}
		// At least two points are required before any midpoint is computed.
		if (points.length < 2) {
			throw new app.imaging.engine.image.internal.runtime.exceptions.ArgumentException(
					"The points array should contain at least 2 points.");
		}
		// A deep copy, so later changes to the caller's array or points do not affect the
		// gradient.
		this.points = app.forms.engine.graphics.base.convert.ArrayUtils
				.cloneDeep(points);
		// Each coordinate is scaled by 1/n while summing, so the start point becomes the centroid.
		// For example, (0,0),(4,0),(4,4),(0,4) gives (2,2).
		double factor = 1.0 / this.points.length;
		double x = 0.0;
		double y = 0.0;
		for (int index = 0; index < this.points.length; index++) {
			x += this.points[index].getX() * factor;
			y += this.points[index].getY() * factor;
		}
		new FloatPoint((float) x, (float) y).copyTo(this.startPoint);
	}
}

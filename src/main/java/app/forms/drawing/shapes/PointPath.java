package app.forms.drawing.shapes;

import app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException;
import app.forms.imaging.drawing.Box;
import app.forms.imaging.drawing.Element2;
import app.forms.imaging.drawing.FloatPoint;
import app.forms.core.collections.ResizableList;

/**
 * A PointPath represents sequence of float pins with closed/open state.
 */
@app.forms.imaging.core.Annotation2
public class PointPath extends Element2 {
	/**
	 * Default constructor of PointPath.
	 */
	public PointPath() {
		super();
		// The list is never replaced, so getPoints and setPoints always act on this one instance.
		this.points = new ResizableList<FloatPoint>();
	}

	/**
	 * Constructor of PointPath with source pins.
	 * 
	 * @param points
	 *            The pins of the path.
	 */
	public PointPath(FloatPoint[] points) {
		this(points, /* isClosed */false);
	}

	/**
	 * Construct PointPath with specified collection of points.
	 * 
	 * @param points
	 *            The pins of the path.
	 * @param isClosed
	 *            True if the path is closed.
	 */
	public PointPath(FloatPoint[] points, boolean isClosed) {
		super();
		this.points = new ResizableList<FloatPoint>();
		// The list is created before the null check, but the constructor throws anyway, so no path
		// with null input exists.
		if (points == null) {
			throw new ArgumentNullException("points");
		}
		this.points.appendAll(points);
		this.closed = isClosed;
	}

	/**
	 * Return true if this PointPath is visible.
	 * 
	 * @return true if this PointPath is visible.
	 */
	@Override
	public boolean isVisible() {
		// At least two pins are needed to draw a line; one point or none is invisible.
		return points.size() > 1;
	}

	private final ResizableList<FloatPoint> points;

	/**
	 * Gets the collection of points of this PointPath.
	 * 
	 * @return The collection of points of this PointPath.
	 */
	public final FloatPoint[] getPoints() {
		// Returns a new array on every call, so changing its length or slots does not change the
		// path.
		return this.points.toArray(new FloatPoint[] {});
	}

	/**
	 * Sets the collection of points of this PointPath.
	 * 
	 * @param points
	 *            The Points.
	 */
	public final void setPoints(FloatPoint[] points) {
		// A null argument clears the path instead of throwing, unlike the constructor.
		this.points.clear();
		if (points != null) {
			this.points.appendAll(points);
		}
	}

	private boolean closed;

	/**
	 * True if the path is closed.
	 * 
	 * @return true if the path is closed.
	 */
	public final boolean isClosed() {
		return this.closed;
	}

	/**
	 * True if the path is closed.
	 * 
	 * @param value
	 *            The new closed state.
	 */
	public final void setClosed(boolean value) {
		this.closed = value;
	}

	/**
	 * Make transform of current shape by specified Box instance.
	 * 
	 * @param transform
	 *            Box of translate and scale information of the shape.
	 */
	@Override
	public final void handle(Box transform) {
		if (transform == null) {
			throw new ArgumentNullException("transform");
		}

		// The transform works on an array snapshot; the results are written back slot by slot so
		// the list keeps its size and order.
		final FloatPoint[] points = this.points.toArray(new FloatPoint[] {});

		transform.mapPoints(points);

		for (int i = 0; i < points.length; i++) {
			this.points.setItem(i, points[i]);
		}
	}
}

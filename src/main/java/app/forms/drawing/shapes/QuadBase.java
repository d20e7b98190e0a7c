package app.forms.drawing.shapes;

import app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException;
import imaging.sdk.core.framework.internal.shared.processing.GeometryUtils;
import app.forms.imaging.drawing.Box;
import app.forms.imaging.drawing.Element2;
import app.forms.imaging.drawing.FloatPoint;
import app.forms.imaging.drawing.FloatRectangle;

/**
 * QuadBase represents a shape with four pins.
 */
@app.forms.imaging.core.Annotation2
public abstract class QuadBase extends Element2 {
	/**
	 * Every pin starts as a new default point, so getters never return null after this
	 * constructor.
	 */
	public QuadBase() {
		start = new FloatPoint();
		control = new FloatPoint();
		end = new FloatPoint();
		anchor = new FloatPoint();
	}

	/**
	 * Pins follow the rectangle corners clockwise: start top-left, control top-right, anchor
	 * bottom-right, end bottom-left. The start point is copied, so the rectangle's point object is
	 * not held.
	 */
	public QuadBase(FloatRectangle rect) {
		start = new FloatPoint();
		rect.toPoint().copyInto(this.start);
		control = (new FloatPoint(rect.getMaxX(), rect.getY()));
		anchor = (new FloatPoint(rect.getMaxX(), rect.getMaxY()));
		end = (new FloatPoint(rect.getX(), rect.getMaxY()));
	}

	private FloatPoint start;
	private FloatPoint control;

	private FloatPoint end;
	private FloatPoint anchor;

	/**
	 * Starting point of this shape. This point with Control intersects of
	 * tangent lines of [Start] and Start.Control lines.
	 * 
	 * @return Point of first point of the curve.
	 */
	public final FloatPoint getStart() {
		return start;
	}

	/**
	 * End point of this shape. This point with Anchor intersects of tangent
	 * lines of [End] and End.Anchor lines.
	 * 
	 * @return Point of last point of the curve.
	 */
	public final FloatPoint getEnd() {
		return end;
	}

	/**
	 * Make transform of current shape by specified Box instance.
	 * 
	 * @param transform
	 *            Box of translate and scale information of the shape.
	 */
	@Override
	public void handle(Box transform) {
		if (transform == null) {
			throw new ArgumentNullException("transform");
		}
		// The array order fixes which transformed point goes back into which field; the copies
		// below must use the same indices.
		final FloatPoint[] points = { start, control, end, anchor };
		transform.mapPoints(points);

		// Results are copied into the existing objects, so references obtained from the getters
		// before the transform see the new coordinates.
		points[0].copyInto(start);
		points[1].copyInto(control);
		points[2].copyInto(end);
		points[3].copyInto(anchor);
	}

	/**
	 * Return true if this Quad is visible. A visible shape is the shape that
	 * has distance of [Start]Control and [Start]End.
	 * 
	 * @return true if this Quad is visible.
	 */
	@Override
	public boolean isVisible() {
		// Duplicates are passed so the distance call cannot alter the stored pins. Both distances
		// must be non-zero, so a shape with a collapsed start-control or start-end edge is hidden.
		return GeometryUtils.distance(start.duplicate(), control.duplicate()) > 0
				&& GeometryUtils.distance(start.duplicate(), end.duplicate()) > 0;
	}

	/**
	 * The direction pin of tangent line at the start. This pin with Start
	 * intersects of tangent lines of [Start] and [Start]End lines.
	 * 
	 * @return Point direction of tangent line at the start.
	 */
	public final FloatPoint getControl() {
		return control;
	}

	/**
	 * Distance between Start and Control.
	 * 
	 * @return The distance between Start and Control.
	 */
	public final double startControlDistance() {
		return GeometryUtils.distance(start.duplicate(), control.duplicate());
	}

	/**
	 * Distance between Start and End.
	 * 
	 * @return The distance between Start and End.
	 */
	public final double startEndDistance() {
		return GeometryUtils.distance(start.duplicate(), end.duplicate());
	}

	/**
	 * Return the rectangle bounding the four pins of this shape.
	 * 
	 * @return The bounding rectangle.
	 */
	public FloatRectangle getBounds() {
		// All four pins count, so control and anchor widen the bounds even when the curve does not
		// reach them.
		return GeometryUtils.boundingRectangle(new FloatPoint[] { start, control, end, anchor });
	}

	/**
	 * The direction pin of tangent line at the end. This pin with End intersects
	 * of tangent lines of [Start]End and End.Anchor lines.
	 * 
	 * @return Point direction of tangent line at the end.
	 */
	public final FloatPoint getAnchor() {
		return anchor;
	}

}

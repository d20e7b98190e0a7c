/*
 * Keeps a rectangle state and start and end points, laid out like BrushGroup but built with a
 * different fixed constant. The apply methods write through copyTo into fields created at
 * construction, so the objects returned by the getters are never replaced.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes;

import app.forms.imaging.drawing.Point2;
import app.forms.imaging.drawing.Rect2;

public final class ShadowGroup extends ExtNode {

	private Rect2 pathState = new Rect2();

	private Point2 startPoint = new Point2();

	private Point2 endPoint = new Point2();

	public ShadowGroup() {
		super(47);
	}

	public ShadowGroup(Frame2 frame2)	{
		super(frame2);
	}

	public final Point2 getEndPoint() {
		return this.endPoint;
	}

	public final void applyStart(Point2 point) {
		point.copyTo(this.startPoint);
	}

	public final void applyState(Rect2 rect) {
		rect.copyTo(this.pathState);
	}

	public final Rect2 getPathState() {
		return this.pathState;
	}

	public final void applyEnd(Point2 point) {
		point.copyTo(this.endPoint);
	}

	public final Point2 getStartPoint() {
		return this.startPoint;
	}
}

/*
 * Keeps a rectangle and start and end points for a node. Each apply method calls copyTo on the
 * argument with the owned field as target, so the fields never change identity and the getters
 * return those same live objects.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes;

import app.forms.imaging.drawing.Point2;
import app.forms.imaging.drawing.Rect2;

public final class BrushGroup extends ExtNode {

	private Rect2 pathState = new Rect2();

	private Point2 startPoint = new Point2();

	private Point2 endPoint = new Point2();

	public BrushGroup() {
		super(55);
	}

	public BrushGroup(Frame2 frame2)	{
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

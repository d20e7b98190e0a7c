/*
 * Holds one point on a BaseStyle, and applyChild writes into the owned point via copyTo, so
 * getChild returns the instance made at construction.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes;

import app.forms.imaging.drawing.Point2;

public final class SingleChild extends BaseStyle {

	private Point2 child = new Point2();

	public SingleChild() {
		super(26);
	}

	public SingleChild(Frame2 frame2)	{
		super(frame2);
	}

	public final void applyChild(Point2 point) {
		point.copyTo(this.child);
	}

	public final Point2 getChild() {
		return this.child;
	}
}

/*
 * Has the same one-point shape as SingleChild but sits on a SizedFrame with its own fixed
 * constant, and the stored point object is created once and never replaced.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes;

import app.forms.imaging.drawing.Point2;

public final class SingleChildNode extends SizedFrame {

	private Point2 singleChild = new Point2();

	public SingleChildNode() {
		super(13);
	}

	public SingleChildNode(Frame2 frame2)	{
		super(frame2);
	}

	public final void applySingleChild(Point2 point) {
		point.copyTo(this.singleChild);
	}

	public final Point2 getSingleChild() {
		return this.singleChild;
	}
}

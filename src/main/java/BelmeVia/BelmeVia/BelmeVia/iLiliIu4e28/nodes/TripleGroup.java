/*
 * Keeps a rectangle and two points named triple start and end, in the same apply-and-get pattern
 * as BrushGroup with another fixed constant. The apply methods target the fields made at
 * construction, so their identities stay fixed.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes;

import app.forms.imaging.drawing.Point2;
import app.forms.imaging.drawing.Rect2;

public final class TripleGroup extends ExtNode {

	private Rect2 tripleState = new Rect2();

	private Point2 tripleStart = new Point2();

	private Point2 tripleEnd = new Point2();

	public TripleGroup() {
		super(45);
	}

	public TripleGroup(Frame2 frame2)	{
		super(frame2);
	}

	public final Point2 getTripleEnd() {
		return this.tripleEnd;
	}

	public final void applyTripleStart(Point2 point) {
		point.copyTo(this.tripleStart);
	}

	public final void applyTripleState(Rect2 rect) {
		rect.copyTo(this.tripleState);
	}

	public final Rect2 getTripleState() {
		return this.tripleState;
	}

	public final void applyTripleEnd(Point2 point) {
		point.copyTo(this.tripleEnd);
	}

	public final Point2 getTripleStart() {
		return this.tripleStart;
	}
}

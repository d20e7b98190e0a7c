/*
 * Holds an array of points plus a rectangle state for a node built with a fixed constant or from a
 * Frame2.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes;

import app.forms.imaging.drawing.Point2;
import app.forms.imaging.drawing.Rect2;

public final class ChildList extends ExtNode {

	private Point2[] children;

	private Rect2 childState = new Rect2();

	public ChildList() {
		super(2);
	}

	public ChildList(Frame2 frame2) {
		super(frame2);
	}

	public final Rect2 getChildState() {
		return this.childState;
	}

	public final Point2[] getChildren() {
		return this.children;
	}

	/**
	 * Stores the caller's array itself, so later edits to it show through getChildren, and null is
	 * accepted.
	 */
	public final void setChildren(Point2[] children) {
		this.children = children;
	}

	public final void applyChildState(Rect2 rect) {
		rect.copyTo(this.childState);
	}
}

/*
 * Holds a two-dimensional point array and a rectangle state for a node built with a fixed constant
 * or from a Frame2.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes;

import app.forms.imaging.drawing.Point2;
import app.forms.imaging.drawing.Rect2;

public final class MatrixGroup extends ExtNode {

	private Point2[][] grid;

	private Rect2 gridState = new Rect2();

	public MatrixGroup() {
		super(91);
	}

	public MatrixGroup(Frame2 frame) {
		super(frame);
	}

	public final Rect2 getGridState() {
		return this.gridState;
	}

	/**
	 * Keeps the given array reference, and rows may be ragged or null since nothing is checked.
	 */
	public final void setGrid(Point2[][] points) {
		this.grid = points;
	}

	public final Point2[][] getGrid() {
		return this.grid;
	}

	public final void applyGridState(Rect2 rect) {
		rect.copyTo(this.gridState);
	}
}

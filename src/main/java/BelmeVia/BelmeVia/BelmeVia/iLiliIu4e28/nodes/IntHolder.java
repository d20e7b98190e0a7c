/*
 * Holds a count and a rectangle state on a SizedFrame built from a Frame2, and the rectangle has
 * an apply method but no getter here.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes;

import app.forms.imaging.drawing.Rect2;

public final class IntHolder extends SizedFrame {

	private int count;

	private Rect2 countState = new Rect2();

	public IntHolder(Frame2 frame) {
		super(frame);
	}

	public final void applyCountState(Rect2 rect) {
		rect.copyTo(this.countState);
	}

	public final void setCount(int count) {
		this.count = count;
	}

	public final int getCount() {
		return this.count;
	}
}

/*
 * Keeps a rectangle state on a BaseFrame, and applyVisitState feeds it through copyTo while
 * nothing here reads it back.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes;

import app.forms.imaging.drawing.Rect2;

public final class SimpleNode extends BaseFrame {

	private Rect2 visitState = new Rect2();

	public SimpleNode(Frame2 frame) {
		super(frame);
	}

	public final void applyVisitState(Rect2 rect) {
		rect.copyTo(this.visitState);
	}
}

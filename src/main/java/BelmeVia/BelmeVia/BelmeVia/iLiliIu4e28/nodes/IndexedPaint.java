/*
 * Pairs an int index with a BlockWriter and a rectangle state for a node. The writer is kept by
 * reference as set, while the rectangle is written through copyTo into the instance created with
 * the object.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes;

import app.forms.imaging.records.BlockWriter;
import app.forms.imaging.drawing.Rect2;

public final class IndexedPaint extends ExtNode {

	private BlockWriter writer;

	private int index;

	private Rect2 paintState = new Rect2();

	public IndexedPaint() {
		super(74);
	}

	public IndexedPaint(Frame2 frame2) {
		super(frame2);
	}

	public final void setIndex(int index) {
		this.index = index;
	}

	public final Rect2 getPaintState() {
		return this.paintState;
	}

	/**
	 * No check is made here, so getIndexSource returns whatever was set last, including null.
	 */
	public final void setIndexSource(BlockWriter writer) {
		this.writer = writer;
	}

	public final int getIndex() {
		return this.index;
	}

	public final void applyPaintState(Rect2 rect) {
		rect.copyTo(this.paintState);
	}

	public final BlockWriter getIndexSource() {
		return this.writer;
	}
}

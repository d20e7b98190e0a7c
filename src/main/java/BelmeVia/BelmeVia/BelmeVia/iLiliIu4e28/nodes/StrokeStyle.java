/*
 * Holds stroke settings (width, cap, miter limit and a dash ArrayConfig) plus a rectangle state
 * for a node. The scalar and dash fields use plain setters with no range checks, while the
 * rectangle is written through copyTo into the owned instance.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes;

import app.forms.imaging.records.ArrayConfig;
import app.forms.imaging.drawing.Rect2;

public final class StrokeStyle extends ExtNode {

	private float strokeWidth;

	private int strokeCap;

	/**
	 * Null until setDashPattern is called, and then stored by reference.
	 */
	private ArrayConfig dashPattern;

	/**
	 * Defaults to 0, like the width, until setMiterLimit is called.
	 */
	private float miterLimit;

	private Rect2 pathState = new Rect2();

	public StrokeStyle() {
		super(83);
	}

	public StrokeStyle(Frame2 frame2) {
		super(frame2);
	}

	public final float getMiterLimit() {
		return this.miterLimit;
	}

	public final void setStrokeWidth(float strokeWidth) {
		this.strokeWidth = strokeWidth;
	}

	public final Rect2 getPathState() {
		return this.pathState;
	}

	public final void applyState(Rect2 rect) {
		rect.copyTo(this.pathState);
	}

	public final void setMiterLimit(float miterLimit) {
		this.miterLimit = miterLimit;
	}

	public final ArrayConfig getDashPattern() {
		return this.dashPattern;
	}

	public final int getStrokeCap() {
		return this.strokeCap;
	}

	public final void setStrokeCap(int strokeCap) {
		this.strokeCap = strokeCap;
	}

	public final void setDashPattern(ArrayConfig dashPattern) {
		this.dashPattern = dashPattern;
	}

	public final float getStrokeWidth() {
		return this.strokeWidth;
	}
}

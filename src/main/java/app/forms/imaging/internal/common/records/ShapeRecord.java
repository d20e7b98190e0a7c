/*
 * Holds one shape's type, layer, scale, rotation, matrix, two long time values and a style
 * rectangle; the rectangle is copied on the way in and on the way out, while the matrix is shared
 * by reference.
 */
package app.forms.imaging.internal.common.records;

import app.forms.core.internal.common.helpers.ObjectDescriber;
import app.forms.imaging.drawing.Box;
import app.forms.imaging.drawing.FloatRectangle;

public class ShapeRecord {
	private int type;
	private int layer;
	private Box matrix;
	private long timestamp;
	private FloatRectangle style;
	private long createdTime;
	private float scale;
	private float rotation;
	
	/**
	 * style starts as a fresh rectangle so getStyle works before any setStyle call.
	 */
	public ShapeRecord() {
		style = new FloatRectangle();
	}
	
	public final void setType(int value) {
		this.type = value;
	}
	
	public final int getType() {
		return type;
	}
	
	public final FloatRectangle getStyle() {
		// Returns a copy, so editing the result does not alter this record; call setStyle to
		// change it.
		return style.copy();
	}
	
	public final void setScale(float value) {
		this.scale = value;
	}
	
	public final void setMatrix(Box value) {
		this.matrix = value;
	}
	
	public final void setTimestamp(long value) {
		this.timestamp = value;
	}
	
	public final void setRotation(float value) {
		this.rotation = value;
	}
	
	public final float getScale() {
		return scale;
	}
	
	public final void setLayer(int value) {
		this.layer = value;
	}
	
	public final long getTimestamp() {
		return timestamp;
	}
	
	public final float getRotation() {
		return rotation;
	}
	
	public final void setStyle(FloatRectangle value) {
		// A null value fails at copy() and keeps the previous style.
		this.style = value.copy();
	}
	
	@Override
	public String toString() {
		return ObjectDescriber.describe(this);
	}
	
	public final void setCreatedTime(long value) {
		this.createdTime = value;
	}
}
